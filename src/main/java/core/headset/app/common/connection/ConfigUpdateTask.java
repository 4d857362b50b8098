/*
 * Runs one whitelist refresh: two blocking GETs through a shared OkHttp client, both parsed with
 * fastjson, then a product-config update and the callback. Any I/O or runtime failure is logged
 * and swallowed, so a given callback still runs and receives null. The calls block, so the task
 * belongs on a worker such as ConnectionManager's handler.
 */
package core.headset.app.common.connection;

import android.util.Log;

import lib.headset.core.product.ProductConfigManager;

import com.alibaba.fastjson.JSON;
import com.heytap.headset.libraries.bean.WhiteListInfo;
import com.heytap.headset.libraries.net.bean.WhiteInfo;

import core.headset.app.listener.ActivityCallback;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Fetches the whitelist config from the config server (ConnectionManager's address): first its
 * description (WhiteInfo), then the whitelist file it points to. The product configs are updated
 * from it, and the callback (if any) gets the whitelist, or null when it could not be had.
 */
public final class ConfigUpdateTask implements Runnable {

    private static final String TAG = "ConfigUpdateTask";
    /**
     * A single client serves every task, and a stalled connect or read fails after 10 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public final ConnectionManager connectionManager;
    public final ActivityCallback callback;

    public ConfigUpdateTask(ConnectionManager connectionManager, ActivityCallback callback) {
        this.connectionManager = connectionManager;
        this.callback = callback;
    }

    @Override
    public void run() {
        WhiteListInfo whiteListInfo = null;
        try {
            WhiteInfo whiteInfo = JSON.parseObject(get(connectionManager.getServerUrl() + ConnectionManager.PATH_WHITELIST_CONFIG), WhiteInfo.class);
            // Every link is checked because a failed or partial reply can parse to null or to
            // empty fields; any missing piece leaves whiteListInfo null.
            if (whiteInfo != null && whiteInfo.isSuccess() && whiteInfo.mData != null && whiteInfo.mData.mDownloadUrl != null) {
                whiteListInfo = JSON.parseObject(get(whiteInfo.mData.mDownloadUrl), WhiteListInfo.class);
            } else {
                // The log carries the server's message, or null when nothing could be parsed.
                Log.w(TAG, "no whitelist config: " + (whiteInfo == null ? null : whiteInfo.mMsg));
            }
        } catch (IOException | RuntimeException e) {
            // RuntimeException also covers fastjson parse errors and a malformed URL rejected by
            // OkHttp, and neither stops the callback.
            Log.w(TAG, "whitelist config update failed", e);
        }
        // The product configs change only on a parsed whitelist, so a failed run keeps the
        // previous ones.
        if (whiteListInfo != null) {
            ProductConfigManager.Holder.INSTANCE.update(whiteListInfo);
        }
        // The callback is optional; AllDevicesFragment passes null.
        if (callback != null) {
            callback.onConfigUpdated(whiteListInfo);
        }
    }

    private static String get(String url) throws IOException {
        // try-with-resources closes the response and its body on every path, including the throw
        // below.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body becomes an IOException such as "HTTP 404 for
            // <url>", which run handles.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // string() reads the whole body into memory, and a body can be read only once.
            return body.string();
        }
    }
}
