/*
 * Makes the dialog's back key dismiss the discovery activity, then runs a follow-up task 300 ms
 * later on a scheduler.
 */
package com.oplus.melody.app.discovery;

import android.content.DialogInterface;
import android.view.KeyEvent;

import app.async.ThreadUtils;

import java.util.concurrent.TimeUnit;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final DiscoveryDialogActivity activity;

    public BackKeyListener(DiscoveryDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        DiscoveryDialogActivity activity = this.activity;
        boolean handled = false;
        if (keyCode == 4) {
            if (event.getAction() == 0) {
                activity.handleDismiss("KEYCODE_BACK");
                ThreadUtils.SchedulerHolder.executor.schedule(new DiscoveryTaskRunnable(activity, 0), 300L, TimeUnit.MILLISECONDS);
            }
            // Both the press and the release of back (keycode 4) are consumed, so the dialog's own
            // back handling never runs; only the press (action 0, ACTION_DOWN) dismisses.
            handled = true;
        }
        return handled;
    }
}
