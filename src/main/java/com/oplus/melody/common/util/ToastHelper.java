package com.oplus.melody.common.util;

import android.os.SystemClock;

/**
 * Keeps toasts from piling up: a new one may show once the last one has had its time.
 */
public final class ToastHelper {
    /** How long a short toast stays on screen. */
    private static final long TOAST_INTERVAL_MS = 2000L;

    private long lastShownAt = -TOAST_INTERVAL_MS;

    public static final class Holder {
        public static final ToastHelper INSTANCE = new ToastHelper();
    }

    /** True (and the time is taken) when no toast has been let through in the last interval. */
    public synchronized boolean canShowToast() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastShownAt < TOAST_INTERVAL_MS) {
            return false;
        }
        lastShownAt = now;
        return true;
    }
}
