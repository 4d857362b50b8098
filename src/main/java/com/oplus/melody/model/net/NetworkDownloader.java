package com.oplus.melody.model.net;

import app.async.ErrorFactory;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The resource server's client: asks for the resource info of a product's scene, and downloads
 * files with their hash checked. The server's address comes from the system property
 * "melody.server.url" (e.g. http://127.0.0.1:8080/); without it every request fails (503).
 */
public class NetworkDownloader extends ResponseParser {
    private static final String TAG = "NetworkDownloader";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static volatile NetworkDownloader sInstance;
    private final OkHttpClient client = new OkHttpClient();

    public static NetworkDownloader getInstance() {
        if (sInstance == null) {
            synchronized (NetworkDownloader.class) {
                if (sInstance == null) {
                    sInstance = new NetworkDownloader();
                }
            }
        }
        return sInstance;
    }

    private static String baseUrl() {
        String url = System.getProperty("melody.server.url");
        if (url == null || url.isEmpty()) {
            return null;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * POST v1/earphone/resource/{scene} with {"productId": model, "version": version}; completes
     * with the answer's text (read with ResponseParser.ResourceInfoType).
     */
    public CompletableFuture<String> fetchResourceInfo(int version, String scene, String model) {
        String body;
        try {
            body = new JSONObject().put("productId", model).put("version", version).toString();
        } catch (JSONException e) {
            return CompletableFuture.failedFuture(e);
        }
        return post("v1/earphone/resource/" + scene, body, "fetchResourceInfo " + scene + " " + model);
    }

    /**
     * POST v1/earphone/firmwareInfo (the path of EarphoneResourceApi.fetchFirmwareInfo) with the
     * earphone's product, address, region, phone model, firmware version and language; completes
     * with the answer's text (read with ResponseParser.FirmwareInfoType).
     */
    public CompletableFuture<String> requestFirmwareInfo(String productId, String mac, String region, String model, String firmwareVersion, String language) {
        String body;
        try {
            body = new JSONObject().put("productId", productId).put("mac", mac).put("region", region)
                    .put("model", model).put("version", firmwareVersion).put("language", language).toString();
        } catch (JSONException e) {
            return CompletableFuture.failedFuture(e);
        }
        return post("v1/earphone/firmwareInfo", body, "requestFirmwareInfo " + productId);
    }

    /**
     * POST v1/earphone/firmwareCoverImage (the path of EarphoneResourceApi.fetchFirmwareCoverImage)
     * with the products' ids; completes with the answer's text (read with
     * ResponseParser.CoverImageListType: each product's list picture).
     */
    public CompletableFuture<String> fetchImageUrls(List<String> productIds) {
        String body;
        try {
            body = new JSONObject().put("productIds", new JSONArray(productIds)).toString();
        } catch (JSONException e) {
            return CompletableFuture.failedFuture(e);
        }
        return post("v1/earphone/firmwareCoverImage", body, "fetchImageUrls " + productIds);
    }

    /** POSTs the JSON body to the server's path; completes with the answer's text. */
    public CompletableFuture<String> post(String path, String body, String what) {
        CompletableFuture<String> future = new CompletableFuture<>();
        String base = baseUrl();
        if (base == null) {
            future.completeExceptionally(ErrorFactory.create(503, "no resource server set (melody.server.url)"));
            return future;
        }
        Request request = new Request.Builder()
                .url(base + path)
                .post(RequestBody.create(body, JSON))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                future.completeExceptionally(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful() || responseBody == null) {
                        future.completeExceptionally(ErrorFactory.create(response.code(), what));
                    } else {
                        future.complete(responseBody.string());
                    }
                } catch (IOException e) {
                    future.completeExceptionally(e);
                }
            }
        });
        return future;
    }

    /**
     * Downloads url into a new file of the cache directory and checks its digest (algorithm, e.g.
     * "SHA-256") against hash (hex, any case; an empty hash is not checked). The listener hears
     * the start, the progress in percent and the end. A failed download leaves no file.
     */
    public CompletableFuture<File> downloadFile(String url, String hash, String algorithm, ZenModeListener listener) {
        CompletableFuture<File> future = new CompletableFuture<>();
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            future.completeExceptionally(ErrorFactory.create(400, "bad url " + url));
            return future;
        }
        if (listener != null) {
            listener.onStart(url);
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File dir = new File(AppContextHolder.appContext.getCacheDir(), "melody-download");
                File file = new File(dir, UUID.randomUUID().toString());
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail(ErrorFactory.create(response.code(), "download " + url));
                        return;
                    }
                    dir.mkdirs();
                    MessageDigest digest = MessageDigest.getInstance(algorithm);
                    long total = body.contentLength();
                    long read = 0;
                    int lastPercent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            digest.update(buffer, 0, n);
                            read += n;
                            if (listener != null && total > 0) {
                                int percent = (int) (read * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    listener.onProgress(percent);
                                }
                            }
                        }
                    }
                    String actual = toHex(digest.digest());
                    if (hash != null && !hash.isEmpty() && !hash.toLowerCase(Locale.ROOT).equals(actual)) {
                        file.delete();
                        fail(ErrorFactory.create(0, "hash mismatch for " + url + " expect " + hash + " but " + actual));
                        return;
                    }
                    if (listener != null) {
                        listener.onComplete(url, file.getAbsolutePath());
                    }
                    future.complete(file);
                } catch (IOException | NoSuchAlgorithmException e) {
                    file.delete();
                    fail(e);
                }
            }

            private void fail(Throwable e) {
                LogUtil.w(TAG, "downloadFile " + url, e);
                if (listener != null) {
                    listener.onError(url, e instanceof ErrorFactory.CodeException ? ((ErrorFactory.CodeException) e).getCode() : 0, String.valueOf(e.getMessage()));
                }
                future.completeExceptionally(e);
            }
        });
        return future;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
