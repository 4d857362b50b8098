/*
 * Handles dialog buttons of the hearing-detection fragment, with the action chosen by kind. Kind 0
 * dismisses the fragment's dialogs only while a host activity is set. Kind 1 dismisses them with
 * no such check, and any other kind moves the detection on through clickNext.
 */
package app.hearing;

import android.content.DialogInterface;

import java.util.List;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick: 0 is a guarded dismiss, 1 an unguarded dismiss, and any other
     * value advances.
     */
    public final int kind;
    public final HearingEnhancementDetectingFragmentV2 owner;

    public DialogButtonListener(HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2, int i2) {
        this.kind = i2;
        this.owner = hearingEnhancementDetectingFragmentV2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i2) {
        int i10 = this.kind;
        HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2 = this.owner;
        switch (i10) {
            case 0:
                // With no host activity the click has no effect.
                if (hearingEnhancementDetectingFragmentV2.hostActivity != null) {
                    hearingEnhancementDetectingFragmentV2.dismissDialogs();
                    return;
                }
                return;
            case 1:
                List<Integer> list = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                hearingEnhancementDetectingFragmentV2.dismissDialogs();
                return;
            default:
                List<Integer> list2 = HearingEnhancementDetectingFragmentV2.DETECT_NODES;
                // Every kind other than 0 and 1 advances the detection instead of closing dialogs.
                hearingEnhancementDetectingFragmentV2.clickNext();
                return;
        }
    }
}
