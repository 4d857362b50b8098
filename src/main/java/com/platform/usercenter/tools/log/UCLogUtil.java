/*
 * Thin wrappers over android.util.Log that put "UC_" before each tag and pass messages through
 * String.valueOf, so a null message logs as "null" instead of failing. Calls without a tag log
 * under "UC_" alone.
 */
package com.platform.usercenter.tools.log;

import android.util.Log;

/** Log calls of the user-center modules, tagged "UC_" plus the caller's tag. */
public final class UCLogUtil {
    private static final String PREFIX = "UC_";

    private UCLogUtil() {
    }

    public static void d(String msg) {
        Log.d(PREFIX, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(PREFIX, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        // Untagged errors get the tag "UCLog", so they log as "UC_UCLog", unlike the untagged d
        // and i calls.
        e("UCLog", msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        // The throwable's string form becomes the message, and its stack trace follows it.
        Log.e(PREFIX + tag, String.valueOf(t), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void e(Throwable t) {
        Log.e(PREFIX, String.valueOf(t), t);
    }
}
