package com.oplus.melody.model.net;

import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * The zen mode (meditation sounds) side of the resource server: the list of a product's sounds and
 * the download of one sound file, through NetworkDownloader's server (melody.server.url).
 */
public final class MelodyHttpClient {
    private static final MelodyHttpClient INSTANCE = new MelodyHttpClient();

    private MelodyHttpClient() {
    }

    public static MelodyHttpClient getInstance() {
        return INSTANCE;
    }

    /** POST v1/earphone/meditate with {"productId", "color", "sender"}: the answer's text. */
    public CompletableFuture<String> fetchZenModeList(String productId, String color, String sender) {
        String body;
        try {
            body = new JSONObject().put("productId", productId).put("color", color).put("sender", sender).toString();
        } catch (JSONException e) {
            return CompletableFuture.failedFuture(e);
        }
        return NetworkDownloader.getInstance().post("v1/earphone/meditate", body, "fetchZenModeList " + productId);
    }

    /** The sounds of a list answer; empty for a failed one. */
    @SuppressWarnings("unchecked")
    public List<ZenModeInfoDO> parseZenModeList(String json) {
        Object list = ResponseParser.parse(ResponseParser.ZenModeListType.class, json);
        return list != null ? (List<ZenModeInfoDO>) list : Collections.emptyList();
    }

    /** Downloads a sound file and checks its digest; the listener hears the progress. */
    public CompletableFuture<File> download(String url, String hash, String algorithm, ZenModeListener listener) {
        return NetworkDownloader.getInstance().downloadFile(url, hash, algorithm, listener);
    }
}
