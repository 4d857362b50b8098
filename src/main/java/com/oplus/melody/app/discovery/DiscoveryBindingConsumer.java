/*
 * Applies the connecting page state to the activity once a stage finishes, whatever its outcome.
 */
package com.oplus.melody.app.discovery;

import app.cardconfig.CardPageConfig;

import java.util.function.BiConsumer;

public final class DiscoveryBindingConsumer implements BiConsumer {
    public final DiscoveryDialogActivity activity;
    public final BackgroundCallback itemState;
    public final CardPageConfig connectingState;

    public DiscoveryBindingConsumer(DiscoveryDialogActivity activity, BackgroundCallback itemState, CardPageConfig connectingState) {
        this.activity = activity;
        this.itemState = itemState;
        this.connectingState = connectingState;
    }

    @Override
    public final void accept(Object ignored, Object throwable) {
        DiscoveryDialogActivity activity = this.activity;
        BackgroundCallback itemState = this.itemState;
        activity.applyPageState(connectingState, itemState);
    }
}
