/*
 * Runnable whose kind picks one dialog action on its target. Kind 0 dismisses the activity, kind 1
 * runs the activity's delayed action, and other kinds close the dialog from the connected state
 * and then post a DiscoveryDialogTask of kind 2.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;

public final class DiscoveryActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DiscoveryActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                DiscoveryDialogActivity activity = (DiscoveryDialogActivity) target;
                LogUtil.d("DiscoveryDialogActivity", "mDismissRunnable run");
                activity.dismiss();
                return;
            case 1:
                ((DiscoveryDialogActivity) target).performDelayedAction();
                return;
            default:
                ((DiscoveryViewStateConnectedImpl) target).mActivity.closeDialog("onCloseClick");
                DiscoveryDialogActivity.postTask(new DiscoveryDialogTask(2));
                return;
        }
    }
}
