/*
 * Extracts the JSON bytes stored under the "value" key of a Bundle and parses them into a list of
 * HearingEnhancementEntity objects.
 */
package com.oplus.melody.model.repository.hearingenhance;

import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.model.db.HearingEnhancementEntity;

import java.util.List;
import java.util.function.Function;

public final class HearingBundleListFunction implements Function {
    public final HearingEnhancementRepositoryClientImpl client;

    public HearingBundleListFunction(HearingEnhancementRepositoryClientImpl client) {
        this.client = client;
    }

    @Override
    public final Object apply(Object obj) {
        // The cast is unchecked: an input of another type throws ClassCastException, and a null
        // input throws NullPointerException at getByteArray.
        Bundle bundle = (Bundle) obj;
        byte[] byteArray = bundle.getByteArray("value");
        if (byteArray != null) {
            return (List) JsonUtils.fromJson(byteArray, new TypeToken<List<HearingEnhancementEntity>>() {
            }.getType());
        }
        // A missing key gives null, not an empty list, so callers must handle null.
        return null;
    }
}
