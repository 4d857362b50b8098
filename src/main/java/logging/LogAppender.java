package logging;

import com.oplus.melody.common.util.LogUtil;

/**
 * Debug lines made of a built message and a device address, masked.
 */
public final class LogAppender {
    private LogAppender() {
    }

    public static void appendAndLog(StringBuilder message, String address, String tag, Throwable error) {
        message.append(LogUtil.mask(address));
        if (error == null) {
            LogUtil.debug(tag, message.toString());
        } else {
            LogUtil.error(tag, message.toString(), error);
        }
    }
}
