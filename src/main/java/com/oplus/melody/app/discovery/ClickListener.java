package com.oplus.melody.app.discovery;

import android.view.View;

/**
 * The ready card's dismiss buttons: kind 0 its secondary (cancel) button, any other kind its
 * close button. Both close the dialog.
 */
public final class ClickListener implements View.OnClickListener {
    public final DiscoveryReadyStateView state;
    public final int kind;

    public ClickListener(DiscoveryReadyStateView state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        this.state.activity.closeDialog(this.kind == 0 ? "onCancelClick" : "onCloseClick");
    }
}
