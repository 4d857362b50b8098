package app.download;

import android.os.Bundle;
import android.os.Message;

import app.async.MessengerServerHelper;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.NetworkDownloader;
import com.oplus.melody.model.repository.zenmode.MessageZenModeListener;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * The main process's downloads (DownloadRepository.getInstance there): resources are fetched from
 * the resource server, checked against their SHA-256 and installed under
 * DownloadRepository.getModelFile(key); one download runs per key at a time. Other processes
 * reach it through IpcDownloadRepository (messages 7001, 7003, 7004, 7005).
 */
public final class ResourceDownloader extends DownloadRepository {
    private static final String TAG = "DownloadRepository";
    /** Told after each control resource download (ResultMapper2); guarded by itself. */
    public final ArrayList<DownloadRepository.Callback2> callbacks = new ArrayList<>();
    private final ConcurrentHashMap<String, CompletableFuture<File>> running = new ConcurrentHashMap<>();

    /**
     * Downloads the zip at url, checks it against sha256 and unpacks it into
     * getModelFile(key); completes with that directory.
     */
    public CompletableFuture<File> download(String key, String url, String sha256, ZenModeListener listener) {
        long start = System.nanoTime();
        LogUtil.d(TAG, "download " + key);
        return NetworkDownloader.getInstance().downloadFile(url, sha256, "SHA-256", listener)
                .thenApply(new ZipDownloader(start, getModelFile(key), key, sha256))
                .thenApply(File.class::cast);
    }

    /** Runs the download of key once at a time: a second call while one runs gets the same future. */
    private CompletableFuture<File> once(String key, java.util.function.Supplier<CompletableFuture<File>> start) {
        CompletableFuture<File> future = running.computeIfAbsent(key, k -> start.get());
        future.whenComplete((file, error) -> running.remove(key, future));
        return future;
    }

    @Override
    public CompletableFuture<File> downloadZip(String resourceId, String url, String hash, ZenModeListener listener) {
        return once(resourceId, () -> download(resourceId, url, hash, listener));
    }

    /** A single file (not a zip): kept as getModelFile(name), checked against sha256. */
    @Override
    public CompletableFuture<File> downloadFile(String name, String url, String sha256) {
        File target = getModelFile(name);
        return once(name, () -> NetworkDownloader.getInstance().downloadFile(url, sha256, "SHA-256", null)
                .thenApply(file -> install(file, target)));
    }

    /**
     * A file of a model's resources: kept as filename inside getModelFile(model), reused while it
     * is there, else downloaded (checked against hash) with the listener told the progress.
     */
    @Override
    public CompletableFuture<File> downloadFileWithMode(String model, String filename, String url, String hash, String extra, ZenModeListener listener) {
        File target = new File(getModelFile(model), filename);
        if (target.isFile()) {
            return CompletableFuture.completedFuture(target);
        }
        return once(model + "/" + filename, () -> NetworkDownloader.getInstance().downloadFile(url, hash, "SHA-256", listener)
                .thenApply(file -> install(file, target)));
    }

    private static File install(File downloaded, File target) {
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        if (target.exists()) {
            target.delete();
        }
        if (!downloaded.renameTo(target)) {
            downloaded.delete();
            throw app.async.ErrorFactory.create(0, "Failed to install " + target);
        }
        return target;
    }

    /**
     * The resource of a product's scene at a version: the cached directory when it is still
     * valid, else the resource info from the server and its download (DownloadTask picks the
     * pipeline by scene). Its entry is apart from the zip download's, which runs under cacheKey
     * itself: under one key the versioned download would wait for itself.
     */
    @Override
    public CompletableFuture downloadVersioned(int version, String cacheKey, String model, String scene, boolean control) {
        return once("versioned/" + cacheKey, () -> CompletableFuture.supplyAsync(() -> new DownloadTask(version, scene, cacheKey, model, this).get())
                .thenCompose((Function<Object, CompletableFuture<File>>) task -> (CompletableFuture<File>) task));
    }

    @Override
    public boolean handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 7001:
                MessengerServerHelper.completeMessage(msg, downloadZip(data.getString("arg1"), data.getString("arg2"),
                        data.getString("arg3"), new MessageZenModeListener(msg, 0)));
                return true;
            case 7003:
                MessengerServerHelper.completeMessage(msg, downloadFileWithMode(data.getString("arg1"), data.getString("arg2"),
                        data.getString("arg3"), data.getString("arg4"), data.getString("arg5"), null));
                return true;
            case 7004:
                // The sender puts resourceId under arg1, the model under arg2 and the version under arg3.
                MessengerServerHelper.completeMessage(msg, downloadVersioned(data.getInt("arg3"), data.getString("arg1"),
                        data.getString("arg2"), data.getString("arg4"), data.getBoolean("arg5")));
                return true;
            case 7005:
                MessengerServerHelper.completeMessage(msg, downloadFile(data.getString("arg1"), data.getString("arg2"),
                        data.getString("arg3")));
                return true;
            default:
                return false;
        }
    }
}
