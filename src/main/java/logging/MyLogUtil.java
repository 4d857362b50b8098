package logging;

import com.oplus.melody.common.util.LogUtil;

/**
 * Debug lines made of a message and a flag, under a tag.
 */
public final class MyLogUtil {
    private MyLogUtil() {
    }

    public static void logBoolean(String message, boolean value, String tag) {
        LogUtil.debug(tag, message + value);
    }
}
