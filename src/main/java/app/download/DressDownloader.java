/*
 * Decides, given a File, whether a dress resource has to be downloaded. If the path is an existing
 * regular file, it completes at once with that file. Otherwise it downloads the URL through
 * NetworkDownloader, checked against the given hash with SHA-256, and reports progress to the
 * listener. The downloaded result then passes through ZenModeDownloadFunction, which gets the
 * target, the hash, both keys and the timestamp.
 */
package app.download;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.NetworkDownloader;
import com.oplus.melody.model.repository.zenmode.ZenModeDownloadFunction;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public final class DressDownloader implements Function {
    public final String key;
    public final String url;
    public final String hash;
    public final ZenModeListener listener;
    public final File targetDir;
    public final String key2;
    public final String key3;
    public final long timestamp2;

    public DressDownloader(String key, String url, String hash, ZenModeListener zenModeListener, File file, String key2, String key3, long timestamp) {
        this.key = key;
        this.url = url;
        this.hash = hash;
        this.listener = zenModeListener;
        this.targetDir = file;
        this.key2 = key2;
        this.key3 = key3;
        this.timestamp2 = timestamp;
    }

    @Override
    public final Object apply(Object obj) {
        File targetDir = (File) obj;
        // isFile is false both for a missing path and for a directory, so either case starts a
        // download.
        if (targetDir.isFile()) {
            return CompletableFuture.completedFuture(targetDir);
        }
        String logStr = this.key;
        String logTag = "DownloadRepository";
        LogUtil.debug(logTag, "downloadDressResourceFile: start " + logStr);
        NetworkDownloader networkDownloader = NetworkDownloader.getInstance();
        ZenModeListener zenModeListener = this.listener;
        String url = this.url;
        String hash = this.hash;
        String hashAlgorithm = "SHA-256";
        CompletableFuture downloadFile = networkDownloader.downloadFile(url, hash, hashAlgorithm, zenModeListener);
        File dst = this.targetDir;
        String key3 = this.key3;
        long timestamp = this.timestamp2;
        String key2 = this.key2;
        // The apply result is itself a future, so this function has to be composed, not applied,
        // to avoid a nested future.
        return downloadFile.thenApply(new ZenModeDownloadFunction(dst, hash, key2, logStr, key3, timestamp));
    }
}
