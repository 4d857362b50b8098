package compat;

import android.os.Build;

/**
 * Whether the platform's own window listeners (the task bar's) are there to clean up: Android 12L
 * and later.
 */
public final class PlatformCheck {
    private PlatformCheck() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2;
    }
}
