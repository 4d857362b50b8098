/*
 * Handles dialog buttons for WelleVelFragment in three modes: 0 finishes the host activity, 1
 * leaves the guide and closes the screen, and any other mode starts the guide. Mode 1 hands a
 * delayed WelleVelFinishTask to a shared executor. That task runs after the activity is finished
 * and reads fields the fragment still holds.
 */
package app.wellevel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.async.ThreadUtils;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.ui.component.control.guide.WelleVelViewModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class WelleVelDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final WelleVelFragment fragment;

    public WelleVelDialogListener(WelleVelFragment obj, int i) {
        this.mode = i;
        this.fragment = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int mode = this.mode;
        WelleVelFragment welleVelFragment = this.fragment;
        switch (mode) {
            case 0:
                Activity activity = welleVelFragment.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            case 1:
                // Mode 1 requires the application context. If it was never set, a Kotlin
                // uninitialized-property exception is thrown and nothing else in this branch runs.
                Context context = AppContextHolder.context;
                if (context != null) {
                    List<String> featureList = DeviceFeatureUtils.FEATURE_LIST;
                    // Guide mode is reset to 0 through the view model only when the app runs under
                    // the com.heytap.headset package.
                    if ("com.heytap.headset".equals(context.getPackageName())) {
                        WelleVelViewModel welleVelViewModel = welleVelFragment.mWelleVelVM;
                        if (welleVelViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mWelleVelVM");
                            throw null;
                        }
                        welleVelViewModel.guideModeData.setValue(0);
                    }
                    // Scheduled 500 ms ahead and independent of the finish below. That task's mode
                    // 1 may queue the auto-switch prompt for the device.
                    ThreadUtils.SchedulerHolder.EXECUTOR.schedule(new WelleVelFinishTask(welleVelFragment, 1), 500L, TimeUnit.MILLISECONDS);
                    Activity activity2 = welleVelFragment.getActivity();
                    if (activity2 != null) {
                        activity2.finish();
                    }
                    welleVelFragment.mIsBackPressed = false;
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            default:
                welleVelFragment.startGuide();
                return;
        }
    }
}
