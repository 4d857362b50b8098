package app.media;

import com.oplus.melody.common.util.LogUtil;

/** Debug log lines built from a text and a value under a tag. */
public final class FlagLogger {
    private FlagLogger() {
    }

    public static void log(StringBuilder sb, boolean value, String tag) {
        LogUtil.debug(tag, sb.append(value).toString());
    }
}
