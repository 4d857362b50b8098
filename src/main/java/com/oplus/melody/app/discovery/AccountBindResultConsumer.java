/*
 * Receives the integer result code of an account bind-or-unbind call and moves the dialog on from
 * it. With kind 0 the view state is taken as the binding presenter and the code is stored on its
 * activity. Then code 4 sets dialog state 3 and sends the presenter to state 6, code 5 sets dialog
 * state 3 and completes, and any other code sets dialog state 5 and completes. Any other kind
 * ignores the value and refreshes the connected state.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.Consumer;

public final class AccountBindResultConsumer implements Consumer {
    public final int kind;
    public final DiscoveryViewState viewState;

    public AccountBindResultConsumer(DiscoveryViewState viewState, int kind) {
        this.kind = kind;
        this.viewState = viewState;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object value) {
        int kind = this.kind;
        Integer resultCode = (Integer) value;
        switch (kind) {
            case 0:
                AccountBindingPresenter bindingState = (AccountBindingPresenter) this.viewState;
                LogUtil.i("DiscoveryViewStateBindingImpl", "bindOrUnbindAccount resultCode is " + resultCode);
                // A null result is still logged, but unboxing it here throws NullPointerException.
                int intValue = resultCode.intValue();
                DiscoveryDialogActivity activity = bindingState.mActivity;
                activity.setResultCode(intValue);
                if (resultCode.intValue() == 4) {
                    activity.setDialogState(3);
                    bindingState.goToState(6);
                    return;
                } else if (resultCode.intValue() == 5) {
                    activity.setDialogState(3);
                    bindingState.complete();
                    return;
                } else {
                    activity.setDialogState(5);
                    bindingState.complete();
                    return;
                }
            default:
                ((DiscoveryViewStateConnectedImpl) this.viewState).refresh();
                return;
        }
    }
}
