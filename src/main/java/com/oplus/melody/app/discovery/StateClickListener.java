package com.oplus.melody.app.discovery;

import android.view.View;

/**
 * Clicks of the discovery cards that go back to the ready state (2), where the earphones are
 * connected: kind 0 is the error card's retry button; kind 1 is the initial card, which waits
 * for the card to become active (InitialStateHandler.pendingRetry) when it is not.
 */
public final class StateClickListener implements View.OnClickListener {
    public final DiscoveryViewState state;
    public final int kind;

    public StateClickListener(DiscoveryViewState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1 && !state.active) {
            ((InitialStateHandler) state).pendingRetry = true;
            return;
        }
        state.moveToState(2);
    }
}
