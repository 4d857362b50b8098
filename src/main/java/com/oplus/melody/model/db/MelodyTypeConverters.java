package com.oplus.melody.model.db;

import com.google.gson.reflect.TypeToken;
import com.oplus.melody.common.util.JsonUtils;

import java.util.List;

public final class MelodyTypeConverters {
    /**
     * TypeToken keeps the List<String> element type so Gson can read a JSON array of strings.
     */
    public static List<String> stringListFromJson(String json) {
        return JsonUtils.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }
}
