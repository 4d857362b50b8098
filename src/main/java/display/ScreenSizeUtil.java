package display;

import android.app.Activity;
import android.graphics.Rect;

/**
 * The size of the screen area the activity's window can take, in pixels: {width, height}.
 */
public final class ScreenSizeUtil {
    private ScreenSizeUtil() {
    }

    public static int[] getRealScreenSize(Activity activity) {
        Rect bounds = activity.getWindowManager().getMaximumWindowMetrics().getBounds();
        return new int[]{bounds.width(), bounds.height()};
    }
}
