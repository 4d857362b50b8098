/*
 * Each check compares the running API level with the first level of one Android release, so it is
 * true on that release and every later one.
 */
package com.platform.usercenter.tools.os;

import android.os.Build;

/** Android version checks. */
public final class Version {
    private Version() {
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean hasL() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean hasL_MR1() {
        return Build.VERSION.SDK_INT >= 22;
    }

    public static boolean hasM() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static boolean hasN() {
        // 24 is Android 7.0; the next check here is 29, the first level of Android 10.
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean hasQ() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static boolean hasR() {
        return Build.VERSION.SDK_INT >= 30;
    }

    public static boolean hasS() {
        return Build.VERSION.SDK_INT >= 31;
    }

    /**
     * 33 is Android 13; level 32 passes hasS but not this check.
     */
    public static boolean hasT() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
