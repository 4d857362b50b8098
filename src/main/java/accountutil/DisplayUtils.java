package accountutil;

import android.content.Context;
import android.content.res.Configuration;

/** Screen facts of the account pages. */
public final class DisplayUtils {
    /** System bars with dark icons (light background) and with light icons (dark background). */
    public static final int BAR_STYLE_LIGHT = 1;
    public static final int BAR_STYLE_DARK = 2;

    private DisplayUtils() {
    }

    /** Light bars in day mode, dark bars in night mode. */
    public static int getBarStyle(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? BAR_STYLE_DARK : BAR_STYLE_LIGHT;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
