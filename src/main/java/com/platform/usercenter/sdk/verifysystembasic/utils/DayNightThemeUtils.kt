package com.platform.usercenter.sdk.verifysystembasic.utils

import android.content.Context
import theme.NightModeUtil

/**
 * Whether the verification's screens show the light (day) theme.
 */
object DayNightThemeUtils {
    @JvmStatic
    fun getDarkLightStatus(context: Context?): Boolean = context == null || !NightModeUtil.isNightMode(context)
}
