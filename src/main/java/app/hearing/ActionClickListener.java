/*
 * Handles the buttons of the ear-scan fragment's dialogs, with the branch chosen by the kind given
 * to the constructor. Kinds 0 and 1 leave the scan through exitScan, and kind 1 first closes the
 * exit dialog. Any other kind stops a running scan. It closes the scan dialog when that dialog is
 * showing with an enabled button, cancels the scan timer, asks the repository to stop the ear scan
 * and then refreshes the fragment's scan state.
 */
package app.hearing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick: 0 exits the scan, 1 closes the exit dialog and then exits, and
     * any other value stops the scan.
     */
    public final int kind;
    public final EarScanFragment host;

    public ActionClickListener(EarScanFragment earScanFragment, int i2) {
        this.kind = i2;
        this.host = earScanFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i10) {
        switch (this.kind) {
            case 0:
                EarScanFragment earScanFragment = this.host;
                earScanFragment.exitScan();
                return;
            case 1:
                EarScanFragment earScanFragment2 = this.host;
                androidx.appcompat.app.AlertDialog alertDialog = earScanFragment2.exitDialog;
                // The exit dialog reference may be null, so only a live dialog is dismissed before
                // exitScan runs.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                earScanFragment2.exitScan();
                return;
            default:
                EarScanFragment earScanFragment3 = this.host;
                Dialog dialog = earScanFragment3.scanDialog;
                // The dialog is closed only when it is showing and its button is enabled;
                // otherwise it stays up, but the timer and scan below are still stopped.
                if (dialog != null && dialog.isShowing()) {
                    View view = earScanFragment3.dialogButton;
                    if (view != null && view.isEnabled()) {
                        androidx.appcompat.app.AlertDialog alertDialog2 = earScanFragment3.scanDialog;
                        if (alertDialog2 != null) {
                            alertDialog2.dismiss();
                        }
                        // Clearing the field makes the fragment's later null checks see no scan
                        // dialog.
                        earScanFragment3.scanDialog = null;
                    }
                }
                earScanFragment3.scanTimer.cancel();
                // If the view model was never set, a Kotlin uninitialized-property exception is
                // thrown here, so the timer is already cancelled but the repository scan is not
                // stopped.
                if (earScanFragment3.viewModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                HearingEnhancementRepository.getInstance().stopEarScan();
                // Runs after the stop request, so the refreshed state follows the stopped scan.
                earScanFragment3.refreshScanState();
                return;
        }
    }
}
