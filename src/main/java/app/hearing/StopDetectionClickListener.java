/*
 * Dialog button handler for the ear scan fragment: kind 0 stops the scan and leaves it, and any
 * other kind resumes it.
 */
package app.hearing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;

public final class StopDetectionClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final EarScanFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                Dialog dialog = this.fragment.dialog;
                // The open dialog is dismissed only when it is showing and its yes button is
                // enabled; otherwise the dialog field is left as it is.
                if (dialog != null && dialog.isShowing()) {
                    View view = this.fragment.yesButton;
                    if (view != null && view.isEnabled()) {
                        AlertDialog currentDialog = this.fragment.dialog;
                        if (currentDialog != null) {
                            currentDialog.dismiss();
                        }
                        // Clearing the field after dismissing keeps later checks from finding the
                        // closed dialog.
                        this.fragment.dialog = null;
                    }
                }
                // Cancelling the TimerTask stops any future runs of the countdown, and the
                // repository status is cleared before exitEarScan is called.
                this.fragment.countdownTask.cancel();
                HearingEnhancementRepository.getInstance().clearStatus();
                this.fragment.exitEarScan();
                return;
            default:
                this.fragment.resumeEarScan();
                return;
        }
    }

    public StopDetectionClickListener(EarScanFragment earScanFragment, int kind) {
        this.kind = kind;
        this.fragment = earScanFragment;
    }
}
