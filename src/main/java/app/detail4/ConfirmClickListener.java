/*
 * Positive button handler for the account dialog. Mode 0 calls bindOrUnbindAccount(true) and every
 * other mode calls it with false, and then the same flag goes to trackAccountAction with
 * ACTION_CONFIRM. The request starts before the action is tracked, and this handler does not
 * dismiss the dialog.
 */
package app.detail4;

import android.content.DialogInterface;

import types.UserAction;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DetailMainFragment fragment;

    public ConfirmClickListener(DetailMainFragment detailMainFragment, int mode) {
        this.mode = mode;
        this.fragment = detailMainFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                DetailMainFragment detailMainFragment = this.fragment;
                detailMainFragment.bindOrUnbindAccount(true);
                detailMainFragment.trackAccountAction(true, UserAction.ACTION_CONFIRM);
                return;
            default:
                DetailMainFragment detailMainFragment2 = this.fragment;
                detailMainFragment2.bindOrUnbindAccount(false);
                detailMainFragment2.trackAccountAction(false, UserAction.ACTION_CONFIRM);
                return;
        }
    }
}
