package app.debug;

import com.oplus.melody.common.util.LogUtil;

/**
 * Debug log lines made of a message with one value appended.
 */
public final class DebugLog {
    private DebugLog() {
    }

    /** Appends the value to the message and writes it as a debug line under the tag. */
    public static void appendAndLog(StringBuilder message, int value, String tag) {
        message.append(value);
        LogUtil.debug(tag, message.toString());
    }

    public static void logState(int state, String message, String tag) {
        LogUtil.debug(tag, message + state);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
