/*
 * Static helpers that each write one debug line through LogUtil.debug under the given tag, made of
 * a text or a builder's contents followed by one value; the private constructor keeps the class
 * from being instantiated.
 */
package app.log;

import com.oplus.melody.common.util.LogUtil;

/** Debug log lines built from a text and a value under a tag. */
public final class LogHelper {
    private LogHelper() {
    }

    public static void logValue(int value, String text, String tag) {
        LogUtil.debug(tag, text + value);
    }

    public static void debugValue(int value, String text, String tag) {
        LogUtil.debug(tag, text + value);
    }

    /**
     * Appending changes the caller's builder, so the value stays in it after the call.
     */
    public static void appendAndLog(StringBuilder sb, String value, String tag) {
        LogUtil.debug(tag, sb.append(value).toString());
    }

    public static void appendAndLog(StringBuilder sb, boolean value, String tag) {
        LogUtil.debug(tag, sb.append(value).toString());
    }

    public static void logConcat(String text, String value, String tag) {
        LogUtil.debug(tag, text + value);
    }

    public static void debug(String text, String value, String tag) {
        LogUtil.debug(tag, text + value);
    }
}
