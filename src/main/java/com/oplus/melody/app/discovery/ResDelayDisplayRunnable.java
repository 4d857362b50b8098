/*
 * Applies a delayed display update to a connected view state. It shows the battery group for the
 * given address or hides it. It then either plays the res view animation for that address or hides
 * the res view.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;

import battery.BatteryGroup;
import app.view.ViewAnimations;

public final class ResDelayDisplayRunnable implements Runnable {
    public final String address;
    public final DiscoveryViewStateConnectedImpl viewState;
    public final boolean visible;
    public final boolean showGroup;

    public ResDelayDisplayRunnable(DiscoveryViewStateConnectedImpl discoveryConnectedViewState, boolean showGroup, String address, boolean visible) {
        this.viewState = discoveryConnectedViewState;
        this.showGroup = showGroup;
        this.address = address;
        this.visible = visible;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BatteryGroup batteryGroup = this.viewState.batteryGroup;
        // If batteryGroup is null, only a verbose log is written, and the res view below is still
        // updated.
        if (batteryGroup != null) {
            if (this.showGroup) {
                batteryGroup.show(this.address);
            } else {
                batteryGroup.hide();
            }
        } else {
            LogUtil.v("DiscoveryViewStateConnectedImpl", "mResDelayDisplayRunnable mBatteryGroup is null");
        }
        if (this.visible) {
            ViewAnimations.playAnimation(this.viewState.activity.resView, this.address);
        } else {
            // 8 is Android's View.GONE, so the view is hidden and takes no layout space.
            this.viewState.activity.resView.setVisibility(8);
        }
    }
}
