/*
 * Reads and writes one private preferences file of the app. Each profile is stored as JSON under
 * the prefix plus the account key, so accounts do not overwrite each other.
 */
package com.heytap.usercenter.accountsdk.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.platform.usercenter.common.util.AcJsonUtils;

/**
 * The account SDK's preferences: plain values, and the last profile of each account.
 */
public final class AccountPrefUtils {
    private static final String PREFS = "usercenter_account_sdk";
    private static final String USER_INFO_PREFIX = "user_info_";

    private AccountPrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // An unset key reads as the empty string, not null.
        return prefs(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // apply() updates the values in memory at once and writes them to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveUserInfo(Context context, String accountKey, BasicUserInfo userInfo) {
        // A null key or profile is ignored, so nothing is ever stored under a key built from null.
        if (accountKey == null || userInfo == null) {
            return;
        }
        // For example, account key 123 is stored under user_info_123.
        prefs(context).edit().putString(USER_INFO_PREFIX + accountKey, AcJsonUtils.toJson(userInfo)).apply();
    }

    /** The kept profile of the account, or null when none is kept. */
    public static BasicUserInfo getUserInfo(Context context, String accountKey) {
        if (accountKey == null) {
            return null;
        }
        String json = prefs(context).getString(USER_INFO_PREFIX + accountKey, null);
        return json == null ? null : AcJsonUtils.stringToClass(json, BasicUserInfo.class);
    }
}
