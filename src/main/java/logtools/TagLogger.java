package logtools;

import com.oplus.melody.common.util.LogUtil;

/** Debug lines of a text and a number under a tag. */
public final class TagLogger {
    private TagLogger() {
    }

    public static void logValue(int value, String text, String tag) {
        LogUtil.debug(tag, text + value);
    }
}
