package util;

import android.app.Activity;
import android.content.Context;

/** Whether a page is shown in a window beside others (split screen or free window). */
public final class MagicWindowUtil {
    private MagicWindowUtil() {
    }

    public static boolean isMagicWindow(Context context) {
        return context instanceof Activity && ((Activity) context).isInMultiWindowMode();
    }
}
