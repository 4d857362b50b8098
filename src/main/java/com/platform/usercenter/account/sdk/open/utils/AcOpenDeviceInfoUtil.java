package com.platform.usercenter.account.sdk.open.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityManager;

import java.util.Locale;

/**
 * Facts of the device that the account server and its pages are told.
 */
public final class AcOpenDeviceInfoUtil {
    private AcOpenDeviceInfoUtil() {
    }

    /** The language of the device, e.g. "zh" or "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The device's locale as a tag of the app's resources, e.g. "zh-CN". */
    public static String getLanguageTag(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return (locale == null ? Locale.getDefault() : locale).toLanguageTag();
    }

    /** The name of the mobile network operator, or "" without a SIM. */
    public static String getOperators(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** 1 when the screen reader is on, else 0. */
    public static int getTalkBackState(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled() ? 1 : 0;
    }
}
