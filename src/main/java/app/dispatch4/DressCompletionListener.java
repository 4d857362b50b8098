/*
 * Reacts to a MediaPlayer finishing playback in one of two ways picked by type. Type 0 posts a
 * type 1 PersonalDressRunnable to the main thread, which stops the fragment's tone preview; any
 * other type sets the AlphaMovieView's playbackState to 5.
 */
package app.dispatch4;

import android.media.MediaPlayer;

import app.async.ThreadUtils;
import com.oplus.melody.common.widget.transparentvideo.AlphaMovieView;

public final class DressCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int type;

    public final Object target;

    public DressCompletionListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        Object object = this.target;
        switch (this.type) {
            case 0:
                ThreadUtils.runOnMainThread(new PersonalDressRunnable((PersonalDressDetailFragment) object, 1));
                break;
            default:
                ((AlphaMovieView) object).playbackState = 5;
                break;
        }
    }
}
