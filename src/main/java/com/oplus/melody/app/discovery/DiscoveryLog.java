package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;

/** Logs a message made of a text and a value under the caller's tag, with an optional error. */
public final class DiscoveryLog {
    private DiscoveryLog() {
    }

    public static void log(String text, String value, String tag, Throwable error) {
        if (error != null) {
            LogUtil.w(tag, text + value, error);
        } else {
            LogUtil.d(tag, text + value);
        }
    }
}
