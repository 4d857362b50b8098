/*
 * Runnable with two jobs, chosen by type. Type 0 reports an earbuds-connect tracking event: it
 * looks up the earphone by DeviceInfo address, collects product id, MAC, firmware version and
 * battery text, and dispatches a ConnectionBatteryReport on the common ForkJoinPool. Any other
 * type loads product resources for a DetailMainViewModel, publishing a cached ProductResource at
 * once and starting downloads when files are absent. The target and argument fields are cast per
 * branch, so callers must pair them as that branch expects.
 */
package com.oplus.melody.model.repository.earphone;

import android.text.TextUtils;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.FeatureOptions;
import app.async.TimeoutFuture;
import app.detail4.SourceDownloadCallback;
import app.detail4.SourceRequestCallback;
import app.dispatch.DispatchRunnable;
import app.earbuds.ConnectionBatteryReport;
import app.resource.ProductResource;
import app.resource.ResourceRepository;
import app.track.TrackEvent;
import app.track2.TrackUtils;
import app.util.convert.BundleHelper;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class EarbudsConnectTask implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;
    /**
     * Passed to ConnectionBatteryReport in type 0; for other types it is the color id used for
     * resource lookups and downloads.
     */
    public final int typeId;
    /**
     * Passed to the report in type 0; for other types it is the request time given to both
     * download callbacks.
     */
    public final long timestamp;

    public EarbudsConnectTask(Object obj, Object obj2, int typeId, long timestamp, int type) {
        this.type = type;
        this.target = obj;
        this.argument = obj2;
        this.typeId = typeId;
        this.timestamp = timestamp;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object argument = this.argument;
        Object target = this.target;
        switch (this.type) {
            case 0:
                EarphoneRepository earphoneRepository = (EarphoneRepository) target;
                earphoneRepository.getClass();
                EarphoneDTO findEarphone = earphoneRepository.findEarphone(((DeviceInfo) argument).getDeviceAddress());
                // An address with no known earphone produces no report.
                if (findEarphone != null) {
                    String productId = findEarphone.getProductId();
                    String macAddress = findEarphone.getMacAddress();
                    String resolveVersion = EarphoneUtils.getFirmwareVersion(findEarphone);
                    String resolveConnectType = EarphoneUtils.getBatteries(findEarphone);
                    // The report carries flag 10 when FeatureOptions.sellMode is set and 1
                    // otherwise.
                    int flag = FeatureOptions.sellMode ? 10 : 1;
                    // A report with an empty product id, or a product id and MAC that fail
                    // TrackUtils.isValidAddress, is dropped with a warning.
                    if (TextUtils.isEmpty(productId) || !TrackUtils.isValidAddress(productId, macAddress)) {
                        BundleHelper.logWarning("trackEarbudsConnect, someone is null, earbudsId: ", productId, "AppTrackHelper");
                        return;
                    }
                    ConnectionBatteryReport connectReport = new ConnectionBatteryReport(resolveConnectType, this.typeId, flag, this.timestamp, productId, macAddress, resolveVersion);
                    TrackEvent event = new TrackEvent("melody_earbuds_connect", "10610001");
                    // The dispatch runs on the common pool, so run() returns without waiting for
                    // it.
                    ForkJoinPool.commonPool().execute(new DispatchRunnable(25, connectReport, event));
                    return;
                }
                return;
            default:
                DetailMainViewModel detailMainViewModel = (DetailMainViewModel) target;
                detailMainViewModel.getClass();
                ResourceRepository resourceRepository = ResourceRepository.Companion.getInstance();
                String productId2 = (String) argument;
                int colorId = this.typeId;
                ProductResource resource = resourceRepository.getResource(colorId, productId2);
                LogUtil.log("DetailMainViewModel", new StringBuilder("requestAllSource.getDetailSource, productId: ").append(productId2).append(", colorId: ").append(colorId).append(", sourceDTO: ").append(resource).toString());
                // A cached resource is published right away, even when a full download follows
                // below.
                if (resource != null) {
                    detailMainViewModel.sourceData.updateValue(resource);
                }
                long requestTime = this.timestamp;
                // If the cache has a model or webp path, only a missing picture path triggers
                // downloadDefaultSource with callback mode 1. If a picture is also present,
                // nothing is fetched.
                if (resource != null && (!TextUtils.isEmpty(resource.getModelFilePath()) || !TextUtils.isEmpty(resource.getWebpFilePath()))) {
                    if (TextUtils.isEmpty(resource.getPicFilePath())) {
                        ((CompletableFuture) ResourceRepository.Companion.getInstance().downloadDefaultSource(colorId, productId2)).whenComplete(new SourceDownloadCallback(detailMainViewModel, productId2, colorId, requestTime, 1));
                        return;
                    }
                    return;
                }
                // Reached with no cached resource, or one with empty model and webp paths, for
                // example one with only a picture. downloadSource then runs with callback mode 0,
                // and TimeoutFuture applies a one-second limit to that future, reporting the
                // outcome to SourceRequestCallback.
                CompletableFuture whenComplete = ((CompletableFuture) ResourceRepository.Companion.getInstance().downloadSource(colorId, productId2)).whenComplete(new SourceDownloadCallback(detailMainViewModel, productId2, colorId, requestTime, 0));
                new TimeoutFuture<>(whenComplete, 1L, TimeUnit.SECONDS).whenComplete(new SourceRequestCallback(detailMainViewModel, productId2, colorId, requestTime, 0));
                return;
        }
    }
}
