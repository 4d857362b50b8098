/*
 * Function with two uses, picked by kind. Kind 0 runs after a Void stage: it queries device state,
 * feeds the status to a NoiseReductionSetConsumer, and finishes with a ConsumerDispatch on the
 * same context. Any other kind takes a File for a ResourceDownloader. A directory is returned at
 * once; otherwise the result is a chain that fetches resource info for a "fetch" scene, maps it
 * and downloads it.
 */
package app.noisereduction;

import app.download.DownloadStep;
import app.hearing.ResultMapper;

import android.content.Context;

import app.callback.ConsumerDispatch;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.NetworkDownloader;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.mydevices.devicecard.noisereduction.NoiseReductionCommand;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import app.download.ResourceDownloader;

public final class NoiseReductionTask implements Function {

    public final int kind;
    public final Object target;
    public final String productId;
    public final int color;
    public final int modelId;
    public final String source;

    public final Object apply(Object obj) {
        int i8 = this.color;
        String str2 = this.productId;
        switch (this.kind) {
            case 0:
                Void r5 = (Void) obj;
                // The consumer receives productId as its address and modelId as its mode type, so
                // its address check compares against productId.
                NoiseReductionSetConsumer noiseReductionSetConsumer = new NoiseReductionSetConsumer((Context) this.target, this.productId, this.source, this.modelId);
                CompletableFuture<Void> completableFuture = NoiseReductionCommand.pendingCommand;
                // queryStateAsync gets color, then productId. The returned future completes only
                // after the consumer and the ConsumerDispatch (kind 21) have run.
                return EarphoneRepository2.getInstance().queryStateAsync(i8, str2).thenAccept(noiseReductionSetConsumer).whenComplete(new ConsumerDispatch((Context) this.target, 21));
            default:
                File file = (File) obj;
                ResourceDownloader resDownloader = (ResourceDownloader) this.target;
                resDownloader.getClass();
                LogUtil.debug("DownloadRepository", "downloadFetchResource productId=" + this.productId + ", color=" + this.color + ", modelId=" + this.modelId);
                NetworkDownloader repository = NetworkDownloader.getInstance();
                // The resource of the "fetch<modelId>" scene: the answer is read as a
                // ResourceInfoDO and downloaded into the cache under source, as for other scenes.
                String scene = "fetch" + this.modelId;
                // For modelId 3 the scene is "fetch3". The same scene, productId and color are
                // also passed to DownloadStep, whose last argument is 1.
                CompletableFuture thenCompose = repository.fetchResourceInfo(this.color, scene, this.productId).thenApply(new ResultMapper(repository, 24)).thenCompose(new DownloadStep(resDownloader, this.source, scene, this.productId, this.color, 1));
                // An existing directory gives a completed future holding it; otherwise the caller
                // waits on the fetch-and-download chain.
                if (file.isDirectory()) {
                    return CompletableFuture.completedFuture(file);
                }
                return thenCompose;
        }
    }

    /**
     * Argument order is target, productId, color, modelId, source, then kind.
     */
    public NoiseReductionTask(Object obj, String str, int i3, int i8, String str2, int i10) {
        this.kind = i10;
        this.target = obj;
        this.productId = str;
        this.color = i3;
        this.modelId = i8;
        this.source = str2;
    }
}
