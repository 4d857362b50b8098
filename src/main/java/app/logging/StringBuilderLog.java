package app.logging;

import com.oplus.melody.common.util.LogUtil;

/** Debug log lines built from a text and a value under a tag. */
public final class StringBuilderLog {
    private StringBuilderLog() {
    }

    public static void appendAndLog(StringBuilder sb, boolean value, String tag) {
        LogUtil.debug(tag, sb.append(value).toString());
    }
}
