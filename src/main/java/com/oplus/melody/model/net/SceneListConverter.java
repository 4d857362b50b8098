/*
 * Function that turns the answer text of MelodyNetClient.loadScenes into a list of zen mode
 * scenes.
 */
package com.oplus.melody.model.net;

import com.oplus.melody.model.net.data.ZenModeInfoDO;

import java.util.List;
import java.util.function.Function;

/** Reads the scene list out of the answer of MelodyNetClient.loadScenes. */
public final class SceneListConverter implements Function<String, List<ZenModeInfoDO>> {
    private final MelodyNetClient client;

    public SceneListConverter(MelodyNetClient client) {
        this.client = client;
    }

    @Override
    public List<ZenModeInfoDO> apply(String body) {
        // Delegates to the MelodyHttpClient singleton, so a failed answer gives an empty list
        // rather than null.
        return MelodyHttpClient.getInstance().parseZenModeList(body);
    }
}
