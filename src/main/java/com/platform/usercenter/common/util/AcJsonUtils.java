/*
 * Wraps one shared Gson instance. Errors are logged through AcLogUtil and swallowed, so toJson
 * gives "" and the readers give null instead of throwing.
 */
package com.platform.usercenter.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** JSON of the account SDK's beans through Gson; what can't be parsed gives null. */
public final class AcJsonUtils {
    private static final String TAG = "AcJsonUtils";
    private static final Gson GSON = new Gson();

    private AcJsonUtils() {
    }

    public static String toJson(Object object) {
        try {
            return GSON.toJson(object);
        } catch (RuntimeException e) {
            AcLogUtil.e(TAG, "toJson " + e.getMessage());
            return "";
        }
    }

    public static <T> T stringToClass(String json, Class<T> clazz) {
        // Null or empty input returns null without calling Gson.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            AcLogUtil.e(TAG, "stringToClass " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // TypeToken.getParameterized builds List of clazz at runtime, so elements come back as
            // clazz objects rather than Gson's default maps.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (RuntimeException e) {
            AcLogUtil.e(TAG, "jsonToList " + e.getMessage());
            return null;
        }
    }
}
