/*
 * Decides, for one download key, whether to reuse a running zen mode audio download or start a new
 * one, and returns the holder that tracks it. A running holder gains the caller's listener.
 * Otherwise a fresh listener list is created and MelodyHttpClient downloads the audio, with its
 * expected SHA-256 value passed along. ZenModeFileMover then moves the finished file into place.
 */
package com.oplus.melody.model.repository.zenmode;

import com.oplus.melody.model.net.MelodyHttpClient;
import com.oplus.melody.model.net.data.ZenModeInfoDO;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

public final class ZenModeDownloadJoinFunction implements BiFunction {
    public final ZenModeListener listener;
    public final ZenModeInfoDO info;
    public final File targetFile;
    public final long startTime;

    public ZenModeDownloadJoinFunction(ZenModeListener listener, ZenModeInfoDO zenModeInfoDO, File file, long startTime) {
        this.listener = listener;
        this.info = zenModeInfoDO;
        this.targetFile = file;
        this.startTime = startTime;
    }

    @Override // java.util.function.BiFunction
    public final Object apply(Object obj, Object obj2) {
        String key = (String) obj;
        ZenModeRepositoryServerImpl.DownloadHolder downloadHolder = (ZenModeRepositoryServerImpl.DownloadHolder) obj2;
        ZenModeListener zenModeListener = this.listener;
        // Join a download that is still running instead of starting another one
        if (downloadHolder != null && !downloadHolder.future.isDone()) {
            if (zenModeListener != null) {
                downloadHolder.listeners.add(zenModeListener);
            }
            return downloadHolder;
        }
        LinkedList linkedList = new LinkedList<>();
        if (zenModeListener != null) {
            linkedList.add(zenModeListener);
        }
        MelodyHttpClient client = MelodyHttpClient.getInstance();
        ZenModeInfoDO zenModeInfoDO = this.info;
        // The same list object goes to the progress callback and to the new holder, and a null
        // listener is never added to it.
        CompletableFuture future = client.download(zenModeInfoDO.getAudioUrl(), zenModeInfoDO.getAudioSha256(), "SHA-256", new ListenerProgressCallback(linkedList))
                .thenApply(new ZenModeFileMover(this.targetFile, zenModeInfoDO, this.startTime));
        return new ZenModeRepositoryServerImpl.DownloadHolder(future, linkedList);
    }
}
