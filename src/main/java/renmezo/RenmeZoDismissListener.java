package renmezo;

import android.content.DialogInterface;

import com.oplus.melody.ui.component.detail.DetailMainViewModel;

/**
 * Dismiss listener of the LE audio hint dialog on the detail screen. Kind 0 clears the state bit
 * (2) that the dialog set while it was showing, so the entrance guide and other dialogs may show
 * again.
 */
public final class RenmeZoDismissListener implements DialogInterface.OnDismissListener {
    public final DetailMainViewModel viewModel;
    public final int kind;

    public RenmeZoDismissListener(DetailMainViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.kind == 0) {
            this.viewModel.setDialogState(2, 0);
        }
    }
}
