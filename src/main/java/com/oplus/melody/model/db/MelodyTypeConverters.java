/*
 * Room TypeConverter pairs that use JsonUtils to turn string lists, string maps, PersonalDressDTO
 * tag lists and HearingEnhanceDataDTO objects into JSON text and back. Room calls each FromJson
 * method when reading such a column and each ToJson method when writing one.
 */
package com.oplus.melody.model.db;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;

import java.util.List;
import java.util.Map;

/** The columns that hold a list or an object keep it as JSON text. */
public final class MelodyTypeConverters {
    @TypeConverter
    public static List<String> stringListFromJson(String json) {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a List of
        // String rather than a raw list.
        return JsonUtils.fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    @TypeConverter
    public static String stringListToJson(List<String> list) {
        return JsonUtils.toJson(list);
    }

    @TypeConverter
    public static Map<String, String> stringMapFromJson(String json) {
        return JsonUtils.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    @TypeConverter
    public static String stringMapToJson(Map<String, String> map) {
        return JsonUtils.toJson(map);
    }

    @TypeConverter
    public static List<PersonalDressDTO.Tag> tagListFromJson(String json) {
        // Uses the named PersonalDressTagListTypeToken subclass to keep the generic element type,
        // so each element becomes a Tag.
        return JsonUtils.fromJson(json, new PersonalDressTagListTypeToken().getType());
    }

    @TypeConverter
    public static String tagListToJson(List<PersonalDressDTO.Tag> tags) {
        return JsonUtils.toJson(tags);
    }

    @TypeConverter
    public static HearingEnhanceDataDTO hearingDataFromJson(String json) {
        // A plain class is enough for this type, so the overload taking the class first is used
        // instead of a TypeToken.
        return JsonUtils.fromJson(HearingEnhanceDataDTO.class, json);
    }

    @TypeConverter
    public static String hearingDataToJson(HearingEnhanceDataDTO data) {
        return JsonUtils.toJson(data);
    }
}
