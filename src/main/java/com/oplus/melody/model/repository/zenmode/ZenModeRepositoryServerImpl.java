/*
 * Main-process zen mode repository that joins server data, stored choices, files and the
 * earphone's feature switch. Scene lists, a device's active scene and its resource package load as
 * CompletableFuture chains on the io executor; resource files go through downloadResource, which
 * the play and sound-download paths also use. Play state for every device goes into one shared
 * LiveData, and getPlayStateLiveData filters it by address. The per-device active-scene LiveData
 * must be created by getActiveSceneLiveData before postActiveScene or onDownloadSuccess can post
 * to it. Sound-download listeners must be registered by resource id before or during a download to
 * hear it.
 */
package com.oplus.melody.model.repository.zenmode;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.melody.R;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.MelodyDatabase;
import com.oplus.melody.model.db.ZenModeEntity;
import com.oplus.melody.model.db.ZenModeResourceDao;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.bluetooth.BluetoothRepository;
import app.callbacks.ResultCallback;
import app.callbacks3.DeviceStateSupplier;
import app.callbacks3.ViewModelUpdateConsumer;
import app.cardconfig.ProductCardConfig;
import app.dispatch3.BluetoothEventDispatcher;
import app.download.DownloadRepository;
import app.dress.task.AlbumTempFileTask;
import app.hearing.FunctionHandler;
import app.melody.PrivacyPreferences;
import app.melody.ZipConfigUtils;
import app.quaverex.ConnectSupplier;
import app.service.speech.ObservableValue;
import com.oplus.melody.app.discovery.DiscoveryTaskSupplier;
import zenmode.scene.ZenModeSceneMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The zen mode repository of the main process: scene lists and scene files from the server (cached
 * in the "melody-model-zen2" preferences and files), the scene each device plays (the earphone's
 * zen mode switch, feature 15), the downloaded sounds and their cache. Connection and zen mode
 * events of the earphones reach it through BluetoothEventDispatcher kind 24.
 */
public class ZenModeRepositoryServerImpl extends ZenModeRepository {
    private static final String TAG = "ZenModeRepository";
    /** The earphone's zen mode switch (a feature switch). */
    private static final int FEATURE_ZEN_MODE = 15;
    /** Play states: stopped, starting, playing (0 to 3 count as active for the screens). */
    private static final int STATE_STOPPED = -1;
    /**
     * These values are posted by setPlayState: -1 means nothing plays, and 0 and 1 fall within the
     * 0-to-3 range the screens treat as active.
     */
    private static final int STATE_STARTING = 0;
    private static final int STATE_PLAYING = 1;

    /** Scene and sound downloads by audio SHA-256; a running download is joined, not repeated. */
    public final ConcurrentHashMap<String, DownloadTask> downloads = new ConcurrentHashMap<>();
    /** Whether a file's hash was seen to match its audio SHA-256 (by SHA-256). */
    public final ConcurrentHashMap<String, Boolean> audioHashes = new ConcurrentHashMap<>();
    /** The listener of each sound being downloaded, by resource id. */
    public final ConcurrentHashMap<String, ZenModeListener> soundDownloadListenerMap = new ConcurrentHashMap<>();
    /** What a device plays (all devices; getPlayStateLiveData gives one device's). */
    public final MutableLiveData<ZenModePlayStateDTO> playStateData = new MutableLiveData<>();
    /** The zen mode file the earphone reports. */
    public final ObservableValue<ZenModeFileInfo> zenFileInfo = new ObservableValue<>();
    /**
     * Null when the database could not be opened in the constructor; getZenModeList checks for
     * this case.
     */
    public final ZenModeResourceDao resourceDao;
    /** The stored zen mode entries of the product being synchronised. */
    public volatile List<ZenModeEntity> currentResource = Collections.emptyList();

    /**
     * Holds one LiveData per device address, created only by getActiveSceneLiveData.
     * postActiveScene and onDownloadSuccess post only to an entry that already exists, so without
     * that call their scene is dropped.
     */
    private final ConcurrentHashMap<String, MutableLiveData<ZenModeInfoDO>> activeScenes = new ConcurrentHashMap<>();
    /**
     * Holds, per device address, a map of download progress by scene resource id. Entries are
     * created lazily by getSceneDownloadProgress, which SceneProgressListener also calls.
     */
    private final ConcurrentHashMap<String, MutableLiveData<Map<String, Integer>>> sceneProgress = new ConcurrentHashMap<>();
    /**
     * Starts as an empty map rather than null. updateDownloadState replaces it with a new map on
     * every change.
     */
    private final MutableLiveData<Map<String, Boolean>> downloadStateMap = new MutableLiveData<>(Collections.emptyMap());
    private final MutableLiveData<SoundCacheCleanEvent> soundCleanCacheState = new MutableLiveData<>();
    /**
     * Goes up by one for each cleanSoundCache call, so each clean's states carry their own id.
     * onSoundCacheCleared reuses the latest id.
     */
    private final AtomicInteger cleanEventId = new AtomicInteger();
    /**
     * Holds the resource id last passed to onSoundPlaying. It is volatile because cleanSoundCache
     * reads it on the io executor.
     */
    private volatile String playingSound;

    public ZenModeRepositoryServerImpl() {
        ZenModeResourceDao dao = null;
        // A database failure is logged and leaves resourceDao null, so creating the repository
        // does not fail.
        try {
            dao = MelodyDatabase.getInstance(AppContextHolder.context).getZenModeResourceDao();
        } catch (RuntimeException e) {
            LogUtil.error(TAG, "<init> no database", e);
        }
        this.resourceDao = dao;
        // Bluetooth events are observed with no lifecycle owner. The dispatcher of kind 24 routes
        // them back into this repository and delivers them under notifyDataToken.
        LiveDataHelper.observeForeverOn(BluetoothRepository.getInstance().getLiveData(), new BluetoothEventDispatcher(this, 24), ThreadUtils.ThreadHolder.notifyDataToken);
    }

    // Keys of the "melody-model-zen2" preferences: the parts joined by '_'.

    public static String buildKey(String prefix, Object... parts) {
        // Example: buildKey("active", "AA:BB") gives "active_AA:BB", and buildKey("list", "P1", 3)
        // gives "list_P1_3". With no parts the result is the prefix alone, and a null part is
        // appended as "null".
        StringBuilder sb = new StringBuilder(prefix);
        for (Object part : parts) {
            sb.append('_').append(part);
        }
        return sb.toString();
    }

    public static String formatKey(String prefix, Object... parts) {
        return buildKey(prefix, parts);
    }

    /**
     * The sender name is read from string resources on every call, not cached.
     */
    private static String sender() {
        return AppContextHolder.context.getString(R.string.melody_model_preinstall_sender);
    }

    // Scenes

    @Override
    public CompletableFuture<List<ZenModeInfoDO>> fetchScenes(int colorId, String productId) {
        // Example: product "P1" in colour 3 gives the cache key "list_P1_3". The load function
        // gets this key so a server list can be stored under it.
        String listKey = buildKey("list", productId, colorId);
        String sender = sender();
        // The cached list first; the server's when it is empty or expired.
        return CompletableFuture.supplyAsync(new DiscoveryTaskSupplier(listKey, productId, colorId, sender), ThreadUtils.ThreadHolder.ioExecutor)
                .thenCompose(new ZenModeSceneLoadFunction(productId, colorId, sender, listKey, 1));
    }

    /** The scene chosen for a device: the stored one when its file is there, else the server's. */
    public CompletableFuture<ZenModeInfoDO> getZenModeFuture(String address) {
        // The device state is read on the io executor before FunctionHandler kind 4 turns it into
        // the scene. A failure makes the returned future complete exceptionally, and callers log
        // it or pass it to ResultCallback.
        return CompletableFuture.supplyAsync(new DeviceStateSupplier(address, 2), ThreadUtils.ThreadHolder.ioExecutor)
                .thenCompose(new FunctionHandler(4, this, address));
    }

    /** The zen mode resource package of a product (resource index 5), as its config. */
    public CompletableFuture<ZenModeInfo> fetchZenModeFile(String address, int colorId, String productId, String tag) {
        LogUtil.debug(TAG, "fetchZenModeFile " + LogUtil.maskAddress(address) + " " + productId + " from " + tag);
        // thenApplyAsync without an executor runs the conversion to ZenModeInfo on the common
        // fork-join pool, not on the io executor.
        return DownloadRepository.getInstance().downloadResource(colorId, 5, productId).thenApplyAsync(new ZenModeResultFunction(0));
    }

    @Override
    public CompletableFuture<ZenModeInfo> fetchZenModeInfo(String address, int colorId, String productId, String tag) {
        // All three requests start at once and run in parallel. allOf waits for every one of them,
        // and if any fails the mapper is skipped and the returned future fails too.
        CompletableFuture<ZenModeInfo> info = fetchZenModeFile(address, colorId, productId, tag);
        CompletableFuture<ZenModeInfoDO> scene = getZenModeFuture(address);
        CompletableFuture<ProductCardConfig> control = DownloadRepository.getInstance().downloadControl(colorId, productId)
                .thenApply(file -> ZipConfigUtils.parseConfig((File) file, ProductCardConfig.class));
        return CompletableFuture.allOf(info, scene, control).thenApply(new ZenModeSceneMapper(info, scene, control, 2));
    }

    @Override
    public CompletableFuture<ZenModeInfoDO> downloadResource(ZenModeInfoDO info, String dir, ZenModeListener listener) {
        // The target path comes from the scene's audio SHA-256 or resource id, so the local check
        // and the download share one file. The start time is handed on for the download function.
        File file = getResourceFile(info, dir);
        long start = System.nanoTime();
        // Local when the file there has the scene's audio hash.
        return CompletableFuture.supplyAsync(new ConnectSupplier(this, info, file, 2), ThreadUtils.ThreadHolder.ioExecutor)
                .thenCompose(new ZenModeDownloadFunction(this, info, start, listener, file));
    }

    @Override
    public LiveData<ZenModeInfoDO> getActiveSceneLiveData(String address) {
        MutableLiveData<ZenModeInfoDO> data = activeScenes.get(address);
        // The plain get skips computeIfAbsent on the common path. Only the call that finds no
        // entry starts loading the scene, and later calls return the same LiveData without
        // reloading.
        if (data == null) {
            data = activeScenes.computeIfAbsent(address, key -> new MutableLiveData<>());
            postActiveScene(address);
        }
        return data;
    }

    private void postActiveScene(String address) {
        MutableLiveData<ZenModeInfoDO> data = activeScenes.get(address);
        if (data != null) {
            getZenModeFuture(address).whenComplete((scene, error) -> {
                // A failed load is only logged, and the LiveData keeps its previous value, which
                // is null until a scene has loaded.
                if (error != null) {
                    LogUtil.warn(TAG, "getActiveScene " + LogUtil.maskAddress(address) + " " + error);
                } else {
                    LiveDataHelper.postValue(data, scene);
                }
            });
        }
    }

    @Override
    public LiveData<Map<String, Integer>> getSceneDownloadProgress(String address) {
        // The initial empty map means observers never see a null progress map for a new device.
        return sceneProgress.computeIfAbsent(address, key -> new MutableLiveData<>(Collections.emptyMap()));
    }

    public void saveActiveScene(String address, String resId) {
        // Writes the key "active_<address>", which stopZenMode and refreshZenMode read back to tag
        // the stopped state with a scene.
        PrivacyPreferences.getPreferences(SCENE_DIR).edit().putString(buildKey("active", address), resId).apply();
    }

    public void saveActiveSceneId(String address, String resId) {
        saveActiveScene(address, resId);
    }

    @Override
    public void selectScene(String address, String resId) {
        LogUtil.debug(TAG, "selectScene " + resId + " mac=" + LogUtil.maskAddress(address));
        // The choice is stored before the reload starts, so the stored scene that getZenModeFuture
        // looks for is already the new one.
        saveActiveScene(address, resId);
        postActiveScene(address);
    }

    // Playing

    @Override
    public void startZenMode(String address, ZenModeInfoDO scene, String tag) {
        if (scene == null) {
            // No scene yet (the pages pass none until one arrives): the earphone's zen mode alone.
            LogUtil.info(TAG, "startZenMode no scene mac=" + LogUtil.maskAddress(address) + " from " + tag);
            // With no scene the state carries a null resource id. It is STARTING, then PLAYING or
            // STOPPED depending on whether switching the feature on succeeded.
            setPlayState(address, null, STATE_STARTING);
            EarphoneRepository2.getInstance().setFunctionSwitch(address, FEATURE_ZEN_MODE, true)
                    .whenComplete((status, error) -> setPlayState(address, null, error != null ? STATE_STOPPED : STATE_PLAYING));
            return;
        }
        LogUtil.info(TAG, "startZenMode " + scene.getResId() + " mac=" + LogUtil.maskAddress(address) + " from " + tag);
        // Order: store and republish the choice, post STARTING, fetch the scene file with its
        // progress going to sceneProgress, and only then switch zen mode on. thenApply(status ->
        // info) carries the scene past the switch result.
        saveActiveScene(address, scene.getResId());
        postActiveScene(address);
        setPlayState(address, scene.getResId(), STATE_STARTING);
        downloadResource(scene, SCENE_DIR, new SceneProgressListener(address, scene.getResId()))
                .thenCompose(info -> EarphoneRepository2.getInstance().setFunctionSwitch(address, FEATURE_ZEN_MODE, true).thenApply(status -> info))
                .whenComplete((info, error) -> {
                    // A failure in either the download or the switch posts STOPPED with the
                    // scene's id. A success goes to ViewModelUpdateConsumer with STATE_PLAYING.
                    if (error != null) {
                        LogUtil.warn(TAG, "startZenMode failed " + error);
                        setPlayState(address, scene.getResId(), STATE_STOPPED);
                    } else {
                        new ViewModelUpdateConsumer(address, STATE_PLAYING, 1, this).accept(info);
                    }
                });
    }

    @Override
    public void stopZenMode(String address, String tag) {
        LogUtil.info(TAG, "stopZenMode mac=" + LogUtil.maskAddress(address) + " from " + tag);
        // The stored scene is read before switching off, so the STOPPED state names it, or carries
        // null if none was stored. STOPPED is posted whether or not the switch call failed.
        String resId = PrivacyPreferences.getPreferences(SCENE_DIR).getString(buildKey("active", address), null);
        EarphoneRepository2.getInstance().setFunctionSwitch(address, FEATURE_ZEN_MODE, false)
                .whenComplete((status, error) -> setPlayState(address, resId, STATE_STOPPED));
    }

    private void setPlayState(String address, String resId, int state) {
        ZenModePlayStateDTO dto = new ZenModePlayStateDTO(address, resId, state);
        // postValue hands the state to the main thread. When STARTING and a later state are posted
        // in quick succession, observers may see only the later one.
        LiveDataHelper.postValue(playStateData, dto);
        LogUtil.log(TAG, "setPlayStateItem " + dto, null);
    }

    @Override
    public LiveData<ZenModePlayStateDTO> getPlayStateLiveData(String address) {
        // Each call returns a new MediatorLiveData. States of other addresses leave its value
        // unchanged, and it follows playStateData only while it has observers.
        MediatorLiveData<ZenModePlayStateDTO> data = new MediatorLiveData<>();
        data.addSource(playStateData, dto -> {
            if (dto != null && TextUtils.equals(dto.getAddress(), address)) {
                data.setValue(dto);
            }
        });
        return data;
    }

    /** The earphone's zen mode is off (or it is gone): the device plays nothing. */
    public void refreshZenMode(String address, String reason) {
        LogUtil.debug(TAG, "refreshZenMode " + LogUtil.maskAddress(address) + " " + reason);
        String resId = PrivacyPreferences.getPreferences(SCENE_DIR).getString(buildKey("active", address), null);
        setPlayState(address, resId, STATE_STOPPED);
    }

    /** The earphone's zen mode is on and its scene is known (ResultCallback kind 4). */
    public void onDownloadSuccess(String address, ZenModeInfoDO scene, String reason) {
        // scene must be non-null, because its resource id is read for the log and the PLAYING
        // state.
        LogUtil.debug(TAG, "onZenModeOn " + scene.getResId() + " " + LogUtil.maskAddress(address) + " " + reason);
        // Only a LiveData that a screen already asked for is updated; none is created here.
        MutableLiveData<ZenModeInfoDO> data = activeScenes.get(address);
        if (data != null) {
            LiveDataHelper.postValue(data, scene);
        }
        setPlayState(address, scene.getResId(), STATE_PLAYING);
    }

    /** The earphone's zen mode is on but its scene could not be had. */
    public void onDownloadFailed(String address, String reason) {
        LogUtil.warn(TAG, "onZenModeOn no scene " + LogUtil.maskAddress(address) + " " + reason);
        // A device whose zen mode is on but whose scene could not be resolved is shown as stopped,
        // with its stored scene id.
        refreshZenMode(address, reason);
    }

    @Override
    public void refresh() {
        List<EarphoneDTO> earphones = EarphoneRepository2.getInstance().getDeviceListLiveData().getValue();
        // Before the device list has a value nothing is refreshed; the call simply returns.
        if (earphones == null) {
            return;
        }
        for (EarphoneDTO earphone : earphones) {
            // Only earphones in connection state 2 are read again.
            if (earphone.getConnectionState() == 2) {
                String address = earphone.getMacAddress();
                // The outcome goes to ResultCallback kind 4, the kind that onDownloadSuccess is
                // documented for.
                getZenModeFuture(address).whenComplete(new ResultCallback(this, address, "refresh", 4));
                // The stored entries of the product, then the server's list into them.
                String color = String.valueOf(earphone.getColorId());
                CompletableFuture.supplyAsync(new AlbumTempFileTask(this, earphone.getProductId(), color, 1), ThreadUtils.ThreadHolder.ioExecutor)
                        .thenCompose(ignored -> (CompletableFuture) new PreferenceCreatorFunction(this, earphone.getProductId(), color, sender()).apply(null));
            }
        }
    }

    @Override
    public List<ZenModeEntity> getZenModeList(String productId, String colorId) {
        // Without a database the result is a new empty list instead of null.
        return resourceDao != null ? resourceDao.queryResource(productId, colorId) : new ArrayList<>();
    }

    // Sounds

    @Override
    public void download(ZenModeInfoDO info, String dir) {
        String resId = info.getResId();
        // The downloading flag is set before the registered listener hears onStart. The listener
        // is looked up again when the download ends, so one added or removed in between is taken
        // into account then.
        updateDownloadState(resId, true);
        Optional.ofNullable(soundDownloadListenerMap.get(resId)).ifPresent(listener -> listener.onStart(resId));
        // The end is handled on the main thread, after the start's state: its listener, which the
        // screens register on that state, hears it before the stopped state drops it.
        downloadResource(info, dir, new SoundDownloadOwner(this, resId)).whenCompleteAsync((result, error) -> {
            ZenModeListener listener = soundDownloadListenerMap.get(resId);
            updateDownloadState(resId, false);
            if (error != null) {
                LogUtil.error(TAG, "download " + resId, error);
                if (listener != null) {
                    // Errors reach the listener with code 0. String.valueOf turns a null exception
                    // message into "null".
                    listener.onError(resId, 0, String.valueOf(error.getMessage()));
                }
            } else if (listener != null) {
                // The completed path is computed again from the same scene and directory, so it
                // names the file the download wrote.
                listener.onComplete(resId, getResourceFile(info, dir).getPath());
            }
        }, ThreadUtils.ThreadHolder.getMainExecutor());
    }

    private synchronized void updateDownloadState(String resId, boolean downloading) {
        // A new map is built from the current value on each change, and the synchronized method
        // runs one change at a time. Example: {a=true} with b starting gives {a=true, b=true}, and
        // then ending a gives {b=true}.
        Map<String, Boolean> map = new ConcurrentHashMap<>(downloadStateMap.getValue() != null ? downloadStateMap.getValue() : Collections.emptyMap());
        if (downloading) {
            map.put(resId, Boolean.TRUE);
        } else {
            map.remove(resId);
        }
        LiveDataHelper.setValueOnMain(downloadStateMap, map);
    }

    @Override
    public void addDownloadListener(ZenModeListener listener, String resId) {
        // Only one listener is kept per resource id; adding another replaces the first.
        soundDownloadListenerMap.put(resId, listener);
    }

    @Override
    public void removeDownloadListener(String resId) {
        soundDownloadListenerMap.remove(resId);
    }

    @Override
    public LiveData<Map<String, Boolean>> getDownloadStateMap() {
        return downloadStateMap;
    }

    @Override
    public void onSoundPlaying(String resId, String tag) {
        LogUtil.debug(TAG, "onSoundPlaying " + resId + " from " + tag);
        // Only the latest id is kept, and cleanSoundCache spares files whose names start with it.
        playingSound = resId;
    }

    @Override
    public void cleanSoundCache(String address, String productId, String deviceName) {
        int eventId = cleanEventId.incrementAndGet();
        LogUtil.info(TAG, "cleanSoundCache " + productId + " " + deviceName + " mac=" + LogUtil.maskAddress(address));
        // State 1 is posted before any file is touched, and state 2 with the same id is posted
        // after the loop. A screen can match both states to its own clean by the event id.
        LiveDataHelper.postValue(soundCleanCacheState, new SoundCacheCleanEvent(eventId, 1));
        ThreadUtils.ThreadHolder.ioExecutor.execute(() -> {
            File[] files = getSourceFile().listFiles();
            // The playing id is read once, so the whole loop keeps the same file. Example: keep
            // "abc" spares "abc.mp3" but deletes "def.mp3", and with no playing sound every file
            // goes.
            String keep = playingSound;
            if (files != null) {
                for (File file : files) {
                    // The sound playing now stays.
                    if (keep == null || !file.getName().startsWith(keep)) {
                        file.delete();
                    }
                }
            }
            // Cleared so no earlier hash match is reused for a file that the loop may have
            // deleted.
            audioHashes.clear();
            LiveDataHelper.postValue(soundCleanCacheState, new SoundCacheCleanEvent(eventId, 2));
        });
    }

    @Override
    public LiveData<SoundCacheCleanEvent> getSoundCleanCacheState() {
        return soundCleanCacheState;
    }

    @Override
    public void onSoundCacheCleared() {
        // Posts state 0 under the latest clean's id, which lets the screen tell that the finished
        // clean has been taken in.
        LiveDataHelper.postValue(soundCleanCacheState, new SoundCacheCleanEvent(cleanEventId.get(), 0));
    }

    /** A download and the listeners that hear its progress. */
    public static class DownloadTask {
        public final CompletableFuture<File> future;
        /**
         * The list is shared with a ListenerProgressCallback, so a caller joining the running
         * download can add its listener here and hear the rest.
         */
        public final List<ZenModeListener> listeners;

        public DownloadTask(CompletableFuture<File> future, List<ZenModeListener> listeners) {
            this.future = future;
            this.listeners = listeners;
        }
    }

    /**
     * Adds nothing to DownloadTask; it takes the same future and listener list.
     */
    public static final class DownloadHolder extends DownloadTask {
        public DownloadHolder(CompletableFuture<File> future, List<ZenModeListener> listeners) {
            super(future, listeners);
        }
    }

    /** Hears a sound's download and hands the progress to the listener of its resource id. */
    public static final class SoundDownloadOwner extends ZenModeListener {
        public final ZenModeRepositoryServerImpl repository;
        public final String resId;

        public SoundDownloadOwner(ZenModeRepositoryServerImpl repository, String resId) {
            this.repository = repository;
            this.resId = resId;
        }

        @Override
        public void onProgress(int progress) {
            // The listener is looked up on every tick, so one registered mid-download hears the
            // remaining progress. Start, completion and error are reported by download, not here.
            Optional.ofNullable(repository.soundDownloadListenerMap.get(resId)).ifPresent(new ZenModeProgressConsumer(this, progress, resId));
        }
    }

    /** Puts a scene's download progress into the progress map of its device. */
    private final class SceneProgressListener extends ZenModeListener {
        /**
         * Holds the device address under which the progress map is stored.
         */
        private final String key;
        private final String resId;

        SceneProgressListener(String key, String resId) {
            this.key = key;
            this.resId = resId;
        }

        @Override
        public void onProgress(int progress) {
            // The cast holds because getSceneDownloadProgress creates every entry as a
            // MutableLiveData.
            MutableLiveData<Map<String, Integer>> data = (MutableLiveData<Map<String, Integer>>) getSceneDownloadProgress(key);
            // The current map is copied and then updated. Example: {s1=40} with s2 at 10 becomes
            // {s1=40, s2=10}, and entries are not removed here when a download ends.
            Map<String, Integer> map = new ConcurrentHashMap<>(data.getValue() != null ? data.getValue() : Collections.emptyMap());
            map.put(resId, progress);
            LiveDataHelper.postValue(data, map);
        }
    }
}
