package app.messages;

import com.oplus.melody.common.util.LogUtil;

/** Debug log lines built from a text and a value under a tag. */
public final class MessageLogger {
    private MessageLogger() {
    }

    /** Appends the masked address and logs. */
    public static void appendAndLog(String address, StringBuilder sb, String tag) {
        LogUtil.debug(tag, sb.append(LogUtil.maskAddress(address)).toString());
    }
}
