package com.oplus.melody.common.util;

import android.os.Bundle;
import android.util.Base64;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.oplus.melody.common.data.WhitelistContentDO;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/** JSON through Gson: parse failures are logged and give null, never throw. */
public final class JsonUtils {
    private static final String TAG = "JsonUtils";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private JsonUtils() {
    }

    /** Field naming: a field "mName" is written as "name". */
    public static final class Naming {
        public static final Pattern PREFIX_PATTERN = Pattern.compile("^m[A-Z].*");

        private Naming() {
        }
    }

    public static <T> T fromJson(Class<T> cls, String json) {
        return fromJson(json, (Type) cls);
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException | IllegalStateException | NumberFormatException e) {
            LogUtil.w(TAG, "fromJson " + type, e);
            return null;
        }
    }

    /** A JSON reply in UTF-8 bytes. */
    public static <T> T fromJson(byte[] json, Type type) {
        return json == null ? null : fromJson(new String(json, StandardCharsets.UTF_8), type);
    }

    public static <T> T fromJson(InputStream stream, Class<T> cls) {
        if (stream == null) {
            return null;
        }
        try {
            return GSON.fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), cls);
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "fromJson stream " + cls, e);
            return null;
        }
    }

    public static <T> T parseJson(Class<T> cls, String json) {
        return fromJson(cls, json);
    }

    public static <T> T parseObject(Class<T> cls, String json) {
        return fromJson(cls, json);
    }

    public static <T> List<T> parseList(String json, Type listType) {
        return fromJson(json, listType);
    }

    public static <T> T fromBytes(byte[] bytes, Class<T> cls) {
        return bytes == null ? null : fromJson(cls, new String(bytes, StandardCharsets.UTF_8));
    }

    /** The whitelist that the content carries as Base64 text of gzipped JSON; null when it can't be read. */
    public static WhitelistContentDO decodeGzip(WhitelistContentDO encoded) {
        String content = encoded.getContent();
        if (TextUtils.isEmpty(content)) {
            LogUtil.w(TAG, "decodeGzip: no content");
            return null;
        }
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(content, Base64.DEFAULT)))) {
            return fromJson(in, WhitelistContentDO.class);
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.w(TAG, "decodeGzip", e);
            return null;
        }
    }

    /** The whitelist that the content carries as JSON text; null when it can't be read. */
    public static WhitelistContentDO decodeJson(WhitelistContentDO encoded) {
        return fromJson(WhitelistContentDO.class, encoded.getContent());
    }

    public static String toJson(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Bundle) {
            return toJson(bundleToMap((Bundle) value));
        }
        return GSON.toJson(value);
    }

    public static String toJsonString(Object value) {
        return toJson(value);
    }

    public static void writeJson(OutputStream out, Object value) throws java.io.IOException {
        Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8);
        GSON.toJson(value, writer);
        writer.flush();
    }

    /** A fresh list with the same elements. */
    public static <T> List<T> convertList(List<T> list) {
        return list == null ? null : new ArrayList<>(list);
    }

    /** A JSON object of texts (e.g. one per language) as a Bundle of strings; null when it is none. */
    public static Bundle toBundle(String json) {
        JsonObject object = parseObject(json);
        if (object == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            JsonElement v = e.getValue();
            bundle.putString(e.getKey(), v == null || v.isJsonNull() ? null
                    : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return bundle;
    }

    /**
     * The text for the current language out of a JSON object of texts keyed by language tag
     * ("zh-CN", "en"...): the exact tag, else the language, else the first one. Plain text stays as
     * it is.
     */
    public static String decodeText(String text) {
        Bundle bundle = toBundle(text);
        if (bundle == null || bundle.isEmpty()) {
            return text;
        }
        Locale locale = Locale.getDefault();
        String value = bundle.getString(locale.toLanguageTag());
        if (value == null) {
            value = bundle.getString(locale.getLanguage());
        }
        if (value == null) {
            value = bundle.getString(bundle.keySet().iterator().next());
        }
        return value;
    }

    private static JsonObject parseObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, Object> bundleToMap(Bundle bundle) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }
}
