/*
 * Dialog button listener whose behavior is fixed by the action code given at construction. Every
 * action except 4 just dismisses the dialog, while action 4 passes the dialog and the clicked
 * button index to MultiDevicesManagerItem.handleDialogClick instead.
 */
package app.callbacks2;

import android.content.DialogInterface;

import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public DismissClickListener(int i) {
        this.action = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (this.action) {
            case 0:
                // Actions 0 and 1 call dismiss without a null check, so they need a non-null
                // dialog. The other dismissing actions, including unknown codes, do nothing for a
                // null dialog.
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                return;
            case 2:
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 3:
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 4:
                MultiDevicesManagerItem.handleDialogClick(dialog, i);
                return;
            case 5:
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            default:
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
        }
    }
}
