/*
 * Negative button handler for the account dialog. It dismisses the fragment's alertDialog and
 * records ACTION_CANCEL through trackAccountAction, passing true in mode 0 and false in every
 * other mode. The mode is fixed when the listener is built.
 */
package app.detail4;

import android.content.DialogInterface;

import types.UserAction;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DetailMainFragment fragment;

    public CancelClickListener(DetailMainFragment detailMainFragment, int mode) {
        this.mode = mode;
        this.fragment = detailMainFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                DetailMainFragment detailMainFragment = this.fragment;
                detailMainFragment.alertDialog.dismiss();
                detailMainFragment.trackAccountAction(true, UserAction.ACTION_CANCEL);
                return;
            default:
                DetailMainFragment detailMainFragment2 = this.fragment;
                detailMainFragment2.alertDialog.dismiss();
                detailMainFragment2.trackAccountAction(false, UserAction.ACTION_CANCEL);
                return;
        }
    }
}
