/*
 * Dialog button handler for the detection fragment: kinds 0 and 1 both resume detection, and any
 * other kind exits detection when an activity is attached.
 */
package app.hearing;

import android.content.DialogInterface;

public final class DetectionDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final HearingEnhancementDetectingFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                this.fragment.resumeDetection();
                return;
            case 1:
                this.fragment.resumeDetection();
                return;
            default:
                // Without mActivity the click is ignored and detection keeps its current state.
                if (this.fragment.mActivity != null) {
                    this.fragment.exitDetection();
                    return;
                }
                return;
        }
    }

    public DetectionDialogClickListener(HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment, int kind) {
        this.kind = kind;
        this.fragment = hearingEnhancementDetectingFragment;
    }
}
