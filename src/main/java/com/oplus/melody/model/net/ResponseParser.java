package com.oplus.melody.model.net;

import com.oplus.melody.common.data.WhitelistContentDO;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.data.CoverImageInfoDO;
import com.oplus.melody.model.net.data.FirmwareInfoDO;
import com.oplus.melody.model.net.data.ResourceInfoDO;
import com.oplus.melody.model.net.data.ZenModeInfoDO;

import java.util.List;

/**
 * Reads the resource server's answers: a JSON object {"code": 0, "msg": "...", "data": ...} whose
 * data has the type that a token class names. An answer with another code, or none, reads as null.
 */
public class ResponseParser {
    private static final String TAG = "ResponseParser";
    private static final Gson GSON = new Gson();

    /** The envelope of every answer. */
    public static final class Envelope<T> {
        public int code = -1;
        public String msg;
        public T data;
    }

    public static final class ResourceInfoType extends TypeToken<Envelope<ResourceInfoDO>> {
    }

    public static final class FirmwareInfoType extends TypeToken<Envelope<FirmwareInfoDO>> {
    }

    public static final class ListResultType extends TypeToken<Envelope<List<JsonElement>>> {
    }

    public static final class ListBodyType extends TypeToken<Envelope<List<JsonElement>>> {
    }

    public static final class WhitelistType extends TypeToken<Envelope<WhitelistContentDO>> {
    }

    public static final class ZenModeListType extends TypeToken<Envelope<List<ZenModeInfoDO>>> {
    }

    public static final class CoverImageListType extends TypeToken<Envelope<List<CoverImageInfoDO>>> {
    }

    /** The answer's data, read as the type of the token class; null for a failed answer. */
    public static Object parse(Class<? extends TypeToken<?>> tokenClass, String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            TypeToken<?> token = tokenClass.getDeclaredConstructor().newInstance();
            Envelope<?> response = GSON.fromJson(json, token.getType());
            if (response == null || response.code != 0) {
                LogUtil.w(TAG, "parse " + tokenClass.getSimpleName() + " failed answer: "
                        + (response == null ? "null" : response.code + " " + response.msg));
                return null;
            }
            return response.data;
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtil.e(TAG, "parse " + tokenClass.getSimpleName(), e);
            return null;
        }
    }
}
