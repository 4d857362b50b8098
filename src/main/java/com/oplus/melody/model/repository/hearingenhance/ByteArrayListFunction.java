/*
 * Parses a JSON byte array into a list of HearingEnhancementEntity objects, as a mapping step for
 * async results; input of any other type raises an error instead.
 */
package com.oplus.melody.model.repository.hearingenhance;

import app.async.ErrorFactory;

import com.google.gson.reflect.TypeToken;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.model.db.HearingEnhancementEntity;

import java.util.List;
import java.util.function.Function;

public final class ByteArrayListFunction implements Function {
    public final HearingEnhancementRepositoryClientImpl client;

    public ByteArrayListFunction(HearingEnhancementRepositoryClientImpl client) {
        this.client = client;
    }

    @Override
    public final Object apply(Object obj) {
        // A null input also lands here, and the obj.getClass() call in the message then throws a
        // NullPointerException.
        if (!(obj instanceof byte[])) {
            throw ErrorFactory.newException(0, "Unknown value type " + String.valueOf(obj.getClass()));
        }
        // The anonymous TypeToken subclass keeps the generic list type at runtime, so the parser
        // can build entity objects rather than untyped maps.
        return (List) JsonUtils.fromJson((byte[]) obj, new TypeToken<List<HearingEnhancementEntity>>() {
        }.getType());
    }
}
