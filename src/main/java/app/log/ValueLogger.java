package app.log;

import com.oplus.melody.common.util.LogUtil;

/** Debug log lines built from a text and a value under a tag. */
public final class ValueLogger {
    private ValueLogger() {
    }

    public static void logValue(int value, String text, String tag) {
        LogUtil.debug(tag, text + value);
    }

    public static void logWithValue(int value, String text, String tag) {
        LogUtil.debug(tag, text + value);
    }
}
