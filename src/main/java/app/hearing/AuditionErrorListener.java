/*
 * Error handler for the media player that plays the audition music. It logs the framework error
 * and extra codes, fails the pending future with a coded exception, and gives up the audio focus
 * that the fragment requested through its focus callback.
 */
package app.hearing;

import android.media.MediaPlayer;

import app.async.ErrorFactory;
import app.async.TimeoutFuture;
import com.oplus.melody.common.util.AudioFocusManager;
import com.oplus.melody.common.util.LogUtil;

public final class AuditionErrorListener implements MediaPlayer.OnErrorListener {
    public final HearingEnhancementDetectFragment fragment;
    public final TimeoutFuture completer;

    public AuditionErrorListener(HearingEnhancementDetectFragment hearingEnhancementDetectFragment, TimeoutFuture timeoutFuture) {
        this.fragment = hearingEnhancementDetectFragment;
        this.completer = timeoutFuture;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        float[] fArr = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
        HearingEnhancementDetectFragment hearingEnhancementDetectFragment = this.fragment;
        hearingEnhancementDetectFragment.getClass();
        LogUtil.error("HearingEnhancementDetectCompleteFragment", "tryInitHearingEnhancementAuditionMusic error " + i + " extra=" + i2);
        ErrorFactory.CodeException create = ErrorFactory.create(0, "media player error " + i);
        // Fails whoever waits on this future right away with the coded error, rather than leaving
        // it waiting.
        this.completer.completeExceptionally(create);
        AudioFocusManager.AudioFocusManagerHolder.INSTANCE.abandonAudioFocus(hearingEnhancementDetectFragment.audioFocusCallback, "HearingEnhancementDetectCompleteFragment");
        // Returning false tells MediaPlayer the error was not handled, so the player goes on to
        // call its completion listener, if one is set.
        return false;
    }
}
