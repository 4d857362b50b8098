package app.common;

import com.oplus.melody.common.util.LogUtil;

/**
 * Builds a debug log line from labelled values.
 */
public final class LogFormat {
    private LogFormat() {
    }

    /**
     * Logs "firstLabel first secondLabel second", e.g. "requestCode = 1001, resultCode = 1".
     */
    public static void logPair(int first, int second, String firstLabel, String secondLabel, String tag) {
        LogUtil.d(tag, firstLabel + first + secondLabel + second);
    }

    /**
     * Logs the message with the device address appended, masked.
     */
    public static void logAddress(String address, StringBuilder message, String tag) {
        LogUtil.d(tag, message.append(LogUtil.maskAddress(address)).toString());
    }
}
