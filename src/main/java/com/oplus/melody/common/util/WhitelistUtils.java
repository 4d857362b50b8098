package com.oplus.melody.common.util;

import android.content.Context;

/**
 * Reads the values of the whitelist (the server's list of supported products and what each one
 * can do). A function flag is on when it is true, a number above 0, or the text "true" or a
 * number above 0; a missing flag takes the default.
 */
public final class WhitelistUtils {
    private WhitelistUtils() {
    }

    public static boolean isEnabled(Object flag, boolean defaultValue) {
        if (flag == null) {
            return defaultValue;
        }
        if (flag instanceof Boolean) {
            return (Boolean) flag;
        }
        if (flag instanceof Number) {
            return ((Number) flag).intValue() > 0;
        }
        String text = flag.toString().trim();
        if ("true".equalsIgnoreCase(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text)) {
            return false;
        }
        try {
            return Integer.parseInt(text) > 0;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean toBoolean(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean getOrDefault(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean getBoolean(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean booleanOrDefault(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean getBooleanOrDefault(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean valueOrDefault(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean isTrue(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean parseBoolean(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean isFlagEnabled(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean isFnSwitchEnabled(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean isSupported(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    /** A flag that is there and on. */
    public static boolean isEnabled(Object flag) {
        return isEnabled(flag, false);
    }

    /** The authority of the provider that serves the whitelist to the app's other processes. */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".whitelist";
    }
}
