package com.platform.usercenter.tools.os;

import android.os.Build;

/**
 * What the account modules know of the phone they run on: the brand family and the ROM version.
 * On a phone outside those families (as here) all flags are false and the ROM version is 0.
 */
public final class UCRuntimeEnvironment {
    /** Whether the phone is an export (non-China) model. */
    public static boolean sIsExp = false;
    /** The brand families that pick the account pages' theme. */
    public static boolean isRed = false;
    public static boolean isOrange = false;
    /** The maker's ROM major version, 0 when the phone has none. */
    public static int mRomVersionCode = 0;

    private UCRuntimeEnvironment() {
    }

    /** The business system (brand) name sent to the account server. */
    public static String getXBusinessSystem() {
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase(java.util.Locale.ROOT);
    }
}
