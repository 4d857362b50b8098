package com.platform.usercenter.uws.util;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * The status bar of the web screens: its height and the shade of its icons (dark icons on a light
 * bar, or light icons on a dark bar).
 */
public final class UwsTranslucentBarUtil {
    private UwsTranslucentBarUtil() {
    }

    /** Lets the page draw under a transparent status bar. */
    public static void generateTranslucentBar(Activity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }

    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Light icons ({@code light} true) or dark icons on the status bar. */
    public static void setStatusBarTextColor(Window window, boolean light) {
        if (window != null) {
            controller(window).setAppearanceLightStatusBars(!light);
        }
    }

    public static boolean isStatusBarTextColorLight(Window window) {
        return window != null && !controller(window).isAppearanceLightStatusBars();
    }

    /** Dark icons, for a light bar. */
    public static void toStatusbarLight(Window window) {
        setStatusBarTextColor(window, false);
    }

    /** Light icons, for a dark bar. */
    public static void toStatusbarDark(Window window) {
        setStatusBarTextColor(window, true);
    }

    private static WindowInsetsControllerCompat controller(Window window) {
        return WindowCompat.getInsetsController(window, window.getDecorView());
    }
}
