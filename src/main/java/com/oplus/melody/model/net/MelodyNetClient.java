package com.oplus.melody.model.net;

import java.util.concurrent.CompletableFuture;

/**
 * The zen mode scene and popup requests of the resource server; the answers are read with the
 * parsers of NetDataParser (SceneListConverter, ResultFunction 22).
 */
public class MelodyNetClient extends NetDataParser {
    private static final MelodyNetClient INSTANCE = new MelodyNetClient();

    public static MelodyNetClient getInstance() {
        return INSTANCE;
    }

    /** The product's zen mode scenes: the meditate list (MelodyHttpClient.fetchZenModeList). */
    public CompletableFuture<String> loadScenes(String sender, String productId, String color) {
        return MelodyHttpClient.getInstance().fetchZenModeList(productId, color, sender);
    }

    /**
     * The product's popup resource information at the given version (the answer carries the
     * popup animation, read as PersonalDressInfoDO). The label (the popup's title text) is not
     * part of the request.
     */
    public CompletableFuture<String> saveScene(int version, String productId, String label) {
        return NetworkDownloader.getInstance().fetchResourceInfo(version, "popup", productId);
    }
}
