/*
 * Button handler for MelvaLioFragment dialogs: kind 0 dismisses the delete dialog, and any other
 * kind dismisses the alert dialog if there is one and clears the EQ entry being adjusted.
 */
package app.melvalio;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MelvaLioFragment fragment;

    public DialogButtonListener(MelvaLioFragment melvaLioFragment, int i2) {
        this.kind = i2;
        this.fragment = melvaLioFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        switch (this.kind) {
            case 0:
                this.fragment.deleteDialog.dismiss();
                return;
            default:
                androidx.appcompat.app.AppCompatDialog alertDialog = this.fragment.alertDialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // With adjustEqInfo null, the next list update may assign a fresh selected entry
                // while a dialog is open.
                this.fragment.adjustEqInfo = null;
                return;
        }
    }
}
