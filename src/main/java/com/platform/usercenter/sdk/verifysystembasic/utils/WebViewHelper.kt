/*
 * Assembles the user-agent builder for the web pages, adding device, locale, brand, feature and
 * theme color fields. getUaBuilder starts from UwsUaBuilder.with. It then adds either an explicit
 * set of fields for the no-account mode or the builder's common fields, and after that always adds
 * the brand, bridge, client and version entries. Theme colors are read from the context's
 * attributes and formatted by valueOf as CSS rgba strings.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import com.platform.usercenter.basic.provider.UCCommonXor8Provider
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.os.UCOSVersionUtil
import com.platform.usercenter.tools.os.UCRuntimeEnvironment
import com.platform.usercenter.tools.os.Version
import com.platform.usercenter.uws.util.UwsUaBuilder
import themecolor.AttrColorUtil
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Locale

object WebViewHelper {

    private val CUR_BRAND = UCCommonXor8Provider.getNormalStrByDecryptXOR8("@mq|ix")
    private const val JS_BRIDGE_METHOD_VERSIONCODE = "1"

    /**
     * 账号业务
     */
    const val BUSINESS_ACCOUNT = "account"

    /**
     * 数字颜色
     */
    private fun getDeepColor(context: Context): String {
        return valueOf(AttrColorUtil.getAttrColor(R.attr.couiColorPrimary, context))
    }

    /**
     * 文字颜色
     */
    private fun getLightColor(context: Context): String {
        return valueOf(AttrColorUtil.getAttrColor(R.attr.couiColorPrimaryText, context))
    }

    // Formats a color int as a CSS rgba() string
    private fun valueOf(color: Int): String {
        // Alpha is scaled to the range 0 to 1 and rounded to two places. For example, alpha 128
        // gives 128/255 = 0.50196, so the color 0x80FF0000 becomes "rgba(255,0,0,0.5)".
        val a = BigDecimal(
            Color.alpha(color) / 255.0
        ).setScale(2, RoundingMode.HALF_UP).toFloat()
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return "rgba($r,$g,$b,$a)"
    }

    fun getUaBuilder(business: String?,  context: Context?,
                     noneAccountModel: Boolean = false,
                     brand: String? = CUR_BRAND,
                     isExp: Boolean = false): UwsUaBuilder {
        // context must be non-null; a null context throws here before anything is appended.
        val builder = UwsUaBuilder.with(context!!, business)
        if (noneAccountModel) {
            builder.append("IsExp", if (isExp) "1" else "0")
            builder.append("ColorOSVersion", UCOSVersionUtil.getOsVersion())
            builder.append("language", UCDeviceInfoUtil.getLanguage())
            builder.append("languageTag", UCDeviceInfoUtil.getLanguageTag())
            builder.append("locale", Locale.getDefault().toString())
            builder.append("timeZone", Calendar.getInstance().timeZone.id)
            builder.append("model", UCDeviceInfoUtil.getModel())
            builder.append("appPackageName", context.packageName)
            builder.append("appVersion", ApkInfoHelper.getVersionCode(context).toString())
            // DayNight is "0" when DayNightThemeUtils.getDarkLightStatus returns true and "1"
            // otherwise.
            builder.append("DayNight", if (DayNightThemeUtils.getDarkLightStatus(context)) "0" else "1")
        } else {
            builder.appendCommon()
        }
        // In account mode the brand argument is ignored and the runtime business system is used
        // instead. In no-account mode, a null or empty brand falls back to CUR_BRAND.
        val brand = if (!noneAccountModel) {
            UCRuntimeEnvironment.getXBusinessSystem()
        } else {
            if (TextUtils.isEmpty(brand)) CUR_BRAND else brand
        }
        builder.run {
            appendBrand(brand)
            appendJsBridge(JS_BRIDGE_METHOD_VERSIONCODE)
            appendClientType("UserCenter")
            appendVersionName(ApkInfoHelper.getAppFormatVersion(context))
            appendWebFitVersion("1")
            appendSwitchHost("1")
            appendEncrypt("1")
            append("isTalkBackState", if (TelephonyManagerUtils.getTalkBackState(context)) "1" else "0")
            // Colors are added only on Android R and later, so older devices get no color fields.
            if (Version.hasR()) {
                appendColor(getDeepColor(context), getLightColor(context))
            }
        }
        return builder
    }
}
