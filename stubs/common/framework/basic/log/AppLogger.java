package common.framework.basic.log;

import android.util.Log;

/**
 * Stand-in for the app-upgrade library's logger and event tracker. There is no tracking service
 * here: an event is written to the log only.
 */
public final class AppLogger {

    private AppLogger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void trackEvent(String event) {
        Log.i("AppLogger", "event " + event);
    }
}
