package com.oplus.melody.app.discovery;

import android.view.View;

import com.oplus.melody.common.util.LogUtil;

/**
 * A tap on the body of a discovery card that has no action of its own: kind 2 is the error card
 * (its retry button goes back to the ready state), kind 3 the pairing card. The card takes the tap,
 * so it does not reach the dialog behind it.
 */
public final class CardClickListener implements View.OnClickListener {
    public final DiscoveryViewState state;
    public final int kind;

    public CardClickListener(DiscoveryViewState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        LogUtil.d("DiscoveryViewState", "card clicked, kind=" + kind + " state=" + state.state);
    }
}
