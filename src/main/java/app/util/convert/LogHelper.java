package app.util.convert;

import com.oplus.melody.common.util.LogUtil;

/** Debug log lines built from a text and a value under a tag. */
public final class LogHelper {
    private LogHelper() {
    }

    public static void logConcat(String text, String value, String tag) {
        LogUtil.debug(tag, text + value);
    }
}
