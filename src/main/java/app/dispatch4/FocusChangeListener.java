/*
 * Reacts to Android audio focus changes for one of several screens or video widgets. The
 * constructor's int picks the branch of onAudioFocusChange, and the stored Object is cast to that
 * branch's type. Types 0 and 1 act only when the change value is zero or below, and they post a
 * task to the main handler after 100 ms. Type 3 forwards every change to the main thread. Types 4
 * and 5 act only on the loss values -1, -2 and -3. Type 2 and any other unlisted type do nothing.
 */
package app.dispatch4;

import android.media.AudioManager;

import app.async.ThreadUtils;
import app.hearing.FragmentTask;
import app.hearing.HearingEnhancementDetectFragment;
import app.util.convert.BundleHelper;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.AudioFocusManager;
import ui.zenmode.scene.ZenModeSceneFragment;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;
import com.oplus.melody.ui.widget.MelodyVideoView;
import ui.callback.UiTask;

/**
 * Audio focus listener whose reaction is selected by {@link #type}.
 */
public final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Chooses the branch in onAudioFocusChange. The target must match the type that branch casts
     * to, or the first focus change throws ClassCastException.
     */
    public final int type;
    public final Object target;
    public FocusChangeListener(Object object, int n) {
        this.type = n;
        this.target = object;
    }
    @Override
    public final void onAudioFocusChange(int i) {
        Object object = this.target;

        switch (this.type) {
            case 0:
                // Static read kept for class initialization.
                int i2 = PersonalDressDetailFragment.DEFAULT_STATE;
                // Zero or below covers the three loss values and zero, so every gain value is
                // ignored here. The 100 ms delay means the preview task runs after this callback
                // returns.
                if (i <= 0)
                    ThreadUtils.ThreadHolder.mainHandler.postDelayed(new PreviewRunnable((PersonalDressDetailFragment) object, 1), 100L);
                return;
            case 1:
                float[] frequencies = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                if (i <= 0) {
                    // Logs the raw change value before the delayed fragment task is posted, so the
                    // log shows which loss value set it off.
                    LogUtil.v("HearingEnhancementDetectCompleteFragment", "OnAudioFocusChangeListener, focusChange: " + i);
                    ThreadUtils.ThreadHolder.mainHandler.postDelayed(new FragmentTask((HearingEnhancementDetectFragment) object, 2), 100L);
                }

                return;
            case 3:
                // No filtering happens here: both gain and loss values go to the UiTask, which
                // runs on the main thread.
                ThreadUtils.runOnMainThread(new UiTask(i, 7, (ZenModeSceneFragment) object));
                return;
            case 4:
                int i3 = MelodyVideoAnimationView.DEFAULT_STATE;
                MelodyVideoAnimationView animationView = (MelodyVideoAnimationView) object;
                // Focus is given up only while a player exists. With a null player a loss is
                // ignored, and gains are ignored in every case.
                if ((i == -3 || i == -2 || i == -1) && animationView.player != null) {
                    LogUtil.d("MelodyVideoAnimationView", "abandonAudioFocus");
                    AudioFocusManager.Holder.INSTANCE.abandonAudioFocus(animationView.audioFocusListener, "MelodyVideoAnimationView");
                }
                return;
            case 5:
                int i4 = MelodyVideoView.DEFAULT_STATE;
                final MelodyVideoView videoView = (MelodyVideoView) object;
                // Dereferences the view, so a null target fails here with NullPointerException
                // before the focus value is checked.
                videoView.getClass();
                if (i == -3 || i == -2 || i == -1) {
                    videoView.pausePlayback();
                }

                return;
        }
    }
}
