package com.oplus.melody.model.net;

import com.oplus.melody.model.net.data.ZenModeInfoDO;

import java.util.List;
import java.util.function.Function;

/** Reads the zen mode list out of the server's answer text. */
public final class ResponseBodyFunction implements Function<String, List<ZenModeInfoDO>> {
    private final MelodyHttpClient client;

    public ResponseBodyFunction(MelodyHttpClient client) {
        this.client = client;
    }

    @Override
    public List<ZenModeInfoDO> apply(String body) {
        return client.parseZenModeList(body);
    }
}
