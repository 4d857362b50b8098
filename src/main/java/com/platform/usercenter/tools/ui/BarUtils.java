package com.platform.usercenter.tools.ui;

import android.app.Activity;
import android.content.res.Resources;

/** Status and navigation bars. */
public final class BarUtils {
    private BarUtils() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /** The navigation bar height in px, 0 when the system has none. */
    public static int getNavBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
