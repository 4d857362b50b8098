/*
 * On dialog show, sets the view model's dialog state to (4, 4) in mode 0 and to (8, 8) in any
 * other mode.
 */
package app.detail4;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int mode;
    public final DetailMainFragment fragment;

    public DialogShowListener(DetailMainFragment detailMainFragment, int mode) {
        this.mode = mode;
        this.fragment = detailMainFragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                this.fragment.viewModel.setDialogState(4, 4);
                return;
            default:
                this.fragment.viewModel.setDialogState(8, 8);
                return;
        }
    }
}
