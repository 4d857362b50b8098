/*
 * Shows the discovery card's initial state. It uses the init page config and falls back to the
 * ready config when none is defined. Binding a device limits the description to three lines and
 * fills it asynchronously from the loaded resource on the main executor. pendingRetry defers a
 * move to state 2 until the card next becomes active.
 */
package com.oplus.melody.app.discovery;

import app.async.ThreadUtils;
import app.cardconfig.CardPageConfig;
import app.cardconfig.ConnectionStateConfig;

import java.util.concurrent.CompletableFuture;

public final class InitialStateHandler extends DiscoveryViewState {
    /**
     * When true, the next activation moves the card to state 2.
     */
    public boolean pendingRetry;

    @Override
    public final CardPageConfig selectPageConfig(ConnectionStateConfig connectionStateConfig) {
        CardPageConfig initState = connectionStateConfig.getInitState();
        if (initState == null) {
            return connectionStateConfig.getReadyState();
        }
        return initState;
    }


    @Override
    public final void bindDevice(DiscoveryDialogDeviceInfo deviceInfo2) {
        super.bindDevice(deviceInfo2);
        final String name = deviceInfo2.getName();
        this.descView.setMaxLines(3);
        // The text is applied on the main executor because the resource may finish on another
        // thread; a failure is handled by DiscoveryMapper(5).
        this.loadResource().thenAcceptAsync(new DiscoveryTextConsumer(1, this, name), ThreadUtils.ThreadHolder.mainExecutor).exceptionally(new DiscoveryMapper(5));
    }

    @Override
    public final CompletableFuture<Integer> enterState(int i10, BackgroundCallback backgroundCallback) {
        this.contentView.setOnClickListener(new StateClickListener(this, 1));
        return super.enterState(i10, backgroundCallback);
    }

    @Override
    public final void onActiveChanged(boolean active, BackgroundCallback backgroundCallback) {
        super.onActiveChanged(active, backgroundCallback);
        // The flag is cleared before moveToState, so a later activation does not move the card a
        // second time.
        if (active && this.pendingRetry) {
            this.pendingRetry = false;
            moveToState(2);
        }
    }


    public InitialStateHandler(DiscoveryDialogActivity discoveryDialogActivity, int i10) {
        super(discoveryDialogActivity, i10);
    }
}
