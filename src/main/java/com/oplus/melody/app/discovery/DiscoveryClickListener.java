package com.oplus.melody.app.discovery;

import android.view.View;

import com.oplus.melody.account.AccountSdkAgent;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.triangle.utils.BindAccountUtils;

import app.async.ThreadUtils;

/**
 * Click handler of a dialog state's button; kind picks the state and the action: 1 the account
 * binding card's action (binds the earphones to the signed-in account), 4 the ready card's primary
 * button (connects the earphones), 5 the disconnected card's confirm button (closes the dialog).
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
            case 1: {
                AccountBindingPresenter bindingState = (AccountBindingPresenter) this.presenter;
                DeviceInfo2 device = bindingState.getDevice();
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
                DeviceInfo2 device = readyState.getDevice();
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
