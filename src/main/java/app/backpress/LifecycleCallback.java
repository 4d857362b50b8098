package app.backpress;

import android.app.Activity;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;
import app.sound.main.SoundItemAdapter;

import com.oplus.melody.common.util.LogUtil;

import kotlin.jvm.internal.Intrinsics;
import savedstate.StateRegistry;

/**
 * One observer type serves three targets. The kind chooses how target is cast, so the kind and
 * target given to the constructor must match.
 */
public final class LifecycleCallback implements LifecycleEventObserver {
    public final int kind;
    public final Object target;

    public LifecycleCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event lifecycleEvent) {
        switch (this.kind) {
            case 0:
                EqDialogDismissListener activity = (EqDialogDismissListener) this.target;
                int initToken = EqDialogDismissListener.INIT_TOKEN;
                if (lifecycleEvent == Lifecycle.Event.ON_DESTROY) {
                    activity.contextHelper.context = null;
                    // View models survive a configuration change and are cleared only on a real
                    // destroy.
                    if (!activity.isChangingConfigurations()) {
                        activity.getViewModelStore().clear();
                    }
                    EqDialogDismissListener.ReportDrawnExecutor executor = activity.reportDrawnExecutor;
                    Activity hostActivity = executor.activity;
                    // The executor is removed both as a posted callback and as a draw listener, so
                    // neither can fire after destroy.
                    hostActivity.getWindow().getDecorView().removeCallbacks(executor);
                    hostActivity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(executor);
                    break;
                }
                break;
            case 1:
                SoundItemAdapter adapter = (SoundItemAdapter) this.target;
                switch (lifecycleEvent) {
                    case ON_RESUME:
                        LogUtil.d("SoundItemAdapter", "fragment ON_RESUME");
                        adapter.refresh();
                        break;
                    case ON_DESTROY:
                        LogUtil.d("SoundItemAdapter", "fragment ON_DESTROY");
                        adapter.handleDownloadStateChange(null);
                        break;
                    default:
                        break;
                }
                break;
            default:
                // Any kind other than 0 or 1 is treated as a state registry.
                StateRegistry registry = (StateRegistry) this.target;
                Intrinsics.checkNotNullParameter(registry, "this$0");
                // Saving is allowed only between ON_START and ON_STOP; other events leave the flag
                // unchanged.
                if (lifecycleEvent == Lifecycle.Event.ON_START) {
                    registry.savingAllowed = true;
                } else if (lifecycleEvent == Lifecycle.Event.ON_STOP) {
                    registry.savingAllowed = false;
                }
                break;
        }
    }
}
