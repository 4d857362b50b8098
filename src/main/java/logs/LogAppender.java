package logs;

import com.oplus.melody.common.util.LogUtil;

/** Debug log lines built from a text and a value under a tag. */
public final class LogAppender {
    private LogAppender() {
    }

    public static void appendAndLog(StringBuilder sb, String value, String tag) {
        LogUtil.debug(tag, sb.append(value).toString());
    }
}
