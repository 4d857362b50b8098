/*
 * When the player finishes preparing, this sets the view's playbackState to 3 and completes the
 * future with the view's current videoUri, so anything waiting on that future receives the URI.
 */
package app.media;

import android.media.MediaPlayer;

import com.oplus.melody.common.widget.transparentvideo.AlphaMovieView;

import java.util.concurrent.CompletableFuture;

public final class AlphaMoviePreparedListener implements MediaPlayer.OnPreparedListener {
    public final AlphaMovieView alphaMovieView;
    public final CompletableFuture preparedFuture;

    public AlphaMoviePreparedListener(AlphaMovieView alphaMovieView, CompletableFuture completableFuture) {
        this.alphaMovieView = alphaMovieView;
        this.preparedFuture = completableFuture;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        AlphaMovieView alphaMovieView = this.alphaMovieView;
        alphaMovieView.playbackState = 3;
        this.preparedFuture.complete(alphaMovieView.videoUri);
    }
}
