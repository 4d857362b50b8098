/*
 * Sets the shade of a window's status bar icons and reads the system's status bar height in
 * pixels.
 */
package util;

import android.content.Context;
import android.view.View;
import android.view.Window;

/** The status bar of the account pages. */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    /** Dark status bar icons when {@code light}, light ones otherwise. */
    @SuppressWarnings("deprecation")
    public static void setLightStatusBar(Window window, boolean light) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared, so the other system UI flags read just
        // before stay as they were.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // getIdentifier returns 0 when the system has no such dimension, so the height is then 0,
        // as it is for a null context.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
