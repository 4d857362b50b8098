/*
 * Shows short toasts from a text or a string resource, and does nothing for a null context or null
 * text.
 */
package com.platform.usercenter.tools.ui;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public final class CustomToast {
    private CustomToast() {
    }

    public static void showToast(Context context, String msg) {
        if (context != null && msg != null) {
            // The toast is made with the application context, so it holds no reference to the
            // caller's activity.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }
}
