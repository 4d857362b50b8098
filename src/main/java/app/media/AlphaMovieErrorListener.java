/*
 * Media player error callback that sets the view's playbackState to 8 and returns false, which
 * tells MediaPlayer the error was not handled.
 */
package app.media;

import android.media.MediaPlayer;

import com.oplus.melody.common.widget.transparentvideo.AlphaMovieView;

public final class AlphaMovieErrorListener implements MediaPlayer.OnErrorListener {
    public final AlphaMovieView alphaMovieView;

    public AlphaMovieErrorListener(AlphaMovieView alphaMovieView) {
        this.alphaMovieView = alphaMovieView;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.alphaMovieView.playbackState = 8;
        return false;
    }
}
