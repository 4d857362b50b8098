/*
 * Routes audio focus changes to one of several owners chosen by type, casting target to match.
 * Type 0 forwards only a permanent focus loss to a PlayToneStateMachine as message 5. Type 1 and
 * every other type outside 0 to 2 post a delayed task to the main thread on any loss. Type 2 only
 * logs.
 */
package app.playtone;

import android.media.AudioManager;

import app.async.ThreadUtils;
import app.dispatch.TaskDispatcher;
import app.melody.task2.TaskDispatchRunnable;
import app.zendedex.ZendeDexContentFragment;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.tutorialguide.AuditionPreviewView;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    // selects which owner's focus handling runs
    public final int type;
    public final Object target;

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int focusChange) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            // -1 is AudioManager.AUDIOFOCUS_LOSS, so transient losses and focus gains are logged
            // but never reach the state machine.
            case 0:
                PlayToneStateMachine playToneStateMachine = (PlayToneStateMachine) target;
                LogUtil.d("PlayToneStateMachine", "onAudioFocusChange focusChange = " + focusChange);
                if (focusChange == -1) {
                    playToneStateMachine.sendMessage(5);
                    return;
                }
                return;
            case 1:
                int viewState = AuditionPreviewView.sViewState;
                LogUtil.v("AuditionPreviewView", "onAudioFocusChange, focusChange: " + focusChange);
                // All loss kinds (-1, -2, -3) and 0 pass this test, while gains (positive values)
                // are ignored. The task runs on the main handler 100 ms later.
                if (focusChange <= 0) {
                    ThreadUtils.ThreadHolder.mainHandler.postDelayed(new TaskDispatcher((AuditionPreviewView) target, 22), 100L);
                    return;
                }
                return;
            case 2:
                LogUtil.d("WelleVelSoundStatus", "onAudioFocusChange " + focusChange);
                return;
            default:
                LogUtil.v("ZendeDexContentFragment", "onAudioFocusChange, focusChange: " + focusChange);
                if (focusChange <= 0) {
                    ThreadUtils.ThreadHolder.mainHandler.postDelayed(new TaskDispatchRunnable((ZendeDexContentFragment) target, 19), 100L);
                    return;
                }
                return;
        }
    }

    /**
     * type decides the cast in onAudioFocusChange, so a target of the wrong class throws
     * ClassCastException only when focus changes.
     */
    public AudioFocusListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
