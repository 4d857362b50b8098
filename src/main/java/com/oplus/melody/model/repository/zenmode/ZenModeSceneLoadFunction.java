/*
 * Covers two stages of scene-list loading, chosen by kind. Kind 0 maps a resource id to its cached
 * ZenModeInfoDO by reading the JSON stored under a "scene" key in the given SharedPreferences.
 * Other kinds take the cached list. A non-empty list that is still fresh comes back as a completed
 * future. Otherwise the list is fetched from the network and stored through
 * ZenModeSceneSaveFunction, with ResultHandler handling failure and given the cached list. The
 * prefs field is a SharedPreferences for kind 0 and a String key for the other kinds.
 */
package com.oplus.melody.model.repository.zenmode;

import com.oplus.melody.common.util.CollectionUtils;
import android.content.SharedPreferences;

import app.callbacks.ResultHandler;
import app.melody.PrivacyPreferences;
import app.strings.TextLogger;

import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.MelodyNetClient;
import com.oplus.melody.model.net.SceneListConverter;
import com.oplus.melody.model.net.data.ZenModeInfoDO;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public final class ZenModeSceneLoadFunction implements Function {
    public final int kind;
    public final Object prefs;
    public final String scene;
    public final int slot;
    public final String type;

    public ZenModeSceneLoadFunction(String scene, int slot, String type, Object prefs, int kind) {
        this.kind = kind;
        this.scene = scene;
        this.slot = slot;
        this.type = type;
        this.prefs = prefs;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // The key puts the resource id before scene, slot and type, the same order
                // ZenModeSceneSaveFunction uses when it writes the entries.
                return JsonUtils.fromJson(ZenModeInfoDO.class, ((SharedPreferences) this.prefs).getString(ZenModeRepositoryServerImpl.formatKey("scene", (String) obj, this.scene, Integer.valueOf(this.slot), this.type), null));
            default:
                List list = (List) obj;
                // The same time key is handed to the save step, which stamps it after a successful
                // fetch.
                String timeKey = ZenModeRepositoryServerImpl.formatKey("time", this.scene, Integer.valueOf(this.slot), this.type);
                if (!CollectionUtils.isEmpty(list)) {
                    // A list that was never stamped reads 0, which is always old enough and on
                    // another day, so it is fetched again.
                    long savedTime = PrivacyPreferences.getPreferences("melody-model-zen2").getLong(timeKey, 0L);
                    long currentTimeMillis = System.currentTimeMillis();
                    // the cached list is refreshed only when it is older than 6 hours and from another day
                    boolean expired = false;
                    // For example, saved 23:00 and now 05:30 the next day is 6.5 hours and a new
                    // day, so the list is fetched; saved 01:00 and now 08:00 the same day is kept.
                    // Fields 1 and 6 are Calendar.YEAR and DAY_OF_YEAR. A clock set back before
                    // the saved time never expires the list.
                    if (currentTimeMillis > TimeUnit.HOURS.toMillis(6L) + savedTime) {
                        Calendar instance = Calendar.getInstance();
                        instance.setTimeInMillis(savedTime);
                        Calendar instance2 = Calendar.getInstance();
                        instance2.setTimeInMillis(currentTimeMillis);
                        expired = instance.get(1) != instance2.get(1) || instance.get(6) != instance2.get(6);
                    }
                    if (!expired) {
                        if (LogUtil.isDebugEnabled()) {
                            LogUtil.d("ZenModeRepository", "getSceneListV2 LOCAL " + this.prefs + " size=" + list.size());
                        }
                        return CompletableFuture.completedFuture(list);
                    }
                }
                if (LogUtil.isDebugEnabled()) {
                    TextLogger.log("getSceneListV2 REMOTE START ", (String) this.prefs, "ZenModeRepository");
                }
                MelodyNetClient netClient = MelodyNetClient.getInstance();
                // An empty cached list also goes to the network; if the fetch fails, ResultHandler
                // receives that same list, which may be empty.
                return netClient.loadScenes(this.type, this.scene, String.valueOf(this.slot)).thenApply(new SceneListConverter(netClient)).thenApply(new ZenModeSceneSaveFunction(this.slot, this.scene, this.type, (String) this.prefs, timeKey)).exceptionally(new ResultHandler(3, (String) this.prefs, list));
        }
    }
}
