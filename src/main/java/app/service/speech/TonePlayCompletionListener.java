/*
 * On MediaPlayer completion, logs and plays the tone of the shared AudioPlayer holder instance, so
 * the tone follows the finished playback.
 */
package app.service.speech;

import android.media.MediaPlayer;

import com.oplus.melody.common.util.AudioPlayer;
import com.oplus.melody.common.util.LogUtil;

public final class TonePlayCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        LogUtil.d("MeetingMicController", "onReceive, play tone on ok");
        AudioPlayer.AudioPlayerHolder.INSTANCE.playTone();
    }
}
