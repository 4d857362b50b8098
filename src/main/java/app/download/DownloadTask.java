/*
 * Starts the download chain for one cache key by choosing a pipeline from the scene key. Keys
 * beginning with "fetch" go to a NoiseReductionTask chain, "popup" goes to a
 * ZenModeSceneSaveFunction chain, and any other key goes to a kind 0 DownloadStep. Each chain
 * first runs a lookup on the common ForkJoinPool and then composes the download stage onto it, so
 * get returns a CompletableFuture rather than a finished result.
 */
package app.download;

import app.callbacks3.DeviceStateSupplier;
import app.devicecard.DeviceTask;
import app.noisereduction.NoiseReductionTask;

import android.text.TextUtils;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.repository.zenmode.ZenModeSceneSaveFunction;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;

import java.util.function.Supplier;

public final class DownloadTask implements Supplier<Object> {
    public final ResourceDownloader downloader;
    public final String key;
    public final String cacheKey;
    public final String model;
    public final int version;

    @Override
    public final Object get() {
        ResourceDownloader resourceDownloader = this.downloader;
        String key = this.key;
        String cacheKey = this.cacheKey;
        String model = this.model;
        int version = this.version;
        if (key.startsWith("fetch")) {
            // substring(5) drops the five letters of "fetch", and the rest must parse as an int,
            // or a NumberFormatException is thrown here. For example, "fetch3" gives type 3.
            int deviceResourceType = Integer.parseInt(key.substring(5));
            return CompletableFuture.supplyAsync(new DeviceTask(cacheKey, 5), ForkJoinPool.commonPool())
                    .thenCompose(new NoiseReductionTask(resourceDownloader, model, version, deviceResourceType, cacheKey, 1));
        }
        if (TextUtils.equals(key, "popup")) {
            // The string resource is loaded on the calling thread, before any async work, and is
            // passed into the popup chain.
            String label = AppContextHolder.appContext.getString(2131886957);
            return CompletableFuture.supplyAsync(new DeviceStateSupplier(cacheKey, 5), ForkJoinPool.commonPool())
                    .thenCompose(new ZenModeSceneSaveFunction(version, model, label, cacheKey, resourceDownloader));
        }
        // Every other scene, "control" for instance, goes through DownloadStep with the key as its
        // scene and the version as its number.
        return CompletableFuture.supplyAsync(new DeviceTask(cacheKey, 4), ForkJoinPool.commonPool())
                .thenCompose(new DownloadStep(version, cacheKey, model, key, resourceDownloader));
    }

    /**
     * The argument order is version, scene key, cache key, model and downloader.
     */
    public DownloadTask(int i, String str, String str2, String str3, ResourceDownloader resourceDownloader) {
        this.downloader = resourceDownloader;
        this.key = str;
        this.cacheKey = str2;
        this.model = str3;
        this.version = i;
    }
}
