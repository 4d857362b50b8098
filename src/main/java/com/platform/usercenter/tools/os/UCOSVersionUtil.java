package com.platform.usercenter.tools.os;

import android.os.Build;

/** The OS version that the account pages are told. */
public final class UCOSVersionUtil {
    private UCOSVersionUtil() {
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
