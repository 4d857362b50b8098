package com.platform.usercenter.sdk.captcha;

import org.json.JSONObject;

/**
 * Reads of the captcha page's JSON: a missing or null member reads as "" or 0.
 */
final class UCUtils {
    private UCUtils() {
    }

    static String getjsonString(JSONObject json, String key) {
        return json == null || json.isNull(key) ? "" : json.optString(key, "");
    }

    static int getjsonInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key, 0);
    }
}
