/*
 * Provides a Function with four unrelated uses chosen by mode, each reading first, second and
 * index as different types. Mode 0 chains an ear scan data send after a hearing detection send.
 * Mode 1 picks the first usable of three discovery config futures. Mode 2 recovers from a failed
 * default resource download with a cached entry. Any other mode notifies download callbacks and
 * content observers, then passes the file through.
 */
package app.hearing;

import android.net.Uri;

import app.async.ShareAudioHelper;
import app.download.DownloadRepository;
import app.download.ResourceDownloader;
import app.resource.DetailRepository;
import app.resource.ProductResource;
import com.oplus.melody.app.discovery.BackgroundCallback;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class ResultMapper2 implements Function {
    public final int mode;
    public final Object first;
    public final Object second;
    public final int index;

    public ResultMapper2(Object first, Object second, int index, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.index = index;
    }

    @Override // java.util.function.Function
    public final Object apply(Object input) {
        switch (this.mode) {
            case 0:
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) input;
                HearingEnhancementListFragment hearingEnhancementListFragment = (HearingEnhancementListFragment) this.first;
                // Mode 0 returns a CompletableFuture on every path, so it suits thenCompose. The
                // same status is passed on unless the device is ready, ear scan data exists and
                // the first send returned status 0.
                if (!hearingEnhancementListFragment.viewModel.isDeviceReady()) {
                    return CompletableFuture.completedFuture(setCommandStatusDTO);
                }
                HearingEnhanceDataDTO hearingEnhanceDataDTO = (HearingEnhanceDataDTO) this.second;
                if (hearingEnhanceDataDTO.getEarScanData() == null) {
                    return CompletableFuture.completedFuture(setCommandStatusDTO);
                }
                if (setCommandStatusDTO.getSetCommandStatus() != 0) {
                    return CompletableFuture.completedFuture(setCommandStatusDTO);
                }
                LogUtil.d("HearingEnhancementListFragment", "sendProcessHearingDetectionData send success, start sendProcessEarScanData");
                // Only in that case does the ear scan send run, using the same device address, a
                // fixed 3 and this mapper's index.
                return HearingEnhancementRepository.getInstance().sendEarScanData(hearingEnhancementListFragment.viewModel.deviceAddress, 3, this.index, hearingEnhanceDataDTO.getEarScanData());
            case 1:
                CompletableFuture[] futures = (CompletableFuture[]) this.first;
                // join blocks until each future completes and throws if it failed. The order is
                // futures[0], then futures[1], then futures[2]. Each of the first two is used only
                // if it is non-null with non-null discovery states, and futures[2] is returned as
                // is, even null. Example: productId "p1" with index 2 logs "p1_popup_2" when the
                // first future wins.
                BackgroundCallback backgroundCallback = (BackgroundCallback) futures[0].join();
                String productId = (String) this.second;
                int configIndex = this.index;
                if (backgroundCallback != null && backgroundCallback.getDiscoveryStates() != null) {
                    LogUtil.d("DiscoveryDialogViewModel", "getZipConfig " + productId + "_popup_" + configIndex);
                } else {
                    backgroundCallback = (BackgroundCallback) futures[1].join();
                    if (backgroundCallback != null && backgroundCallback.getDiscoveryStates() != null) {
                        LogUtil.d("DiscoveryDialogViewModel", "getZipConfig(mergePopupConfig) " + productId + "_popup_" + configIndex);
                    } else {
                        LogUtil.d("DiscoveryDialogViewModel", "getZipConfig " + productId + "_control_" + configIndex);
                        backgroundCallback = (BackgroundCallback) futures[2].join();
                    }
                }
                return backgroundCallback;
            case 2:
                LogUtil.w("DetailRepository", "downloadDefaultSource, " + ((Throwable) input));
                ConcurrentHashMap concurrentHashMap = ((DetailRepository) this.first).cache;
                String resourceId = (String) this.second;
                // The key is built from index and resourceId, and the lookup returns null when
                // nothing is cached, so the failure becomes a null result instead of an exception.
                return (ProductResource) concurrentHashMap.get(DetailRepository.CacheKeys.buildCacheKey(this.index, resourceId));
            default:
                ResourceDownloader resourceDownloader = (ResourceDownloader) this.first;
                String resourceName = (String) this.second;
                int resourceIndex = this.index;
                File file = (File) input;
                // Callbacks are invoked while the list's lock is held, so other code synchronizing
                // on the list waits until all of them have run; the size is read once, before the
                // loop.
                synchronized (resourceDownloader.callbacks) {
                    ArrayList callbackList = resourceDownloader.callbacks;
                    int size = callbackList.size();
                    int position = 0;
                    while (position < size) {
                        Object callback = callbackList.get(position);
                        position++;
                        ((DownloadRepository.Callback2) callback).onComplete();
                    }
                }
                if (ShareAudioHelper.isShareFeatureEnabled() && file != null && file.exists()) {
                    LogUtil.d("DownloadRepository", "controlResource downloaded:" + file.getAbsolutePath());
                    // Observers of the control_resource path are told about the resource name
                    // joined to its index; for example, name "r" with index 1 gives the segment
                    // "r_1". This happens only when sharing is enabled and the file exists.
                    Uri uri = Uri.parse("content://com.oplus.melody.providers.MelodyProvider").buildUpon().appendPath("control_resource").appendPath(resourceName + "_" + resourceIndex).build();
                    AppContextHolder.appContext.getContentResolver().notifyChange(uri, null);
                }
                // The file passes through unchanged, null included, so later stages see the same
                // value.
                return file;
        }
    }
}
