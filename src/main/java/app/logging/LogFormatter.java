package app.logging;

import com.oplus.melody.common.util.LogUtil;

/**
 * Debug lines made of a message and one value, under a tag.
 */
public final class LogFormatter {
    private LogFormatter() {
    }

    public static void appendAndLog(StringBuilder message, Object value, String tag) {
        LogUtil.debug(tag, message.append(value).toString());
    }

    public static void logWithValue(int value, String message, String tag) {
        LogUtil.debug(tag, message + value);
    }

    public static void logWithInt(int value, String message, String tag) {
        LogUtil.debug(tag, message + value);
    }
}
