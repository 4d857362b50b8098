package util;

import android.content.Context;
import android.content.res.Configuration;

/** Whether a context shows the light (day) theme. */
public final class ThemeUtil {
    private ThemeUtil() {
    }

    public static boolean isLightTheme(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night != Configuration.UI_MODE_NIGHT_YES;
    }
}
