package com.platform.usercenter.tools.json;

import com.google.gson.Gson;

import org.json.JSONObject;

/** JSON through Gson; a value that can't be parsed gives null. */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T stringToClass(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(Class<T> clazz, String json) {
        return stringToClass(json, clazz);
    }

    /** The string under {@code key} of {@code json}, or "" when it has none. */
    public static String getjsonString(JSONObject json, String key) {
        if (json == null || key == null) {
            return "";
        }
        return json.optString(key, "");
    }
}
