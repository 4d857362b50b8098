/*
 * MediaPlayer prepared callback with two behaviours, picked by mode. Mode 0 completes the future
 * with the prepared player's audio session id. Any other mode updates the state of the shared
 * audio player, releases that player's media player and completes the future with true.
 */
package app.hearing;

import android.media.MediaPlayer;

import app.async.TimeoutFuture;
import com.oplus.melody.common.util.AudioPlayer;

public final class AuditionPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int mode;
    public final TimeoutFuture completer;

    public AuditionPreparedListener(TimeoutFuture timeoutFuture, int i) {
        this.mode = i;
        // Both branches store the same future, so the mode only changes what onPrepared does.
        switch (i) {
            case 1:
                AudioPlayer audioPlayer = AudioPlayer.AudioPlayerHolder.INSTANCE;
                this.completer = timeoutFuture;
                return;
            default:
                this.completer = timeoutFuture;
                return;
        }
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        TimeoutFuture timeoutFuture = this.completer;
        switch (this.mode) {
            case 0:
                float[] fArr = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                timeoutFuture.complete(mediaPlayer.getAudioSessionId());
                return;
            default:
                AudioPlayer audioPlayer = AudioPlayer.AudioPlayerHolder.INSTANCE;
                // The state is set to 1 and then to 2 before release. If the shared player holds
                // no media player, the future is left uncompleted.
                audioPlayer.state = 1;
                MediaPlayer mediaPlayer2 = audioPlayer.mediaPlayer;
                if (mediaPlayer2 != null) {
                    audioPlayer.state = 2;
                    AudioPlayer.release(mediaPlayer2);
                    timeoutFuture.complete(Boolean.TRUE);
                    return;
                }
                return;
        }
    }
}
