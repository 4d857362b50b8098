package app.outline;

import com.oplus.melody.common.util.LogUtil;

/**
 * Debug lines made of a message and one value, under a tag.
 */
public final class LogOutline {
    private LogOutline() {
    }

    public static void logValue(int value, String message, String tag) {
        LogUtil.debug(tag, message + value);
    }
}
