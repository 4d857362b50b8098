package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;

/**
 * Log lines made of a text and a value: addresses are masked, other values written as they are.
 */
public final class DiscoveryLogUtil {
    private DiscoveryLogUtil() {
    }

    /** text followed by the masked address. */
    public static void log(String text, String address, String tag, Throwable t) {
        LogUtil.info(tag, text + LogUtil.maskAddress(address), t);
    }

    public static void logWithValue(String text, String address, String tag, Throwable t) {
        log(text, address, tag, t);
    }

    /** text followed by the value. */
    public static void logValue(String text, Object value, String tag, Throwable t) {
        LogUtil.info(tag, text + value, t);
    }
}
