package com.oplus.melody.app.discovery;

import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

/**
 * A follow-up of the discovery dialog on the main thread: kind 0 its list of nearby earphones
 * emptied (DiscoveryChangeObserver), 2 it was closed from the connected card
 * (DiscoveryActionRunnable). Either way no dialog shows earphones now: the repository lets the
 * discovery pop-ups come again.
 */
public final class DiscoveryDialogTask implements Runnable {
    public final int kind;

    public DiscoveryDialogTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        EarphoneRepository2.getInstance().setEnabled(null, true);
    }
}
