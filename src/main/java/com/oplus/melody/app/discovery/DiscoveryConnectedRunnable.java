/*
 * Deferred actions on the connected discovery view state, chosen by kind. Kinds 0 and 1 both tell
 * the host that Done was clicked and then report ACTION_COMPLETE. Kind 2 changes the visibility of
 * the title, image and status views through ViewAnimations, and any other kind shows the battery
 * group.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;

import app.view.ViewAnimations;
import battery.BatteryGroup;
import report.ReportAction;

public final class DiscoveryConnectedRunnable implements Runnable {
    public final int kind;
    public final DiscoveryViewStateConnectedImpl state;

    public DiscoveryConnectedRunnable(DiscoveryViewStateConnectedImpl state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DiscoveryViewStateConnectedImpl connectedState = this.state;
        switch (this.kind) {
            case 0:
                connectedState.getClass();
                LogUtil.d("DiscoveryViewStateConnectedImpl", "onClick doneBtn");
                // The host is notified before the completion action is reported. Kind 1 below
                // repeats this same sequence.
                connectedState.host.onDoneClicked();
                connectedState.reportAction(ReportAction.ACTION_COMPLETE);
                return;
            case 1:
                connectedState.getClass();
                LogUtil.d("DiscoveryViewStateConnectedImpl", "onClick doneBtn");
                connectedState.host.onDoneClicked();
                connectedState.reportAction(ReportAction.ACTION_COMPLETE);
                return;
            case 2:
                ViewAnimations.setViewsVisibility(1, 0, connectedState.titleView, connectedState.imageView, connectedState.statusView);
                return;
            default:
                BatteryGroup batteryGroup = connectedState.batteryGroup;
                // The battery group may not be set when this runs. In that case only a warning is
                // logged and nothing is shown.
                if (batteryGroup != null) {
                    batteryGroup.show();
                    return;
                } else {
                    LogUtil.w("DiscoveryViewStateConnectedImpl", "showValidBattery mBatteryGroup is null");
                    return;
                }
        }
    }
}
