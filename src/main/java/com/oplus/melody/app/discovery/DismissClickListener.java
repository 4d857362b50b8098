package com.oplus.melody.app.discovery;

import android.view.View;

/**
 * The close button of a discovery card (kind 2: the disconnected card): closes the dialog, as the
 * connected card's close button does.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final DiscoveryViewState state;
    public final int kind;

    public DismissClickListener(DiscoveryViewState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        state.activity.closeDialog("onCloseClick");
    }
}
