/*
 * Implements two separate pipeline steps, chosen by constructor. The first constructor (kind 0)
 * receives whether a zen-mode audio resource is already local. If it is, the step returns a
 * completed future of the info; otherwise it joins or starts a download stored in the repository's
 * downloads map under the audio SHA-256, and converts the result with ZenModeEntityConverter. The
 * second constructor (kind 1) receives a downloaded file, copies it to the target, records a
 * checksum in the "melody-model-dress" preferences, deletes the downloaded file and returns the
 * target.
 */
package com.oplus.melody.model.repository.zenmode;

import android.text.TextUtils;

import app.async.ErrorFactory;
import app.melody.PrivacyPreferences;
import app.track2.TrackUtils;

import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.data.ZenModeInfoDO;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public final class ZenModeDownloadFunction implements Function {
    public final int kind;
    /**
     * source, info and label change type with kind. For kind 0 they hold the repository, the
     * ZenModeInfoDO and the listener. For kind 1 they hold the SHA string, the preference key for
     * that SHA, and the file name that also keys the checksum.
     */
    public final Object source;
    public final Object info;
    public final Object label;
    public final long startNanos;
    public final File file;

    public ZenModeDownloadFunction(ZenModeRepositoryServerImpl repository, ZenModeInfoDO zenModeInfoDO, long startNanos, ZenModeListener listener, File file) {
        this.kind = 0;
        this.source = repository;
        this.info = zenModeInfoDO;
        this.startNanos = startNanos;
        this.label = listener;
        this.file = file;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean isLocal = (Boolean) obj;
                ZenModeRepositoryServerImpl repository = (ZenModeRepositoryServerImpl) this.source;
                // Throws NullPointerException right away if the repository is null.
                repository.getClass();
                boolean booleanValue = isLocal.booleanValue();
                ZenModeInfoDO zenModeInfoDO = (ZenModeInfoDO) this.info;
                long startTime = this.startNanos;
                if (booleanValue) {
                    LogUtil.d("ZenModeRepository", "downloadSceneV2 LOCAL " + zenModeInfoDO.getResId() + " time=" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime));
                    return CompletableFuture.completedFuture(zenModeInfoDO);
                }
                // compute hands the remapping function whatever entry is already stored under that
                // SHA-256, so requests for the same audio can share one entry. The entry's future
                // is then converted to the result type.
                return repository.downloads.compute(zenModeInfoDO.getAudioSha256(), new ZenModeDownloadJoinFunction((ZenModeListener) this.label, zenModeInfoDO, this.file, startTime)).future.thenApply(new ZenModeEntityConverter(zenModeInfoDO, 0));
            default:
                File downloaded = (File) obj;
                File target = this.file;
                boolean copied = FileCopyUtils.copy(downloaded, target);
                String name = (String) this.label;
                // On a failed copy, nothing is written to preferences and the downloaded file is
                // not deleted.
                if (!copied) {
                    throw ErrorFactory.create(0, "Failed to downloadResourceFile file " + name);
                }
                String sha = (String) this.source;
                // Without a SHA, the checksum of the copied file is computed and stored instead;
                // for example, an empty SHA stores checksum(target).
                String checksum = TextUtils.isEmpty(sha) ? FileCopyUtils.checksum(target) : sha;
                // The given SHA, which may be empty, goes under the info key, and the chosen
                // checksum goes under the file name.
                PrivacyPreferences.getPreferences("melody-model-dress").edit().putString((String) this.info, sha).putString(name, checksum).apply();
                LogUtil.d("DownloadRepository", "downloadDressResourceFile: success " + name);
                downloaded.length();
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - this.startNanos);
                // The downloaded file is deleted only after the copy and the preference write have
                // both run.
                FileCopyUtils.delete(downloaded);
                return target;
        }
    }

    public ZenModeDownloadFunction(File file, String source, String info, String label, String unused, long startNanos) {
        this.kind = 1;
        this.file = file;
        this.source = source;
        this.info = info;
        this.label = label;
        this.startNanos = startNanos;
    }
}
