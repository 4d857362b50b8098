package logformat;

import com.oplus.melody.common.util.LogUtil;

/** Debug log lines built from a text and a value under a tag. */
public final class BuilderLogger {
    private BuilderLogger() {
    }

    public static void appendAndLog(StringBuilder sb, String value, String tag, Throwable error) {
        LogUtil.debug(tag, sb.append(value).toString(), error);
    }
}
