/*
 * Clears the fragment's reference to a dialog and its button once that dialog is dismissed. Kind 0
 * clears the interrupt dialog pair, and any other kind clears the wear dialog pair.
 */
package app.hearing;

import android.content.DialogInterface;

public final class DialogDismissListenerV2 implements DialogInterface.OnDismissListener {
    public final int kind;
    public final HearingEnhancementDetectingFragmentV2 owner;

    public DialogDismissListenerV2(HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2, int i2) {
        this.kind = i2;
        this.owner = hearingEnhancementDetectingFragmentV2;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int i2 = this.kind;
        HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2 = this.owner;
        switch (i2) {
            case 0:
                // Both fields are cleared together, so a null check on either one reads as "no
                // dialog shown" and the fragment keeps no view of a closed dialog.
                hearingEnhancementDetectingFragmentV2.interruptDialog = null;
                hearingEnhancementDetectingFragmentV2.interruptButton = null;
                return;
            default:
                hearingEnhancementDetectingFragmentV2.wearDialog = null;
                hearingEnhancementDetectingFragmentV2.wearButton = null;
                return;
        }
    }
}
