/*
 * Finishes account binding from a Runnable. Both kinds do the same thing: they set the activity's
 * result code to 1 and its dialog state to 5, then complete the binding presenter. This matches
 * the default branch of AccountBindResultConsumer, but with a fixed code of 1.
 */
package com.oplus.melody.app.discovery;

public final class DiscoveryCompleteRunnable implements Runnable {
    public final int kind;
    public final AccountBindingPresenter presenter;

    public DiscoveryCompleteRunnable(AccountBindingPresenter bindingState, int kind) {
        this.kind = kind;
        this.presenter = bindingState;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AccountBindingPresenter bindingState = this.presenter;
                DiscoveryDialogActivity activity = bindingState.mActivity;
                // The result code and dialog state are set before complete() is called, in both
                // branches.
                activity.setResultCode(1);
                activity.setDialogState(5);
                bindingState.complete();
                return;
            default:
                AccountBindingPresenter otherBindingState = this.presenter;
                DiscoveryDialogActivity otherActivity = otherBindingState.mActivity;
                otherActivity.setResultCode(1);
                otherActivity.setDialogState(5);
                otherBindingState.complete();
                return;
        }
    }
}
