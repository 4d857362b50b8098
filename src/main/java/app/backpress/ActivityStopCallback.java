/*
 * When the host activity's lifecycle reaches ON_STOP, cancels any input events still pending on
 * its window's decor view; other events do nothing.
 */
package app.backpress;

import android.view.View;
import android.view.Window;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;

public final class ActivityStopCallback implements LifecycleEventObserver {
    public final EqDialogDismissListener activity;

    public ActivityStopCallback(EqDialogDismissListener eqDialogDismissListener) {
        this.activity = eqDialogDismissListener;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event lifecycleEvent) {
        int initToken = EqDialogDismissListener.INIT_TOKEN;
        EqDialogDismissListener eqDialogDismissListener = this.activity;
        if (lifecycleEvent == Lifecycle.Event.ON_STOP) {
            Window window = eqDialogDismissListener.getWindow();
            // peekDecorView returns the decor view only if it already exists, so a window without
            // one is skipped instead of having its view created here.
            View viewPeekDecorView = window != null ? window.peekDecorView() : null;
            if (viewPeekDecorView != null) {
                viewPeekDecorView.cancelPendingInputEvents();
                return;
            }
            return;
        }
    }
}
