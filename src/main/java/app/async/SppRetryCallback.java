/*
 * Two Function2 callbacks. Used as a cache remapping function, it keeps a usable entry or builds a
 * new CompletableFutureCache.Entry from a Supplier. Used as the completion handler of an SPP
 * retry, it turns the result into a status and logs it. It then optionally schedules a main-thread
 * task on failure, notifies the connect callback two seconds later and reports success or failure
 * on the common ForkJoinPool. The constructor chosen fixes kind and how source and target are
 * cast.
 */
package app.async;

import android.os.SystemClock;

import app.dress.task.TaskRunnable;
import app.quaverex.CallbackNotifier;
import app.quaverex.FeatureKeys;
import app.quaverex.RenmeZoConnectSppManager;
import app.zenmode.scene.BackgroundTaskRunnable;
import app.util.convert.BundleHelper;
import fragment.callbacks.ReportLogger;
import androidx.core.util.Supplier;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class SppRetryCallback implements kotlin.jvm.functions.Function2 {
    // 0: computes a cache entry, 1: handles the SPP retry result
    public final int kind;
    public final String address;
    /**
     * For kind 0, a persistent entry never expires by time; for kind 1, persistent enables the
     * main-thread task on failure.
     */
    public final boolean persistent;
    public final Object source;
    public final Object target;

    public SppRetryCallback(String address, boolean persistent, FeatureKeys.FeatureKey featureKey, RenmeZoConnectSppManager.ConnectCallback connectCallback) {
        this.kind = 1;
        this.address = address;
        this.persistent = persistent;
        this.source = featureKey;
        this.target = connectCallback;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        SetCommandStatusDTO setCommandStatusDTO;
        int setCommandStatus;
        switch (this.kind) {
            case 0:
                CompletableFutureCache.Entry entry2 = (CompletableFutureCache.Entry) second;
                // An entry is reused if its future has not failed and it is either persistent or
                // unexpired. A future that is still running counts as not failed, so callers share
                // it.
                if (entry2 != null && !entry2.getFuture().isCompletedExceptionally() && (this.persistent || entry2.getExpiresAtMillis() > SystemClock.uptimeMillis())) {
                    return entry2;
                }
                LogUtil.debug("MelodyCompletableFutureCache", "compute new " + this.address, null);
                // The supplier is called only here, so a reused entry never starts new work; the
                // new entry lives for the cache's ttl.
                return new CompletableFutureCache.Entry((CompletableFuture) ((Supplier) this.source).get(), ((CompletableFutureCache) this.target).getTtlMillis());
            default:
                setCommandStatusDTO = (SetCommandStatusDTO) first;
                Throwable error = (Throwable) second;
                if (setCommandStatusDTO != null) {
                    setCommandStatus = setCommandStatusDTO.getSetCommandStatus();
                } else {
                    // A null DTO is treated as status -1, which counts as a failure below.
                    setCommandStatus = -1;
                }
                StringBuilder sb = new StringBuilder("retryConnectSpp.whenComplete, status: ");
                sb.append(setCommandStatus);
                sb.append(", addr: ");
                String address = this.address;
                ReportLogger.appendAndLog(sb, address, "m_spp_le.RenmeZoConnectSppManager", error);
                // Example: status 0 with no error skips this. Status -1, or any error, with
                // persistent set posts TaskRunnable(3) to the main thread.
                if (this.persistent && (setCommandStatus != 0 || error != null)) {
                    ThreadUtils.runOnMainThread(new TaskRunnable(3));
                }
                BundleHelper.logVerbose("retryConnectSpp.callback, addr: ", LogUtil.redact(address), "m_spp_le.RenmeZoConnectSppManager");
                // The connect callback is notified after a fixed 2000 ms delay on the main
                // handler, whatever the status.
                ThreadUtils.ThreadHolder.mainHandler.postDelayed(new CallbackNotifier((RenmeZoConnectSppManager.ConnectCallback) this.target, address, setCommandStatus, 0), TimeUnit.SECONDS.toMillis(2L));
                FeatureKeys.FeatureKey featureKey = (FeatureKeys.FeatureKey) this.source;
                // 2 reports status 0 and -2 any other status, including -1 from a null DTO. An
                // error alone does not change this value.
                int i = setCommandStatus == 0 ? 2 : -2;
                ForkJoinPool.commonPool().execute(new BackgroundTaskRunnable(address, featureKey.id, i, 3));
                return kotlin.Unit.INSTANCE;
        }
    }

    public SppRetryCallback(boolean persistent, String address, Supplier supplier, CompletableFutureCache cache) {
        this.kind = 0;
        this.persistent = persistent;
        this.address = address;
        this.source = supplier;
        this.target = cache;
    }
}
