/*
 * Function whose mode selects one of three discovery loading steps. It can build a live
 * earphone-state feed for an address, query a device asynchronously and map its name, or pick a
 * page title for a background callback.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import app.cardconfig.CardPageConfig;
import androidx.lifecycle.MediatorLiveData;

/**
 * The mode picks the input type and the owner type: 0 for an address and a view model, 1 for an
 * address and a DiscoveryDialogDeviceInfo, and other modes for a callback and a view state.
 */
public final class DiscoveryLoadFunction implements Function {
    public final int mode;
    /**
     * Cast to a different type in each branch, so it must match the mode given to the constructor
     * or apply throws ClassCastException.
     */
    public final Object owner;

    public DiscoveryLoadFunction(Object obj, int i10) {
        this.mode = i10;
        this.owner = obj;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                {
                    String str = (String) obj;
                    DiscoveryDialogViewModel discoveryDialogViewModel = (DiscoveryDialogViewModel) this.owner;
                    MediatorLiveData<DiscoveryDialogDeviceInfo> envChangeListener = new MediatorLiveData<>();
                    DiscoveryDialogViewModel.DiscoveryLiveData discoveryLiveData = new DiscoveryDialogViewModel.DiscoveryLiveData(envChangeListener);
                    // MediatorLiveData only observes its sources while it has active observers, so
                    // the earphone state is tracked only while the mediator is observed.
                    envChangeListener.addSource(EarphoneRepository2.getInstance().getEarphoneState(str), new EarphoneChangeObserver(discoveryDialogViewModel, discoveryLiveData, str));
                    return discoveryLiveData;
                }
            case 1:
                {
                    String str2 = (String) obj;
                    // exceptionally comes before thenApply, so a failed query is replaced by
                    // DiscoveryErrorHandler's value and the name mapping still runs on it.
                    return CompletableFuture.supplyAsync(new EarphoneQuerySupplier(str2, 0)).exceptionally(new DiscoveryErrorHandler(1)).thenApply(new CompatibleDeviceNameFunction((DiscoveryDialogDeviceInfo) this.owner, str2, 0));
                }
            default:
                {
                    BackgroundCallback backgroundCallback = (BackgroundCallback) obj;
                    CardPageConfig cardPageConfig = ((DiscoveryViewState) this.owner).getPageConfig(backgroundCallback);
                    // Yields null when no config exists for the callback or the config has no
                    // title resource.
                    return cardPageConfig != null && cardPageConfig.getTitleRes() != null ? cardPageConfig.getTitleRes() : null;
                }
        }
    }
}
