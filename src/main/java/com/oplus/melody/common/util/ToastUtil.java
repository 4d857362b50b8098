package com.oplus.melody.common.util;

import android.content.Context;

/** Short messages at the bottom of the screen; one at a time. */
public final class ToastUtil {
    /** How long after a toast another may follow, in milliseconds. */
    private static final long MIN_INTERVAL_MS = 2000;
    private static volatile long lastShown;

    private ToastUtil() {
    }

    public static void show(Context context, String text) {
        lastShown = android.os.SystemClock.uptimeMillis();
        showNow(context, text);
    }

    /** Shows the text at once, from any thread (the toast goes to the main thread). */
    public static void showNow(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(
                    () -> android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show());
        }
    }

    public static final class Holder {
        public static final ToastUtil.Shower INSTANCE = new ToastUtil.Shower();

        private Holder() {
        }
    }

    /** Tells whether a toast may be shown now (none was shown shortly before). */
    public static final class Shower {
        public boolean canShowToast() {
            return android.os.SystemClock.uptimeMillis() - lastShown >= MIN_INTERVAL_MS;
        }
    }
}
