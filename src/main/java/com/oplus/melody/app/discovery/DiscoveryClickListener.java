package com.oplus.melody.app.discovery;

import android.view.View;

import com.oplus.melody.common.util.LogUtil;

import report.ReportAction;

/**
 * Click handler for a connected state. Kind picks which action runs.
 */
public final class DiscoveryClickListener implements View.OnClickListener {
    public final int kind;
    public final DiscoveryViewStateConnectedImpl presenter;

    public DiscoveryClickListener(DiscoveryViewStateConnectedImpl connectedState, int kind) {
        this.kind = kind;
        this.presenter = connectedState;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DiscoveryViewStateConnectedImpl connectedState = this.presenter;
                // The clicked view is passed into the runnable, and the work goes through
                // runAction instead of running inline.
                connectedState.runAction(new ViewClickRunnable(connectedState, view, 1));
                return;
            case 1:
                DiscoveryViewStateConnectedImpl guideState = this.presenter;
                LogUtil.d("DiscoveryViewStateConnectedImpl", "onClick guideBtn 2");
                // Unlike kind 0 and the default, this runs directly rather than through runAction.
                guideState.showGuide(true);
                guideState.reportAction(ReportAction.ACTION_GO_GUIDE);
                return;
            default:
                DiscoveryViewStateConnectedImpl otherState = this.presenter;
                otherState.runAction(new DiscoveryConnectedRunnable(otherState, 0));
                return;
        }
    }
}
