package app.strings;

import com.oplus.melody.common.util.LogUtil;

/**
 * Debug lines made of a message and a text, under a tag.
 */
public final class TextLogger {
    private TextLogger() {
    }

    public static void log(String message, String value, String tag) {
        LogUtil.debug(tag, message + value);
    }
}
