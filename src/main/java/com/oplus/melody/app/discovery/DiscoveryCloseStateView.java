/*
 * Drives the dialog's disconnected-result screen. refreshState wires the close and confirm
 * buttons, shows the disconnect message in the secondary text color and schedules the activity's
 * auto-close task on its handler. After the base refresh completes, it makes the status text and
 * confirm button visible through DiscoveryActionFunction type 5. animateEnter only inflates the
 * disconnected layout stub.
 */
package com.oplus.melody.app.discovery;

import android.os.Handler;
import android.view.ViewStub;

import com.oplus.melody.R;
import com.oplus.melody.ui.widget.MelodyCompatButton;
import app.cardconfig.CardPageConfig;
import app.cardconfig.ConnectionStateConfig;

import java.util.concurrent.CompletableFuture;

public final class DiscoveryCloseStateView extends DiscoveryViewState {
    public final DiscoveryActionRunnable autoCloseTask;
    public MelodyCompatButton confirmButton;

    public DiscoveryCloseStateView(DiscoveryDialogActivity discoveryDialogActivity, int state) {
        super(discoveryDialogActivity, state);
        this.autoCloseTask = new DiscoveryActionRunnable(discoveryDialogActivity, 1);
    }

    @Override // com.oplus.melody.app.discovery.DiscoveryViewState
    public final CardPageConfig getStateConfig(ConnectionStateConfig buttonStateSource) {
        // This state has no card config of its own; refreshState reads the connected state's
        // config for its close delay instead.
        return null;
    }

    @Override // com.oplus.melody.app.discovery.DiscoveryViewState
    public final CompletableFuture<Integer> refreshState(int state, BackgroundCallback backgroundCallback) {
        closeButton.setOnClickListener(new DismissClickListener(this, 2));
        this.statusText.setTextColor(this.activity.getResources().getColor(R.color.melody_common_text_secondary_color, null));
        this.statusText.setText(R.string.melody_ui_discovery_disconnect_result);
        this.confirmButton = this.positiveButton;
        this.confirmButton.setText(R.string.melody_ui_share_audio_cancel);
        this.confirmButton.setOnClickListener(new DiscoveryClickListener(this, 5));
        ConnectionStateConfig buttonStates = backgroundCallback.getDiscoveryStates();
        DiscoveryDialogActivity discoveryDialogActivity = this.activity;
        CardPageConfig connectedState = buttonStates == null ? null : buttonStates.getConnectedState();
        // The delay is in milliseconds and stays 5000 unless the connected state sets a positive
        // close delay: 3000 becomes the delay, while 0 or a missing config keeps 5000.
        long closeDelay = 5000;
        if (connectedState != null && connectedState.getCloseDelay() > 0) {
            closeDelay = connectedState.getCloseDelay();
        }
        Handler handler = discoveryDialogActivity.handler;
        DiscoveryActionRunnable closeTask = this.autoCloseTask;
        // Removing before posting restarts the timer, so repeated refreshes leave one pending
        // close task rather than several.
        handler.removeCallbacks(closeTask);
        handler.postDelayed(closeTask, closeDelay);
        return super.refreshState(state, backgroundCallback).thenCompose(new DiscoveryActionFunction(this, state, 5));
    }

    /**
     * Does not call the base animateEnter. Inflating replaces the stub in the view tree, so the
     * stub id can no longer be found afterwards; this expects one call per activity layout.
     */
    @Override // com.oplus.melody.app.discovery.DiscoveryViewState
    public final void animateEnter(boolean shouldAnimate, BackgroundCallback backgroundCallback) {
        ((ViewStub) this.activity.rootView.findViewById(R.id.melody_ui_stub_discovery_type_disconnected)).inflate();
    }
}
