/*
 * Returns the screen width in pixels from the context's display metrics, or 0 when there is no
 * context.
 */
package util;

import android.content.Context;

/** Screen sizes in pixels. */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }
}
