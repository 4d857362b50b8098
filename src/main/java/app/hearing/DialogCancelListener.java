/*
 * Handles further dialog buttons of the hearing-detection fragment, with the action chosen by
 * kind. Kinds 0 and 1 both resume the detection, kind 2 closes the too-high dialog, and kind 3
 * dismisses all dialogs while a host activity exists. Any other kind closes the end dialog and
 * sets btnClickable back to true, so the fragment's buttons respond again.
 */
package app.hearing;

import android.content.DialogInterface;

import java.util.List;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    /**
     * Selects one of five behaviours; any value above 3, or a negative one, takes the end-dialog
     * branch.
     */
    public final int kind;
    public final HearingEnhancementDetectingFragmentV2 owner;

    public DialogCancelListener(HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2, int i2) {
        this.kind = i2;
        this.owner = hearingEnhancementDetectingFragmentV2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i2) {
        int i10 = this.kind;
        HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2 = this.owner;
        switch (i10) {
            case 0:
                // Kinds 0 and 1 act the same way, so either can be attached to a dialog whose
                // button should restart the paused detection.
                List<Integer> list = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                hearingEnhancementDetectingFragmentV2.resumeDetection();
                return;
            case 1:
                List<Integer> list2 = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                hearingEnhancementDetectingFragmentV2.resumeDetection();
                return;
            case 2:
                // Only dismisses the dialog; the tooHighDialog field keeps its reference.
                androidx.appcompat.app.AlertDialog alertDialog = hearingEnhancementDetectingFragmentV2.tooHighDialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                    return;
                }
                return;
            case 3:
                // Without a host activity, kind 3 leaves the dialogs as they are.
                if (hearingEnhancementDetectingFragmentV2.hostActivity != null) {
                    hearingEnhancementDetectingFragmentV2.dismissDialogs();
                    return;
                }
                return;
            default:
                androidx.appcompat.app.AlertDialog alertDialog2 = hearingEnhancementDetectingFragmentV2.endDialog;
                if (alertDialog2 != null) {
                    alertDialog2.dismiss();
                }
                // Runs even when endDialog is null, so the buttons are unlocked in every case of
                // this branch.
                hearingEnhancementDetectingFragmentV2.btnClickable = true;
                return;
        }
    }
}
