// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.grid;

import android.content.Context;

public final class COUIResponsiveUtils {
    /** Windows narrower than this many dp are small. */
    private static final int SMALL_SCREEN_MAX_DP = 600;

    private COUIResponsiveUtils() {
    }

    /** Whether a window of the given width in pixels counts as a small screen. */
    public static boolean isSmallScreen(Context context, int widthPx) {
        float density = context.getResources().getDisplayMetrics().density;
        return widthPx / density < SMALL_SCREEN_MAX_DP;
    }
}
