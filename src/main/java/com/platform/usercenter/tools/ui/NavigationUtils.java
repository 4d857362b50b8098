package com.platform.usercenter.tools.ui;

import android.content.Context;
import android.provider.Settings;

/** The navigation mode of the system. */
public final class NavigationUtils {
    /** The value of the system's navigation_mode setting for gesture navigation. */
    private static final int NAV_MODE_GESTURE = 2;

    private NavigationUtils() {
    }

    public static boolean isGestureNavMode(Context context) {
        return context != null && Settings.Secure.getInt(context.getContentResolver(), "navigation_mode", 0)
                == NAV_MODE_GESTURE;
    }
}
