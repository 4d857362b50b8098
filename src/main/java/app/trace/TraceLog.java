package app.trace;

import com.oplus.melody.common.util.LogUtil;

/**
 * Verbose lines made of a message and one value, under a tag.
 */
public final class TraceLog {
    private TraceLog() {
    }

    public static void logValue(int value, String message, String tag) {
        LogUtil.verbose(tag, message + value);
    }

    public static void logBoolean(String message, String tag, boolean value) {
        LogUtil.verbose(tag, message + value);
    }
}
