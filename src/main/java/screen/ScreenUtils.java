package screen;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The size of the display in pixels: {width, height}.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
