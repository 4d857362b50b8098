package app.headset.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.heytap.headset.view.VoiceWaveView;

/**
 * Loops the wave: each column's animator set starts again when it ends, as long as the view is
 * running (stopWave clears the flag before it cancels the sets).
 */
public final class WaveAnimatorListener extends AnimatorListenerAdapter {
    public final VoiceWaveView view;

    public WaveAnimatorListener(VoiceWaveView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (VoiceWaveView.isRunning(view)) {
            animation.start();
        }
    }
}
