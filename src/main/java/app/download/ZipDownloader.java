/*
 * Finishes a zip download. It writes the downloaded file through FileCopyUtils.writeStreamTo into
 * a fresh temporary directory under the cache directory, then moves that into the destination
 * directory. On success it records two entries in the "melody-model-download" preferences and
 * returns the destination. On failure it logs and throws an ErrorFactory error. Both the temporary
 * directory and the downloaded file are always deleted, whatever the outcome.
 */
package app.download;

import app.async.ErrorFactory;
import app.melody.PrivacyPreferences;
import app.track2.TrackUtils;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public final class ZipDownloader implements Function {
    public final long startNanos;
    public final String resourceName;
    public final String modelName;
    public final File destDir;

    public ZipDownloader(long startNanos, File file, String resourceName, String modelName) {
        this.destDir = file;
        this.resourceName = resourceName;
        this.modelName = modelName;
        this.startNanos = startNanos;
    }
    @Override
    public final Object apply(Object file) {
        File targetDir = this.destDir;
        String url = this.resourceName;
        String modelHash = this.modelName;
        long startNanos = this.startNanos;
        File downloadedFile = (File) file;
        // A random UUID gives each run its own temporary path, so concurrent runs cannot write
        // into the same directory.
        File cacheDir = new File(AppContextHolder.appContext.getCacheDir(), UUID.randomUUID().toString());
        try {
            try (FileInputStream fileInputStream = new FileInputStream(downloadedFile)) {
                // Both steps must return true; if either returns false, control falls through to
                // the throw below.
                if (FileCopyUtils.writeStreamTo(fileInputStream, cacheDir) && FileCopyUtils.moveFileTo(cacheDir, targetDir)) {
                    // Example: a resourceName of "popup_M1_12_normal" stores modelName under
                    // "popup_M1_12_normal.zip" and a hash of the moved directory under
                    // "popup_M1_12_normal".
                    PrivacyPreferences.getPreferences("melody-model-download").edit()
                            .putString(url + ".zip", modelHash)
                            .putString(url, FileCopyUtils.computeFileHash(targetDir))
                            .apply();

                    long length = downloadedFile.length();
                    TimeUnit timeUnit = TimeUnit.NANOSECONDS;
                    long elapsedTime = System.nanoTime() - startNanos;
                    long millis = timeUnit.toMillis(elapsedTime);

                    // TrackUtils.ensureServiceReady is called on the success path just before the
                    // return.
                    TrackUtils.ensureServiceReady();
                    return targetDir;
                }
            }
        } catch (Exception exc) {
            LogUtil.error("DownloadRepository", "downloadZipFile", exc);
        } finally {
            // The finally block runs before the return and before the throw, so on success the
            // result lives only in the moved destination.
            FileCopyUtils.deleteFile(cacheDir);
            FileCopyUtils.deleteFile(downloadedFile);
        }
        // Reached after a false result from writing or moving, or after a logged exception; the
        // message names the resource.
        throw ErrorFactory.create(0, "Failed to download file " + url);
    }
}
