/*
 * Handles dialog buttons for WelleVelFragment. Mode 0 clears the back-pressed flag and starts the
 * guide unless guide mode is already on. Any other mode finishes the host activity if the fragment
 * is attached.
 */
package app.wellevel;

import android.app.Activity;
import android.content.DialogInterface;

public final class GuideDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final WelleVelFragment fragment;

    public GuideDialogListener(WelleVelFragment obj, int i) {
        this.mode = i;
        this.fragment = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;
        WelleVelFragment welleVelFragment = this.fragment;
        switch (mode) {
            case 0:
                // Cleared before the guide-mode check, so it is reset even when guide mode is
                // already on.
                welleVelFragment.mIsBackPressed = false;
                if (!welleVelFragment.mIsGuideMode) {
                    welleVelFragment.startGuide();
                    return;
                }
                return;
            default:
                Activity activity = welleVelFragment.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
        }
    }
}
