package com.oplus.melody.model.net;

import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CompletableFuture;

import app.feature.BaseRepository;

/**
 * The config server's repository (code 2000): the earphone whitelist. The server is the one of
 * NetworkDownloader (system property melody.server.url).
 */
public final class NetRepository extends BaseRepository {
    private static final String TAG = "NetRepository";
    private static volatile NetRepository sInstance;

    private NetRepository() {
        super(2000);
    }

    public static NetRepository getInstance() {
        if (sInstance == null) {
            synchronized (NetRepository.class) {
                if (sInstance == null) {
                    sInstance = new NetRepository();
                }
            }
        }
        return sInstance;
    }

    /**
     * POST v1/earphone/whitelist with {"versionCode": currentVersionCode}: completes with the
     * server's whitelist (null for a failed answer).
     */
    public CompletableFuture<WhitelistContentDO> requestWhitelist(int currentVersionCode) {
        String body;
        try {
            body = new JSONObject().put("versionCode", currentVersionCode).toString();
        } catch (JSONException e) {
            return CompletableFuture.failedFuture(e);
        }
        LogUtil.d(TAG, "requestWhitelist ver=" + currentVersionCode);
        return NetworkDownloader.getInstance().post("v1/earphone/whitelist", body, "requestWhitelist")
                .thenApply(json -> (WhitelistContentDO) ResponseParser.parse(ResponseParser.WhitelistType.class, json));
    }
}
