/*
 * A Consumer whose accept is chosen by callbackType. One branch preloads an earphone for a recycle
 * item, another shows the activity's current state again with a newly loaded callback, and the
 * last sets a text view's text.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.widget.MelodyCompatTextView;
import app.util.convert.BundleHelper;
import app.async.ThreadUtils;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public final class DiscoveryResultConsumer2 implements Consumer {
    public final int callbackType;
    public final Object target;

    public DiscoveryResultConsumer2(Object target, int type) {
        this.callbackType = type;
        this.target = target;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.callbackType) {
            case 0:
                DiscoveryRecycleItemVO discoveryRecycleItemVO = (DiscoveryRecycleItemVO) obj;
                DiscoveryDialogViewModel discoveryDialogViewModel = (DiscoveryDialogViewModel) this.target;
                String macAddress = discoveryRecycleItemVO.getMacAddress();
                if (LogUtil.isLoggable()) {
                    BundleHelper.appendLog(macAddress, new StringBuilder("preloadActiveEarphone "), "DiscoveryDialogViewModel");
                }
                // The query runs on the common ForkJoinPool, and its result reaches
                // DeviceConnectConsumer on the serial pool together with the item and MAC address.
                CompletableFuture.supplyAsync(new EarphoneQuerySupplier(macAddress, 1)).thenAcceptAsync(new DeviceConnectConsumer(discoveryDialogViewModel, discoveryRecycleItemVO, macAddress), ThreadUtils.Pools.serial);
                return;
            case 1:
                BackgroundCallback callback = (BackgroundCallback) obj;
                DiscoveryDialogActivity discoveryDialogActivity = (DiscoveryDialogActivity) this.target;
                // currentState can be held as a negative number; abs gives the state number to
                // show, so -3 shows state 3.
                discoveryDialogActivity.showState(Math.abs(discoveryDialogActivity.currentState), callback);
                return;
            // Any other type expects target to be a MelodyCompatTextView and obj a String.
            default:
                ((MelodyCompatTextView) this.target).setText((String) obj);
                return;
        }
    }
}
