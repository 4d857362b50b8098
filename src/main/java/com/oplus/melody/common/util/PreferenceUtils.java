package com.oplus.melody.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.ApplicationHelper;

/** The app's default preferences (the file androidx.preference uses). */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    /** The name of the default preferences file of this app. */
    public static String getPreferenceName() {
        return ApplicationHelper.getApplication().getPackageName() + "_preferences";
    }

    public static String defaultName() {
        return getPreferenceName();
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(Context context) {
        return getSharedPreferences(context);
    }

    public static boolean contains(Context context, String key) {
        return getSharedPreferences(context).contains(key);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getSharedPreferences(context).getString(key, defaultValue);
    }

    public static void removeByKey(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }

    /** A boolean preference, or the default. */
    public static Boolean get(Context context, String key, Boolean defaultValue) {
        SharedPreferences sp = getSharedPreferences(context);
        return sp.contains(key) ? Boolean.valueOf(sp.getBoolean(key, Boolean.TRUE.equals(defaultValue))) : defaultValue;
    }

    /** The stored value of any kind, or the default when there is none. */
    public static Object getPreference(Context context, String key, Object defaultValue) {
        Object value = getSharedPreferences(context).getAll().get(key);
        return value != null ? value : defaultValue;
    }
}
