package com.oplus.melody.app.discovery;

import android.view.View;

import com.oplus.melody.account.AccountSdkAgent;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.triangle.utils.BindAccountUtils;

import report.ReportAction;

import app.async.ThreadUtils;

/**
 * Click handler of a dialog state's button; kind picks the state and the action: 0, 2 and 3 the
 * connected card (a tap on it, its guide button, its Done button), 1 the account binding card's
 * action (binds the earphones to the signed-in account), 4 the ready card's primary button
 * (connects the earphones), 5 the disconnected card's confirm button (closes the dialog).
 */
public final class DiscoveryClickListener implements View.OnClickListener {
    public final int kind;
    public final DiscoveryViewState presenter;

    public DiscoveryClickListener(DiscoveryViewState state, int kind) {
        this.kind = kind;
        this.presenter = state;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DiscoveryViewStateConnectedImpl connectedState = (DiscoveryViewStateConnectedImpl) this.presenter;
                // The clicked view is passed into the runnable, and the work goes through
                // runAction instead of running inline.
                connectedState.runAction(new ViewClickRunnable(connectedState, view, 1));
                return;
            case 2:
                DiscoveryViewStateConnectedImpl guideState = (DiscoveryViewStateConnectedImpl) this.presenter;
                LogUtil.d("DiscoveryViewStateConnectedImpl", "onClick guideBtn 2");
                // Unlike kinds 0 and 3, this runs directly rather than through runAction.
                guideState.showGuide(true);
                guideState.reportAction(ReportAction.ACTION_GO_GUIDE);
                return;
            case 3:
                DiscoveryViewStateConnectedImpl otherState = (DiscoveryViewStateConnectedImpl) this.presenter;
                otherState.runAction(new DiscoveryConnectedRunnable(otherState, 0));
                return;
            case 1: {
                AccountBindingPresenter bindingState = (AccountBindingPresenter) this.presenter;
                DiscoveryDialogDeviceInfo device = bindingState.getDevice();
                if (device == null) {
                    LogUtil.w("DiscoveryViewStateBindingImpl", "onClick bind, no device");
                    return;
                }
                LogUtil.d("DiscoveryViewStateBindingImpl", "onClick bind " + LogUtil.maskAddress(device.getId()));
                // The result code goes to the binding state (AccountBindResultConsumer 0), on the
                // main thread.
                BindAccountUtils.bindOrUnbindAccount(device.getId(), AccountSdkAgent.getInstance().getSsoid(), true)
                        .thenAcceptAsync(new AccountBindResultConsumer(bindingState, 0), ThreadUtils.ThreadHolder.mainExecutor);
                return;
            }
            case 4: {
                DiscoveryReadyStateView readyState = (DiscoveryReadyStateView) this.presenter;
                DiscoveryDialogDeviceInfo device = readyState.getDevice();
                if (device == null) {
                    LogUtil.w("DiscoveryViewStateReadyImpl", "onClick connect, no device");
                    return;
                }
                LogUtil.d("DiscoveryViewStateReadyImpl", "onClick connect " + LogUtil.maskAddress(device.getId()));
                new DiscoveryResultConsumer2(readyState.viewModel, 0).accept(DiscoveryRecycleItemVO.create(device.getId(),
                        device.getName(), device.getProductId(), device.getProductColorId(), null, true));
                return;
            }
            default:
                this.presenter.activity.closeDialog("onConfirmClick");
        }
    }
}
