/*
 * Pauses and resumes the WelleVel guide as the fragment's window loses and gains focus. The focus,
 * guide-mode and back-pressed values are logged on every change.
 */
package app.wellevel;

import android.app.Dialog;
import android.view.ViewTreeObserver;

import app.media.TaskDispatcher;
import app.util.convert.BundleHelper;

import com.oplus.melody.ui.component.control.guide.WelleVelViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
    public final WelleVelFragment fragment;

    public WindowFocusListener(WelleVelFragment obj) {
        this.fragment = obj;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        WelleVelFragment welleVelFragment = this.fragment;
        boolean isGuideMode = welleVelFragment.mIsGuideMode;
        boolean isBackPressed = welleVelFragment.mIsBackPressed;
        TaskDispatcher.appendBoolean(BundleHelper.concatBooleans("windowFocus:", " mIsGuideMode:", " mIsBackPressed:", hasFocus, isGuideMode), isBackPressed, "WelleVelFragment");
        // Losing focus while the guide runs resets guide mode to 0 and stops the guide; losing
        // focus outside guide mode does nothing.
        if (!hasFocus) {
            if (welleVelFragment.mIsGuideMode) {
                WelleVelViewModel welleVelViewModel = welleVelFragment.mWelleVelVM;
                if (welleVelViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mWelleVelVM");
                    throw null;
                }
                welleVelViewModel.guideModeData.setValue(0);
                welleVelFragment.stopGuide();
                return;
            }
        } else if (!welleVelFragment.mIsGuideMode) {
            Dialog dialog = welleVelFragment.mDialog;
            if (dialog == null || !dialog.isShowing()) {
                welleVelFragment.resumeGuide();
            }
        }
    }
}
