/*
 * Clears the fragment's references to a dismissed dialog and its positive button, so later code
 * sees null instead of a closed dialog. Kind 0 clears the detection dialog pair, and any other
 * kind clears the wear dialog pair.
 */
package app.hearing;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final HearingEnhancementDetectingFragment fragment;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment = this.fragment;
                // Both fields are cleared together, so a null mDialogInterface always goes with a
                // null mPositiveButton after a dismiss.
                hearingEnhancementDetectingFragment.mDialogInterface = null;
                hearingEnhancementDetectingFragment.mPositiveButton = null;
                return;
            default:
                HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment2 = this.fragment;
                hearingEnhancementDetectingFragment2.mWearDialogInterface = null;
                hearingEnhancementDetectingFragment2.mWearDialogPositiveButton = null;
                return;
        }
    }

    public DialogDismissListener(HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment, int kind) {
        this.kind = kind;
        this.fragment = hearingEnhancementDetectingFragment;
    }
}
