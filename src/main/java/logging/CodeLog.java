package logging;

import com.oplus.melody.common.util.LogUtil;

/**
 * Error lines made of a message and an error code, under a tag.
 */
public final class CodeLog {
    private CodeLog() {
    }

    public static void logCode(int code, String message, String tag) {
        LogUtil.error(tag, message + code, null);
    }
}
