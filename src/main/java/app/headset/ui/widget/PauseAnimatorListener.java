package app.headset.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.heytap.headset.view.VoiceWaveView;

/**
 * Listens to the wave view's pause ramp: once the ramp has run to its end the callback starts the
 * wave (VoiceWaveView.cancelPauseAnimation removes this listener before it cancels the ramp).
 */
public final class PauseAnimatorListener extends AnimatorListenerAdapter {
    public final VoiceWaveView view;
    public final ResultCallback callback;

    public PauseAnimatorListener(VoiceWaveView view, ResultCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (callback != null && VoiceWaveView.isRunning(view)) {
            callback.onResult(true);
        }
    }
}
