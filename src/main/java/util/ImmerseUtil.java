/*
 * Adds layout flags to the activity's window and makes the navigation bar transparent, in one
 * static call.
 */
package util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** Lets a page draw behind the navigation bar. */
public final class ImmerseUtil {
    private ImmerseUtil() {
    }

    @SuppressWarnings("deprecation")
    public static void apply(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The new flags are ORed into the current ones, so flags set earlier stay set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }
}
