package com.oplus.melody.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import app.async.ThreadUtils;
import app.dispatch2.VideoSizeRunnable;
import app.dispatch4.FocusChangeListener;
import app.ui.events.VideoInfoListener;
import app.ui.events.VideoViewSurfaceTextureListener;

import com.oplus.melody.common.util.AudioFocusManager;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.VideoPlayerState;

import java.util.concurrent.CompletableFuture;

/**
 * A guide video that the user plays and pauses (tutorial and guide cards): a TextureView with the
 * media player, sized to the video's aspect within the view. The card follows it through its
 * VideoListener: rendering start, buffering (701/702), size and play state (-1 error, 2 ready,
 * 3 playing, 4 paused, 5 completed).
 */
public class MelodyVideoView extends TextureView {
    private static final String TAG = "MelodyVideoView";
    public static final int CLASS_MARKER = 0;
    public static final int DEFAULT_STATE = 0;
    public static final int INIT_MARKER = 0;
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    /** What the card around the video is told. */
    public interface VideoListener {
        void onRenderingStart();

        void onInfo(int what);

        void onVideoSizeChanged(int width, int height);

        void onPlayStateChanged(int state);
    }

    public VideoListener videoListener;
    public CompletableFuture<SurfaceTexture> surfaceTextureFuture = new CompletableFuture<>();
    public Surface surface;
    public VideoPlayerState player;
    public int currentState = STATE_IDLE;
    /** The size the view was laid out with, before it took the video's aspect. */
    public int mTargetWidth;
    public int mTargetHeight;
    /** Loss of the audio focus pauses the video (FocusChangeListener kind 5). */
    public final FocusChangeListener audioFocusListener = new FocusChangeListener(this, 5);
    private Uri videoUri;

    public MelodyVideoView(Context context) {
        this(context, null);
    }

    public MelodyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(new VideoViewSurfaceTextureListener(this));
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    private void setState(int state) {
        if (currentState == state) {
            return;
        }
        currentState = state;
        LogUtil.d(TAG, "state " + state);
        if (state == STATE_ERROR) {
            onPlayError();
        }
        VideoListener listener = videoListener;
        if (listener != null) {
            ThreadUtils.getMainExecutor().execute(() -> listener.onPlayStateChanged(state));
        }
    }

    private MediaPlayer mediaPlayer() {
        if (player == null) {
            player = new VideoPlayerState();
            MediaPlayer mp = player.mediaPlayer;
            mp.setOnInfoListener(new VideoInfoListener(this));
            mp.setOnVideoSizeChangedListener((p, width, height) -> {
                if (width > 0 && height > 0) {
                    ThreadUtils.getMainExecutor().execute(new VideoSizeRunnable(this, 0));
                    VideoListener listener = videoListener;
                    if (listener != null) {
                        ThreadUtils.getMainExecutor().execute(() -> listener.onVideoSizeChanged(width, height));
                    }
                }
            });
            mp.setOnCompletionListener(p -> {
                AudioFocusManager.Holder.INSTANCE.abandonAudioFocus(audioFocusListener, TAG);
                setState(STATE_COMPLETED);
            });
            mp.setOnErrorListener((p, what, extra) -> {
                LogUtil.w(TAG, "onError what=" + what + " extra=" + extra);
                setState(STATE_ERROR);
                return true;
            });
        }
        return player.mediaPlayer;
    }

    /** Loads the video once the surface is there; it waits, ready, on its first frame. */
    public CompletableFuture<Uri> setVideoUri(Uri uri) {
        videoUri = uri;
        CompletableFuture<Uri> result = new CompletableFuture<>();
        setState(STATE_PREPARING);
        surfaceTextureFuture.thenAcceptAsync(texture -> {
            if (!uri.equals(videoUri)) {
                result.cancel(false);
                return;
            }
            try {
                if (surface == null) {
                    surface = new Surface(texture);
                }
                MediaPlayer mp = mediaPlayer();
                mp.reset();
                mp.setSurface(surface);
                mp.setDataSource(getContext(), uri);
                mp.setOnPreparedListener(p -> {
                    p.seekTo(0);
                    setState(STATE_PREPARED);
                    result.complete(uri);
                });
                mp.prepareAsync();
            } catch (Exception e) {
                LogUtil.e(TAG, "initMediaPlayer", e);
                setState(STATE_ERROR);
                result.completeExceptionally(e);
            }
        }, ThreadUtils.getMainExecutor());
        return result;
    }

    /** Plays or goes on playing; a paused video resumes where it stopped. */
    public void start() {
        if (player == null || currentState == STATE_IDLE || currentState == STATE_PREPARING || currentState == STATE_ERROR) {
            return;
        }
        AudioFocusManager.Holder.INSTANCE.requestFocus(audioFocusListener, TAG);
        player.mediaPlayer.start();
        setState(STATE_PLAYING);
    }

    /** Plays again from the start (after an error, loads the video again). */
    public void restart() {
        if (currentState == STATE_ERROR && videoUri != null) {
            setVideoUri(videoUri).thenRunAsync(this::start, ThreadUtils.getMainExecutor());
            return;
        }
        seekTo(0);
        start();
    }

    public void pausePlayback() {
        if (player != null && currentState == STATE_PLAYING) {
            player.mediaPlayer.pause();
            AudioFocusManager.Holder.INSTANCE.abandonAudioFocus(audioFocusListener, TAG);
            setState(STATE_PAUSED);
        }
    }

    public void seekTo(int position) {
        if (player != null && currentState >= STATE_PREPARED) {
            player.mediaPlayer.seekTo(position);
        }
    }

    /** The player failed: it is dropped, a restart loads the video again. */
    public void onPlayError() {
        AudioFocusManager.Holder.INSTANCE.abandonAudioFocus(audioFocusListener, TAG);
        if (player != null) {
            player.mediaPlayer.reset();
        }
    }

    public int getVideoWidth() {
        return player != null ? player.mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return player != null ? player.mediaPlayer.getVideoHeight() : 0;
    }

    /** The current frame, for the cover shown while the video does not play. */
    public Bitmap getFirstFrameBitmap() {
        return isAvailable() ? getBitmap() : null;
    }

    /** Fits a video of this size into the target size, keeping its aspect. */
    public void adjustSize(int videoWidth, int videoHeight) {
        if (mTargetWidth == 0 || mTargetHeight == 0) {
            mTargetWidth = getWidth();
            mTargetHeight = getHeight();
        }
        if (videoWidth <= 0 || videoHeight <= 0 || mTargetWidth <= 0 || mTargetHeight <= 0) {
            return;
        }
        float scale = Math.min((float) mTargetWidth / videoWidth, (float) mTargetHeight / videoHeight);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = Math.round(videoWidth * scale);
            params.height = Math.round(videoHeight * scale);
            setLayoutParams(params);
        }
        setTransform(new Matrix());
    }

    /** The surface went away: the player and surface are freed, a new surface loads again. */
    public void release() {
        AudioFocusManager.Holder.INSTANCE.abandonAudioFocus(audioFocusListener, TAG);
        if (player != null) {
            player.mediaPlayer.release();
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        currentState = STATE_IDLE;
        surfaceTextureFuture = new CompletableFuture<>();
        if (videoUri != null) {
            setVideoUri(videoUri);
        }
    }
}
