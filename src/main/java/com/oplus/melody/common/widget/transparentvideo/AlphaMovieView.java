/*
 * Plays a video on a see-through TextureView. When the texture becomes available, a Surface is
 * built from it and prepareVideo is called; that method replaces any earlier MediaPlayer, attaches
 * the prepared, error and completion listeners, and starts an asynchronous prepare. Whichever of
 * the surface and videoUri arrives last has to trigger prepareVideo: the texture callback does
 * this itself, so a caller that sets videoUri afterwards must call prepareVideo. The player and
 * surface are released when the texture is destroyed.
 */
package com.oplus.melody.common.widget.transparentvideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.oplus.melody.common.util.LogUtil;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import app.dispatch4.DressCompletionListener;
import app.media.AlphaMovieErrorListener;
import app.media.AlphaMoviePreparedListener;

/**
 * A video view with a transparent background: plays videoUri on a non-opaque TextureView.
 * playbackState follows the player: 3 prepared, 5 completed, 8 failed.
 */
public class AlphaMovieView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "AlphaMovieView";
    public int playbackState;
    public Uri videoUri;
    /** Completes with videoUri once the player is prepared. */
    public final CompletableFuture<Uri> preparedFuture = new CompletableFuture<>();
    /**
     * Null until prepareVideo runs, and again after release.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Null until the texture is available, and again once it is destroyed.
     */
    private Surface surface;

    public AlphaMovieView(Context context) {
        this(context, null);
    }

    public AlphaMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a non-opaque texture, transparent pixels in the video show the views behind it.
        setOpaque(false);
        // The view listens to its own texture, so the texture's lifecycle drives preparing and
        // releasing the player.
        setSurfaceTextureListener(this);
    }

    /** Prepares videoUri on the view's surface; does nothing until both are there. */
    public void prepareVideo() {
        // A call made before the texture exists returns silently; onSurfaceTextureAvailable calls
        // this again once the surface is built.
        if (this.surface == null || this.videoUri == null) {
            return;
        }
        // Drops the previous player first, so a second prepare does not leave two players drawing
        // to one surface.
        release();
        MediaPlayer player = new MediaPlayer();
        this.mediaPlayer = player;
        player.setSurface(this.surface);
        player.setOnPreparedListener(new AlphaMoviePreparedListener(this, this.preparedFuture));
        player.setOnErrorListener(new AlphaMovieErrorListener(this));
        player.setOnCompletionListener(new DressCompletionListener(this, 1));
        try {
            player.setDataSource(getContext(), this.videoUri);
            // Returns at once; the prepared listener, given preparedFuture, handles the result
            // later.
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            LogUtil.e(TAG, "prepareVideo " + this.videoUri, e);
            this.playbackState = 8;
        }
    }

    private void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        this.surface = new Surface(texture);
        prepareVideo();
    }

    /**
     * A size change needs nothing, because the player keeps drawing to the same surface.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        // Frees the Surface wrapper built in onSurfaceTextureAvailable.
        this.surface.release();
        this.surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
