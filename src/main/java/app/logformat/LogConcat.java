package app.logformat;

import com.oplus.melody.common.util.LogUtil;

/** Debug log lines built from a text and a value under a tag. */
public final class LogConcat {
    private LogConcat() {
    }

    public static void concatAndLog(String text, String value, String tag) {
        LogUtil.debug(tag, text + value);
    }
}
