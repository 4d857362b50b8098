/*
 * Covers two stages, chosen by constructor. Kind 0 stores a freshly fetched scene list in
 * "melody-model-zen2": each info as JSON under its scene key, the list of resource ids under
 * prefKey, and the fetch time under the time key; it then returns the list unchanged. Kind 1 takes
 * a file and returns it completed if it is a directory; otherwise it returns a network save chain
 * finished by ResultHandler with the ResourceDownloader.
 */
package com.oplus.melody.model.repository.zenmode;

import android.content.SharedPreferences;

import app.callbacks.ResultHandler;
import app.download.ResourceDownloader;
import app.hearing.ResultFunction;
import app.melody.PrivacyPreferences;

import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.MelodyNetClient;
import com.oplus.melody.model.net.data.ZenModeInfoDO;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class ZenModeSceneSaveFunction implements Function {
    public final int kind;
    /**
     * Holds the time key String for kind 0 and the ResourceDownloader for kind 1.
     */
    public final Object client;
    public final String scene;
    public final String type;
    public final int slot;
    public final String prefKey;

    public ZenModeSceneSaveFunction(int slot, String scene, String type, String prefKey, String timeKey) {
        this.kind = 0;
        this.scene = scene;
        this.slot = slot;
        this.type = type;
        this.prefKey = prefKey;
        this.client = timeKey;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                SharedPreferences.Editor edit = PrivacyPreferences.getPreferences("melody-model-zen2").edit();
                // The ids keep the order of the fetched list.
                ArrayList resIds = new ArrayList(list.size());
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    ZenModeInfoDO zenModeInfoDO = (ZenModeInfoDO) it.next();
                    resIds.add(zenModeInfoDO.getResId());
                    String sceneKey = ZenModeRepositoryServerImpl.formatKey("scene", zenModeInfoDO.getResId(), this.scene, Integer.valueOf(this.slot), this.type);
                    edit.putString(sceneKey, JsonUtils.toJson(zenModeInfoDO));
                }
                // Ids, entries and timestamp go through one editor, so they are applied together.
                // The new timestamp lets the next load within the freshness window use the cache.
                edit.putString(this.prefKey, JsonUtils.toJson(resIds));
                edit.putLong((String) this.client, System.currentTimeMillis());
                edit.apply();
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.d("ZenModeRepository", "getSceneListV2 REMOTE END " + this.prefKey + " size=" + list.size());
                }
                return list;
            default:
                File file = (File) obj;
                ResourceDownloader resourceDownloader = (ResourceDownloader) this.client;
                // Throws NullPointerException right away if the downloader is null.
                resourceDownloader.getClass();
                MelodyNetClient netClient = MelodyNetClient.getInstance();
                // saveScene is called before the directory check, on every call; only the returned
                // value depends on the check.
                CompletableFuture thenCompose = netClient.saveScene(this.slot, this.scene, this.type).thenApply(new ResultFunction(netClient, 22)).thenCompose(new ResultHandler(resourceDownloader, this.prefKey));
                if (file.isDirectory()) {
                    return CompletableFuture.completedFuture(file);
                }
                return thenCompose;
        }
    }

    /**
     * Builds the kind-1 step; the downloader is stored in client.
     */
    public ZenModeSceneSaveFunction(int slot, String scene, String type, String prefKey, ResourceDownloader resourceDownloader) {
        this.kind = 1;
        this.client = resourceDownloader;
        this.scene = scene;
        this.type = type;
        this.slot = slot;
        this.prefKey = prefKey;
    }
}
