/*
 * Stand-in for the phone maker's compat SDK (com.oplus.compat, part of the maker's framework, which
 * no registry serves): the member the app calls.
 */
package com.oplus.compat.view;

import android.content.res.Resources;

/** The window manager's answers about a display. */
public final class WindowManagerNative {
    private WindowManagerNative() {
    }

    /** Whether the display shows a navigation bar: the framework's own setting for it. */
    public static boolean hasNavigationBar(int displayId) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && resources.getBoolean(id);
    }
}
