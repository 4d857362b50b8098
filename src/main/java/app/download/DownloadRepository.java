/*
 * Supplies one process-wide download repository and the shared helpers that build cache keys for
 * resource, control and popup downloads. getInstance creates a ResourceDownloader in the main
 * process, which downloads locally, and an IpcDownloadRepository in any other process, which
 * forwards each call by message. Each public download helper resolves the device version for the
 * model, builds a cache key from scene, model and version, and hands both to the abstract
 * downloadVersioned. copyToPrivateDir works apart from the download chain, on a finished resource
 * file or directory.
 */
package app.download;

import app.feature.BaseRepository;
import app.ui.attrs3.MelodyUiUtils;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import process.ProcessUtils;

import textformat.NumberText;
import textjoin.PathText;

public abstract class DownloadRepository extends BaseRepository {
    /**
     * Iterated by prefetchAll in list order, so the popup downloads are started before the control
     * download.
     */
    public static final List<String> CHANNELS = Arrays.asList("popup", "control");
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    public static volatile DownloadRepository instance;

    public interface Callback2 {
        void onComplete();
    }
    /**
     * The first call fixes the implementation for the life of the process, because later calls
     * never check the process again.
     */
    public static DownloadRepository getInstance() {
        if (instance == null) {
            synchronized (DownloadRepository.class) {
                if (instance == null) {
                    if (ProcessUtils.isMainProcess(AppContextHolder.appContext)) {
                        instance = new ResourceDownloader();
                    } else {
                        instance = new IpcDownloadRepository();
                    }
                }
            }
        }
        return instance;
    }
    /**
     * The returned path lies under the app's files directory and is built from
     * "melody-model-download" and the model by PathText.appendBoth.
     */
    public static File getModelFile(String model) {
        File filesDir = AppContextHolder.appContext.getFilesDir();
        StringBuilder builder = new StringBuilder("melody-model-download");
        String path = PathText.appendBoth(File.separator, builder, model);
        return new File(filesDir, path);
    }
    public DownloadRepository() {
        super(7000);
    }

    public final CompletableFuture downloadResource(int type, int index, String model) {
        String prefix = NumberText.appendIndex(index, "fetch");
        int localDeviceVersion = EarphoneUtils.resolveVersion(type, model);
        // Locale.ENGLISH keeps the version digits ASCII on any device locale; the prefix is passed
        // on as the scene argument and the final flag is false.
        String cacheKey = String.format(Locale.ENGLISH, "%s_%s_%d", prefix, model, localDeviceVersion);
        return downloadVersioned(localDeviceVersion, cacheKey, model, prefix, false);
    }

    public final CompletableFuture downloadControl(int type, String model) {
        int localDeviceVersion = EarphoneUtils.resolveVersion(type, model);
        // Example: model "M1" at version 12 gives "control_M1_12"; this path passes true as the
        // final flag, unlike prefetchAll's control request.
        String cacheKey = String.format(Locale.ENGLISH, "control_%s_%d", model, localDeviceVersion);
        return downloadVersioned(localDeviceVersion, cacheKey, model, "control", true);
    }

    /**
     * The UI night mode picks the variant, and the two variants use different key suffixes, so
     * each is cached apart.
     */
    public final CompletableFuture<File> downloadPopup(String model, int type, boolean zendMode) {
        if (MelodyUiUtils.isNightMode(AppContextHolder.appContext)) {
            return downloadPopupNight(model, type, zendMode);
        }
        return downloadPopupNormal(model, type, zendMode);
    }

    public final CompletableFuture<File> downloadPopupNight(String model, int type, boolean zendMode) {
        int localDeviceVersion = EarphoneUtils.resolveVersion(type, model);
        // Example: model "M1" at version 12 gives "popup_M1_12_night"; the normal variant differs
        // only in the "_normal" suffix.
        String cacheKey = String.format(Locale.ENGLISH, "popup_%s_%d_night", model, localDeviceVersion);
        return downloadVersioned(localDeviceVersion, cacheKey, model, "popup", zendMode);
    }

    public final CompletableFuture<File> downloadPopupNormal(String model, int type, boolean zendMode) {
        int localDeviceVersion = EarphoneUtils.resolveVersion(type, model);
        String cacheKey = String.format(Locale.ENGLISH, "popup_%s_%d_normal", model, localDeviceVersion);
        return downloadVersioned(localDeviceVersion, cacheKey, model, "popup", zendMode);
    }

    /**
     * Starts the downloads without waiting on them; the returned futures are discarded, so any
     * failure here goes unreported to the caller.
     */
    public final void prefetchAll(int type, String model) {
        for (String scene : CHANNELS) {
            if (scene.equals("popup")) {
                downloadPopupNormal(model, type, false);

                // The night variant is prefetched only when isFeatureSupported returns false.
                if (!DeviceFeatureUtils.isFeatureSupported(AppContextHolder.appContext)) {
                    downloadPopupNight(model, type, false);
                }
            } else {
                // For "control" this builds the same key as downloadControl,
                // "control_<model>_<version>", but passes false as the final flag.
                int localDeviceVersion = EarphoneUtils.resolveVersion(type, model);
                String cacheKey = String.format(Locale.ENGLISH, "%s_%s_%d", scene, model, localDeviceVersion);
                downloadVersioned(localDeviceVersion, cacheKey, model, scene, false);
            }
        }
    }

    /**
     * Copies the named file of a downloaded resource (the resource directory, or the file itself)
     * into the app's private "melody-model-private" directory, and completes with its Uri there.
     */
    public final CompletableFuture<Uri> copyToPrivateDir(String name, File resource) {
        // Runs on the common ForkJoinPool, because supplyAsync is given no executor.
        return CompletableFuture.supplyAsync(() -> {
            // For a directory, name picks the file inside it; for a plain file, name only sets the
            // target's name.
            File source = resource.isDirectory() ? new File(resource, name) : resource;
            File dir = new File(AppContextHolder.appContext.getFilesDir(), "melody-model-private");
            File target = new File(dir, name);
            try {
                // The result of mkdirs is ignored; if the directory cannot be made, the copy
                // throws IOException instead.
                dir.mkdirs();
                // REPLACE_EXISTING overwrites any earlier copy with the same name.
                Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                // Wrapping in CompletionException makes the future complete exceptionally with the
                // IOException as its cause.
                throw new CompletionException(e);
            }
            return Uri.fromFile(target);
        });
    }

    public abstract CompletableFuture<File> downloadFile(String model, String filename, String downloadUrl);
    public abstract CompletableFuture<File> downloadFileWithMode(String model, String filename, String calendarUrl, String calendarHash, String extra, ZenModeListener listener);
    public abstract CompletableFuture<File> downloadZip(String resourceId, String model, String calendarHash, ZenModeListener listener);
    public abstract CompletableFuture downloadVersioned(int currentVersion, String resourceId, String model, String listener, boolean scene);
}
