package app.logs;

import com.oplus.melody.common.util.LogUtil;

/**
 * Debug lines made of a message and a number, under a tag.
 */
public final class NumberLogger {
    private NumberLogger() {
    }

    public static void log(int value, String message, String tag) {
        LogUtil.debug(tag, message + value);
    }
}
