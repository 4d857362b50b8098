package util;

import android.util.Log;

import com.platform.account.webview.util.AccountLogLevel;
import com.platform.usercenter.ac.env.AccountUrlProvider;

/**
 * The log of the account web container: tags get the prefix "AccountWeb_"; debug lines are written
 * only in debug mode (usercenter.debug).
 */
public final class Logger {
    private static final String PREFIX = "AccountWeb_";

    private Logger() {
    }

    public static String formatTag(String tag) {
        return PREFIX + tag;
    }

    /** Whether lines of this level are written. */
    public static boolean isEnabled(int level) {
        return level >= (AccountUrlProvider.isDebug() ? AccountLogLevel.LEVEL_VERBOSE : AccountLogLevel.LEVEL_INFO);
    }

    public static void debug(String tag, String msg) {
        if (isEnabled(AccountLogLevel.LEVEL_DEBUG)) {
            Log.d(formatTag(tag), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(formatTag(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(formatTag(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(formatTag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
