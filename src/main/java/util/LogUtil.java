package util;

/**
 * Debug lines of the battery views, under a tag.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void logInt(int value, String message, String tag) {
        com.oplus.melody.common.util.LogUtil.debug(tag, message + value);
    }

    public static void debug(String tag, String message) {
        com.oplus.melody.common.util.LogUtil.debug(tag, message);
    }
}
