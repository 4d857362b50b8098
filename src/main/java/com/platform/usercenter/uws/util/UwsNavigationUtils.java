/*
 * Lays a screen's window out under the system bars, makes the navigation bar transparent and
 * zeroes the bottom padding of a view, so the page runs to the bottom edge. The one-argument form
 * applies this to the window's decor view.
 */
package com.platform.usercenter.uws.util;

import android.app.Activity;
import android.view.View;

import androidx.core.view.WindowCompat;

/**
 * Lets a web screen draw under the navigation bar (the page keeps no padding for it).
 */
public final class UwsNavigationUtils {
    private UwsNavigationUtils() {
    }

    public static void scrollPageNoNeedPadding(Activity activity) {
        if (activity != null) {
            scrollPageNoNeedPadding(activity, activity.getWindow().getDecorView());
        }
    }

    public static void scrollPageNoNeedPadding(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        // With decor fitting off the window no longer insets its content for the bars, so the page
        // itself has to leave room for them.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        activity.getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        if (view != null) {
            // Only the bottom padding is zeroed; the other sides keep their values.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
        }
    }
}
