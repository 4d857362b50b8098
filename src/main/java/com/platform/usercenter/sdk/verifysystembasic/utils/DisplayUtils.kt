/*
 * Forces app resources to ignore user font scaling and display-size density changes, and applies
 * system font files to TextViews. disabledDisplayDpiChange resets fontScale and, when
 * getDefaultDisplayDensity returns a positive value, the density, then pushes the change into the
 * given Resources. getFontNoScaleResource instead returns a separate Resources built from a
 * configuration context. The default density is read once through reflection and cached in
 * mDensityDpi. The typeface setters use the font files only when
 * UCRuntimeEnvironment.mRomVersionCode is at least 12, otherwise Typeface.DEFAULT.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.widget.TextView
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.UCRuntimeEnvironment

object DisplayUtils {

    /**
     * Cached initial density where 0 means not yet read; a failed read leaves it at 0, so the next
     * call tries the reflection again.
     */
    var mDensityDpi: Int = 0

    /**
     * 忽略(DisplayMode/Resolution)下字体大小
     * @param res
     * @return
     */
    fun disabledDisplayDpiChange(res: Resources): Resources {
        val config = res.configuration
        if (res.configuration.fontScale != 1.0f) { //非默认值
            config.fontScale = 1.0f
        }
        val defaultDensity = getDefaultDisplayDensity()
        // A failed lookup returns -1, so the density is left as it was and only fontScale is
        // reset.
        if (defaultDensity > 0) {
            config.densityDpi = defaultDensity //设置默认分辨率
        }
        res.updateConfiguration(config, res.displayMetrics) //更新资源配置
        return res
    }

    fun getDefaultDisplayDensity(): Int {
        if (mDensityDpi > 0) {
            return mDensityDpi
        }
        var result = -1
        try {
            val clazz = Class.forName("android.view.WindowManagerGlobal")
            val method = clazz.getMethod("getWindowManagerService")
            method.isAccessible = true
            // The method is static, so the receiver argument is ignored and the call returns the
            // window manager service object.
            val iwm = method.invoke(clazz)
            val getInitialDisplayDensityMethod = iwm.javaClass.getMethod("getInitialDisplayDensity", Int::class.java)
            getInitialDisplayDensityMethod.isAccessible = true
            // Queries display 0; if the call returns null the cast throws, and the catch turns
            // that into -1.
            result = getInitialDisplayDensityMethod.invoke(iwm, 0) as Int
            mDensityDpi = result
        } catch (e: Exception) {
            e.printStackTrace()
            result = -1
        }
        return result
    }

    /**
     * 禁止跟随系统字体字号进行变化
     *
     * @param context
     * @param resources
     * @return
     */
    fun getFontNoScaleResource(context: Context, resources: Resources?): Resources? {
        try {
            // A null resources throws here; the catch logs it and the method then returns null.
            val configuration = resources!!.configuration
            val metrics = resources.displayMetrics
            if (metrics == null) {
                return resources
            }
            // Rebuilds only when font scaling is in effect, for example fontScale 1.15, or
            // scaledDensity 3.45 against density 3.0; otherwise the original resources come back
            // unchanged.
            if (configuration.fontScale != 1.0f || metrics.scaledDensity != metrics.density * 1.0f) {
                configuration.fontScale = 1.0f
                val otherResources = context.createConfigurationContext(configuration).resources
                // Also resets scaledDensity on the original metrics, so text sized through them
                // matches the unscaled resources.
                metrics.scaledDensity = metrics.density * configuration.fontScale
                return otherResources
            }
        } catch (e: Exception) {
            UCLogUtil.w("FontNoScale", e.message)
        }

        return resources
    }

    private fun getXType(isBold: Boolean): Typeface {
        // Any failure to load the font file falls back to Typeface.DEFAULT instead of throwing.
        return try {
            if (isBold) {
                Typeface.createFromFile("/system/fonts/XType-Bold.otf")
            } else {
                Typeface.createFromFile("/system/fonts/XType-Regular.otf")
            }
        } catch (ex: Exception) {
            Typeface.DEFAULT
        }
    }

    fun setXTypeBold(textView: TextView) {
        val typeface = if (UCRuntimeEnvironment.mRomVersionCode >= 12)
            getXType(isBold = true)
        else Typeface.DEFAULT
        textView.typeface = typeface
    }

    fun setXTypeRegular(textView: TextView) {
        val typeface = if (UCRuntimeEnvironment.mRomVersionCode >= 12)
            getXType(isBold = false)
        else Typeface.DEFAULT
        textView.typeface = typeface
    }
}
