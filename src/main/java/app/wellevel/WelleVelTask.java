/*
 * Runs one of three jobs for WelleVelFragment, chosen by the constructor's mode. Mode 0 subscribes
 * the fragment to the repository's user-interaction events, mode 1 releases sound playback, and
 * any other mode clears the keep-screen-on window flag. Each mode reads the fragment's state at
 * run time. Modes 0 and 1 throw a Kotlin uninitialized-property exception when the field they
 * check is still null.
 */
package app.wellevel;

import android.app.Activity;

import app.async.ThreadUtils;
import ui.control.guide.WelleVelSoundStatus;
import android.view.WindowManager;
import androidx.lifecycle.LiveData;
import com.oplus.melody.model.repository.earphone.UserInteractionInfo;

import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class WelleVelTask implements Runnable {
    public final int mode;
    public final WelleVelFragment fragment;

    public WelleVelTask(WelleVelFragment obj, int i) {
        this.mode = i;
        this.fragment = obj;
    }

    @Override
    public final void run() {
        int i = this.mode;
        WelleVelFragment welleVelFragment = this.fragment;
        switch (i) {
            case 0:
                // mWelleVelVM must be set before this runs; otherwise a Kotlin
                // uninitialized-property exception is thrown and nothing is observed.
                if (welleVelFragment.mWelleVelVM != null) {
                    // The fragment is the lifecycle owner, so LiveData delivers events only while
                    // the fragment is started and drops the observer when it is destroyed. Each
                    // event goes to the fragment's onCommandInvoked.
                    LiveData<UserInteractionInfo> userInteractionEvent = EarphoneRepository2.getInstance().getUserInteractionEvent();
                    Intrinsics.checkNotNullExpressionValue(userInteractionEvent, "getUserInteractionEvent(...)");
                    WelleVelFragment.OnCommandInvokedReference commandReference = new WelleVelFragment.OnCommandInvokedReference(1, welleVelFragment, WelleVelFragment.class, "onCommandInvoked", "onCommandInvoked(Lcom/oplus/melody/model/repository/earphone/UserInteractionDTO;)V", 0);
                    userInteractionEvent.observe(welleVelFragment, new WelleVelFragment.EventObserver(commandReference));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mWelleVelVM");
                throw null;
            case 1:
                // Releases the playback held by the sound status object, which must be set before
                // this mode runs.
                WelleVelSoundStatus welleVelSoundStatus = welleVelFragment.mWelleVelSoundStatus;
                if (welleVelSoundStatus != null) {
                    welleVelSoundStatus.releasePlay();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mWelleVelSoundStatus");
                    throw null;
                }
            default:
                Activity activity = welleVelFragment.getActivity();
                List<String> featureList = DeviceFeatureUtils.FEATURE_LIST;
                if (activity != null && activity.getWindow() != null) {
                    // The window change is posted to the main thread. The timeout log below is
                    // written even when no activity or window was found.
                    ThreadUtils.runOnMainThread(() -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
                }
                LogUtil.log("WelleVelFragment", "time out clearScreenOn");
                return;
        }
    }
}
