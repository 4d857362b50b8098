package app.strings;

import com.oplus.melody.common.util.LogUtil;

/** Log texts with a number in them. */
public final class StringOps {
    private StringOps() {
    }

    /** first + value + second, for more to be appended. */
    public static StringBuilder buildWithInt(int value, String first, String second) {
        return new StringBuilder(first).append(value).append(second);
    }

    public static void appendAndLog(StringBuilder sb, int value, String tag) {
        LogUtil.debug(tag, sb.append(value).toString());
    }
}
