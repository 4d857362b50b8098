/*
 * Runnable that finishes the Activity hosting the owner's bottom-sheet dialog fragment; every kind
 * value, 0 or otherwise, takes this same path. Nothing happens when the helper has no dialog or
 * the fragment has no activity.
 */
package app.guide;

import android.app.Activity;

import app.ui.events.DismissListenerFragment;

public final class FinishTask implements Runnable {
    public final int kind;
    public final GuideShowHelper owner;

    public FinishTask(GuideShowHelper guideShowHelper, int kind) {
        this.kind = kind;
        this.owner = guideShowHelper;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            default:
                DismissListenerFragment guideDialogFragment = this.owner.getBottomSheetDialog();
                if (guideDialogFragment != null) {
                    Activity activity = guideDialogFragment.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
                return;
        }
    }
}
