package com.oplus.melody.common.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.oplus.melody.common.util.AppContextHolder;

/**
 * The shared preferences that the earphone service keeps per device (versions, batteries, shown
 * hints, counters), and the keys of its values: one key per kind of value and device address.
 */
public final class MelodyAlivePreferencesHelper {
    /** The file of the per-device values. */
    public static final String PREFERENCES_NAME = "melody-alive-preferences";

    private MelodyAlivePreferencesHelper() {
    }

    public static SharedPreferences getPreferences() {
        return getPreferences(PREFERENCES_NAME);
    }

    public static SharedPreferences getPreferences(String name) {
        return AppContextHolder.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(String name) {
        return getPreferences(name);
    }

    public static SharedPreferences e() {
        return getPreferences();
    }

    /** The key of the value of this kind for this device, e.g. kind 5 (left battery) of an address. */
    public static String getKey(int kind, String address) {
        return "melody_alive_" + kind + "_" + address;
    }

    public static String buildKey(int kind, String address) {
        return getKey(kind, address);
    }

    public static String g(int kind, String address) {
        return getKey(kind, address);
    }

    /** The address of one value of the default file, for a reader in another process. */
    public static Uri buildUri(Context context, String key) {
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".alive.preferences")
                .appendPath(PREFERENCES_NAME).appendPath(key).build();
    }
}
