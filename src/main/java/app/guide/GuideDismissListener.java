/*
 * Runs when the guide dialog of a GuideShowHelper is dismissed. It logs the helper's needRetry
 * flag and entrance mode, finishes the hosting activity if needRetry is set, passes a dialog state
 * to the detail view model if one exists, and clears the helper's dialog references.
 */
package app.guide;

import android.app.Activity;
import android.content.DialogInterface;

import app.ui.events.DismissListenerFragment;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.control.guide.GuideInfo;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

public final class GuideDismissListener implements DialogInterface.OnDismissListener {
    public final GuideShowHelper guideHelper;
    public final DismissListenerFragment fragment;

    public GuideDismissListener(GuideShowHelper guideShowHelper, DismissListenerFragment dismissListenerFragment) {
        this.guideHelper = guideShowHelper;
        this.fragment = dismissListenerFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        boolean needRetry = this.guideHelper.needRetry;
        GuideInfo.EntranceMode entranceMode = this.guideHelper.entranceMode;
        StringBuilder sb = new StringBuilder("initGuideView OnDismiss mIsFromGuideEntranceActivity = ");
        sb.append(needRetry);
        sb.append(", mShouldShowTurnAutoSwitchOn = ");
        sb.append(false);
        sb.append(", mGuideEntranceMode = ");
        sb.append(entranceMode);
        LogUtil.logDebug("GuideShowHelper", sb.toString());
        if (this.guideHelper.needRetry) {
            Activity activity = this.fragment.getActivity();
            // getActivity returns null once the fragment is detached, in which case there is
            // nothing to finish.
            if (activity != null) {
                activity.finish();
            }
        }
        DetailMainViewModel detailMainViewModel = this.guideHelper.detailViewModel;
        if (detailMainViewModel != null) {
            // Skipped when the helper has no detail view model.
            detailMainViewModel.setDialogState(128, 0);
        }
        // Both dialog references are cleared on every dismissal, including when the activity was
        // just finished.
        this.guideHelper.guideDialog = null;
        this.guideHelper.setBottomSheetDialog(null);
    }
}
