package debug;

import com.oplus.melody.common.util.LogUtil;

/**
 * Debug log lines made of a message with one value appended, and the small string joins that
 * log and tracking callers share.
 */
public final class DebugLog {
    private DebugLog() {
    }

    /** Writes the message followed by the value as a debug line under the tag. */
    public static void logValue(int value, String message, String tag) {
        LogUtil.debug(tag, message + value);
    }

    /** The first part followed by the second. */
    public static String format(String first, String second) {
        return first + second;
    }

    /** A fragment tag of its own for each device: the tag followed by the device's address. */
    public static String getFragmentTag(String tag, String address) {
        return tag + address;
    }
}
