package base.util.common;

import android.util.Log;

/**
 * Helpers of the headset screens.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
