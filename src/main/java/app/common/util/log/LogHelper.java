package app.common.util.log;

import android.util.Log;

/**
 * Logs an exception under a tag, with a message built by the caller.
 */
public final class LogHelper {

    private LogHelper() {
    }

    public static StringBuilder newMessage(String text) {
        return new StringBuilder(text);
    }

    public static void logException(Throwable e, StringBuilder message, String tag) {
        Log.e(tag, message.append(' ').append(e).toString(), e);
    }
}
