/*
 * Dialog button handler that ends detection on the fragment it holds; the kind fixed at
 * construction decides whether exiting needs an attached activity.
 */
package app.hearing;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final HearingEnhancementDetectingFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Kind 0 exits only while mActivity is non-null, so a click after the activity is gone
        // does nothing; every other kind exits unconditionally.
        switch (kind) {
            case 0:
                if (this.fragment.mActivity != null) {
                    this.fragment.exitDetection();
                    return;
                }
                return;
            default:
                this.fragment.exitDetection();
                return;
        }
    }

    public CancelDialogClickListener(HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment, int kind) {
        this.kind = kind;
        this.fragment = hearingEnhancementDetectingFragment;
    }
}
