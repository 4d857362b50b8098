package com.oplus.melody.model.repository.zenmode;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.db.ZenModeEntity;
import com.oplus.melody.model.net.data.ZenModeInfoDO;

import app.feature.BaseRepository;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Zen mode scenes and sounds of the earphones: their lists, downloads, the scene each device plays
 * and the sound cache. getInstance makes the main-process repository once.
 */
public abstract class ZenModeRepository extends BaseRepository {
    /** Preferences and files directory of the scenes. */
    public static final String SCENE_DIR = "melody-model-zen2";
    /** Preferences and files directory of the sounds. */
    public static final String SOUND_DIR = "melody-model-sound";

    private static volatile ZenModeRepository instance;

    public ZenModeRepository() {
        super(6000);
    }

    public static ZenModeRepository getInstance() {
        if (instance == null) {
            synchronized (ZenModeRepository.class) {
                if (instance == null) {
                    // The app runs in one process (the manifest declares no other).
                    instance = new ZenModeRepositoryServerImpl();
                }
            }
        }
        return instance;
    }

    // Files. A resource is stored under its directory by its audio SHA-256 (the resource id when
    // it has none), keeping the extension of its URL, so two scenes with the same audio share it.

    public static File getDownloadFile(String url, String sha256) {
        return getFile(AppContextHolder.appContext.getFilesDir(), SOUND_DIR, fileName(url, sha256, null));
    }

    public static File getResourceFile(ZenModeInfoDO info, String dir) {
        return getFile(AppContextHolder.appContext.getFilesDir(), dir, fileName(info.getAudioUrl(), info.getAudioSha256(), info.getResId()));
    }

    public static File getResourceFile(ZenModeInfoDO info) {
        return getResourceFile(info, SCENE_DIR);
    }

    public static File getSceneFile(ZenModeInfoDO info) {
        return getResourceFile(info, SCENE_DIR);
    }

    public static File getResFile(ZenModeInfoDO info) {
        return getResourceFile(info, SCENE_DIR);
    }

    public static File getSoundFile(ZenModeInfoDO info) {
        return getResourceFile(info, SOUND_DIR);
    }

    /** The directory that holds the downloaded sounds. */
    public static File getSourceFile() {
        return new File(AppContextHolder.appContext.getFilesDir(), SOUND_DIR);
    }

    /** A file in the scene cache (frames and pictures of the scene videos); its directory exists. */
    public static File getCacheFile(String name) {
        return getFile(AppContextHolder.appContext.getCacheDir(), SCENE_DIR, name);
    }

    public static File getFile(String name) {
        return getCacheFile(name);
    }

    private static File getFile(File root, String dir, String name) {
        File parent = new File(root, dir);
        if (!parent.isDirectory()) {
            parent.mkdirs();
        }
        return new File(parent, name);
    }

    private static String fileName(String url, String sha256, String resId) {
        String name = TextUtils.isEmpty(sha256) ? resId : sha256;
        if (url != null) {
            String path = url;
            int end = path.indexOf('?');
            if (end >= 0) {
                path = path.substring(0, end);
            }
            int dot = path.lastIndexOf('.');
            if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
                name += path.substring(dot);
            }
        }
        return name;
    }

    // Scenes

    /** The scenes of a product in a colour, read from the cache or the server. */
    public abstract CompletableFuture<List<ZenModeInfoDO>> fetchScenes(int colorId, String productId);

    public final CompletableFuture<List<ZenModeInfoDO>> refreshPlayState(int colorId, String productId) {
        return fetchScenes(colorId, productId);
    }

    /** The zen mode configuration of a device (its resource zip), downloaded when missing. */
    public abstract CompletableFuture<ZenModeInfo> fetchZenModeInfo(String address, int colorId, String productId, String tag);

    /**
     * The scene's resource file in dir, downloaded when it is not there; listener (may be null)
     * hears the progress. Completes with the scene.
     */
    public abstract CompletableFuture<ZenModeInfoDO> downloadResource(ZenModeInfoDO info, String dir, ZenModeListener listener);

    public final CompletableFuture<ZenModeInfoDO> downloadScene(ZenModeInfoDO info, String dir, ZenModeListener listener) {
        return downloadResource(info, dir, listener);
    }

    public final CompletableFuture<ZenModeInfoDO> fetchResource(ZenModeInfoDO info, String dir, ZenModeListener listener) {
        return downloadResource(info, dir, listener);
    }

    /** The scene chosen for a device (null until one is). */
    public abstract LiveData<ZenModeInfoDO> getActiveSceneLiveData(String address);

    public final LiveData<ZenModeInfoDO> getSceneState(String address) {
        return getActiveSceneLiveData(address);
    }

    /** Download progress (0 to 100) of the scenes being downloaded, by resource id. */
    public abstract LiveData<Map<String, Integer>> getSceneDownloadProgress(String address);

    public abstract void selectScene(String address, String resId);

    // Playing

    public abstract void startZenMode(String address, ZenModeInfoDO scene, String tag);

    public abstract void stopZenMode(String address, String tag);

    /** What the device plays. */
    public abstract LiveData<ZenModePlayStateDTO> getPlayStateLiveData(String address);

    public final LiveData<ZenModePlayStateDTO> getZenModeLiveData(String address) {
        return getPlayStateLiveData(address);
    }

    /** Reads again what the connected devices play. */
    public abstract void refresh();

    /** The stored zen mode entries of a product in a colour. */
    public abstract List<ZenModeEntity> getZenModeList(String productId, String colorId);

    // Sounds

    /** Downloads a sound (or scene) into dir; the registered listeners of its resource id hear it. */
    public abstract void download(ZenModeInfoDO info, String dir);

    public abstract void addDownloadListener(ZenModeListener listener, String resId);

    public abstract void removeDownloadListener(String resId);

    /** Which sounds are downloading (true) by resource id. */
    public abstract LiveData<Map<String, Boolean>> getDownloadStateMap();

    public abstract void onSoundPlaying(String resId, String tag);

    /** Deletes the downloaded sounds of a device; getSoundCleanCacheState tells its progress. */
    public abstract void cleanSoundCache(String address, String productId, String deviceName);

    public abstract LiveData<SoundCacheCleanEvent> getSoundCleanCacheState();

    /** Called once the screen has taken in a finished clean. */
    public abstract void onSoundCacheCleared();
}
