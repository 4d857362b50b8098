/*
 * Dismiss handler for the two EQ dialogs of MelvaLioFragment. Kind 0 marks the adjust dialog
 * closed and clears adjustEqInfo; any other kind marks the other dialog closed and clears
 * adjustEqInfo only if the adjust dialog is not showing.
 */
package app.melvalio;

import android.content.DialogInterface;

public final class EqDialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final MelvaLioFragment fragment;

    public EqDialogDismissListener(MelvaLioFragment melvaLioFragment, int i2) {
        this.kind = i2;
        this.fragment = melvaLioFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                MelvaLioFragment melvaLioFragment = this.fragment;
                melvaLioFragment.adjustDialogShowing = false;
                // Closing the adjust dialog clears the entry even if the other dialog is still
                // open.
                melvaLioFragment.adjustEqInfo = null;
                return;
            default:
                MelvaLioFragment melvaLioFragment2 = this.fragment;
                melvaLioFragment2.melvaLioDialogShowing = false;
                if (!melvaLioFragment2.adjustDialogShowing) {
                    melvaLioFragment2.adjustEqInfo = null;
                    return;
                }
                return;
        }
    }
}
