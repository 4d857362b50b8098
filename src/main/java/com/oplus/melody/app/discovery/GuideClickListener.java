/*
 * Click handler for the connected dialog state's guide-related controls, with kind choosing the
 * action. Kinds 0, 3 and the default defer their work through the state's runAction, wrapping a
 * DiscoveryActionRunnable of kind 2, a DiscoveryConnectedRunnable of kind 1, or a
 * ViewClickRunnable of kind 0. Kind 1 opens the guide screen through the router and dismisses the
 * dialog. Kind 2 shows the in-dialog guide with false. Kinds 1 and 2 both report the go-guide
 * action.
 */
package com.oplus.melody.app.discovery;

import android.view.View;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import report.ReportAction;
import app.earphone.Router;
import app.ui.attrs3.MelodyUiUtils;

public final class GuideClickListener implements View.OnClickListener {
    public final int kind;
    public final DiscoveryViewStateConnectedImpl presenter;

    public GuideClickListener(DiscoveryViewStateConnectedImpl connectedState, int kind) {
        this.kind = kind;
        this.presenter = connectedState;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DiscoveryViewStateConnectedImpl connectedState = this.presenter;
        int kind = this.kind;
        switch (kind) {
            case 0:
                // DiscoveryActionRunnable kind 2 closes the dialog with "onCloseClick" and then
                // posts a follow-up task.
                connectedState.runAction(new DiscoveryActionRunnable(connectedState, 2));
                return;
            case 1:
                LogUtil.d("DiscoveryViewStateConnectedImpl", "onClick guideBtn 1");
                DiscoveryDialogDeviceInfo device = connectedState.getDevice();
                // Without a device the navigation is skipped, but the go-guide action is still
                // reported.
                if (device != null) {
                    DiscoveryDialogActivity activity = connectedState.mActivity;
                    // beforeLeave runs before the route is built, and dismiss runs only after
                    // navigate has been called.
                    activity.beforeLeave();
                    MelodyUiUtils.getInstance();
                    Router request = Router.Factory.build("/ui/guide");
                    // The route carries the device id, the product id and the color id as a
                    // string, for example color 3 becomes "3".
                    request.withString("device_mac_info", device.getId());
                    request.withString("product_id", device.getProductId());
                    request.withString("product_color", String.valueOf(device.getProductColorId()));
                    request.withFlags(1);
                    request.navigate(AppContextHolder.sContext);
                    activity.dismiss();
                }
                connectedState.reportAction(ReportAction.ACTION_GO_GUIDE);
                return;
            case 2:
                LogUtil.d("DiscoveryViewStateConnectedImpl", "onClick guideBtn 3");
                // DiscoveryClickListener kind 2 makes the same call with true.
                connectedState.showGuide(false);
                connectedState.reportAction(ReportAction.ACTION_GO_GUIDE);
                return;
            case 3:
                connectedState.runAction(new DiscoveryConnectedRunnable(connectedState, 1));
                return;
            default:
                // The default passes kind 0 to ViewClickRunnable, while DiscoveryClickListener
                // kind 0 passes 1.
                connectedState.runAction(new ViewClickRunnable(connectedState, view, 0));
                return;
        }
    }
}
