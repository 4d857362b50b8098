/*
 * Opens one private preferences file shared by the user-center modules and reads strings from it,
 * with "" for a missing key.
 */
package com.platform.usercenter.tools.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** The shared preferences of the user-center modules. */
public final class SPreferenceCommonHelper {
    private static final String NAME = "usercenter_common_pref";

    private SPreferenceCommonHelper() {
    }

    public static SharedPreferences getSharedPreference(Context context) {
        // Going through the application context gives every caller the same file whatever context
        // it holds; a null context throws here.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getSharedPreference(context).getString(key, "");
    }
}
