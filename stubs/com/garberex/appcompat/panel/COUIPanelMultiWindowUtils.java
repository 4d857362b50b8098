// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.view.View;
import android.view.WindowInsets;

public final class COUIPanelMultiWindowUtils {
    /** The gap kept above a panel that can be dragged, in dp. */
    private static final int DRAG_TOP_GAP_DP = 24;

    private COUIPanelMultiWindowUtils() {
    }

    /**
     * The tallest a panel may be: the window's height less the status bar and, for a panel that
     * can be dragged, a gap above it. contentView, when given, is the view whose height is the
     * window's; else the display's is taken.
     */
    public static int getPanelMaxHeight(Context context, View contentView, WindowInsets insets, boolean isSupportDrag) {
        int height = contentView != null && contentView.getHeight() > 0
                ? contentView.getHeight() : context.getResources().getDisplayMetrics().heightPixels;
        if (insets != null) {
            height -= insets.getSystemWindowInsetTop();
        }
        if (isSupportDrag) {
            height -= (int) (DRAG_TOP_GAP_DP * context.getResources().getDisplayMetrics().density);
        }
        return Math.max(0, height);
    }
}
