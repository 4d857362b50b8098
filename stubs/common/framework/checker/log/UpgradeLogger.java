package common.framework.checker.log;

import android.util.Log;

/** Stand-in for the app-upgrade library's checker log. */
public final class UpgradeLogger {

    private UpgradeLogger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
