/*
 * Reacts to the discovery dialog being dismissed. When the activity's resetOnDismiss flag is set,
 * it resets the activity state and re-enables the earphone repository. It then schedules the
 * activity's dismiss runnable 300 ms later.
 */
package com.oplus.melody.app.discovery;

import android.content.DialogInterface;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

public final class DiscoveryDismissListener implements DialogInterface.OnDismissListener {
    public final DiscoveryDialogActivity activity;

    public DiscoveryDismissListener(DiscoveryDialogActivity discoveryDialogActivity) {
        this.activity = discoveryDialogActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        DiscoveryDialogActivity discoveryDialogActivity = this.activity;
        if (discoveryDialogActivity.resetOnDismiss) {
            discoveryDialogActivity.resetState();
            EarphoneRepository2.getInstance().setEnabled(null, true);
        }
        LogUtil.debug("DiscoveryDialogActivity", "onDismiss");
        // Removing before posting leaves at most one pending dismiss runnable when onDismiss fires
        // more than once within 300 ms.
        discoveryDialogActivity.handler.removeCallbacks(discoveryDialogActivity.dismissRunnable);
        discoveryDialogActivity.handler.postDelayed(discoveryDialogActivity.dismissRunnable, 300L);
    }
}
