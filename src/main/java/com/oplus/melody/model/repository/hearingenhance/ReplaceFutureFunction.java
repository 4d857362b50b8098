/*
 * Acts as the remapping function of a map's compute call, keeping one pending future per key. If
 * the future already stored under the key is still running, it is cancelled. Then a fresh future
 * from the supplier replaces it. The mode decides which supplier type is expected and which
 * message is logged.
 */
package com.oplus.melody.model.repository.hearingenhance;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.MiscSettingSupplier;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;
import java.util.function.Supplier;

public final class ReplaceFutureFunction implements BiFunction {
    // 0 replaces a hearing detection future, anything else an ear scan future
    public final int mode;
    public final Supplier supplier;

    public ReplaceFutureFunction(Supplier supplier, int mode) {
        this.mode = mode;
        this.supplier = supplier;
    }

    @Override
    public final Object apply(Object key, Object previous) {
        // The mode must match the supplier's real type: mode 0 needs a MiscSettingSupplier and any
        // other value an EarScanTask, or the cast throws ClassCastException.
        switch (this.mode) {
            case 0:
                CompletableFuture completableFuture = (CompletableFuture) previous;
                // A future that has already finished is left as it is; cancel(true) on a running
                // one makes its waiters see a CancellationException.
                if (completableFuture != null && !completableFuture.isDone()) {
                    LogUtil.debug("HearingEnhancementRepository", "hearingEnhancementDetection compute old future.cancel!");
                    completableFuture.cancel(true);
                }
                // The replacement is created only after the old future is cancelled.
                return (CompletableFuture) ((MiscSettingSupplier) this.supplier).get();
            default:
                CompletableFuture completableFuture2 = (CompletableFuture) previous;
                if (completableFuture2 != null && !completableFuture2.isDone()) {
                    LogUtil.debug("HearingEnhancementRepository", "earScan compute old future.cancel!");
                    completableFuture2.cancel(true);
                }
                return (CompletableFuture) ((EarScanTask) this.supplier).get();
        }
    }
}
