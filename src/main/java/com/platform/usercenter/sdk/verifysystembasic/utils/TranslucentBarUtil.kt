/*
 * Sets the status bar color and switches its icon tint. generateTintBar reads the tint choice from
 * an integer resource and then sets either the given bar color or a transparent one.
 * toStatusbarLight takes the tint choice from DayNightThemeUtils instead. Both end in
 * setStatusBarTextColor, which edits the decor view's system UI visibility flags, and every path
 * does nothing unless Version.hasL_MR1() is true.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.Version

object TranslucentBarUtil {

    private const val SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 4096

    //内部处理StatusBar 字体颜色
    private fun generateTintStatusBar(activity: Activity, window: Window) {
        val tint = activity.resources
            .getInteger(R.integer.verify_sys_theme_statusbar_icon_tint_boolean) == 1
        setStatusBarTextColor(window, tint)
    }

    private fun setStatusBarTextColor(window: Window, tint: Boolean) {
        if (!Version.hasL_MR1()) {
            return
        }

        var vis = window.decorView.systemUiVisibility

        if (Version.hasL()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }

        // On M and later the platform light-status-bar flag is set or cleared. Otherwise the
        // SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT bit is used, and all other visibility bits stay as
        // they were read.
        if (Version.hasM()) {
            vis = if (tint) vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else if (Version.hasKitKat()) {
            vis = if (tint) vis or SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT
            else vis and SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT.inv()
        }

        window.decorView.systemUiVisibility = vis
    }

    //对外调用statusbar字体颜色变化
    fun toStatusbarLight(window: Window, context: Context?){
        if (!Version.hasL_MR1()) {
            return
        }
        setStatusBarTextColor(window, DayNightThemeUtils.getDarkLightStatus(context))
    }

    /**
     * 设置状态栏
     */
    @SuppressLint("ResourceType")
    fun generateTintBar(activity: Activity, colorId: Int) {
        try {
            if (!Version.hasL_MR1()) {
                return
            }

            //设置statusbar 背景
            val window = activity.window
            generateTintStatusBar(activity, window)

            if (!Version.hasL()) {
                return
            }

            // A non-positive colorId means there is no color resource, so the bar is made
            // transparent; a failed lookup is caught and logged.
            if (colorId > 0) {
                window.statusBarColor = activity.resources.getColor(colorId)
            } else {
                window.statusBarColor = Color.TRANSPARENT
            }
        } catch (e: Exception) {
            UCLogUtil.e(e)
        }
    }
}
