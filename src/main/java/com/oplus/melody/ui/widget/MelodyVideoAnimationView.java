package com.oplus.melody.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import app.async.ThreadUtils;
import app.dispatch4.FocusChangeListener;
import app.ui.events.AnimationSurfaceTextureListener;
import app.ui.events.VideoSizeChangedListener;

import com.oplus.melody.common.util.AudioFocusManager;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.VideoPlayerState;

import java.io.File;
import java.util.concurrent.CompletableFuture;

/**
 * A video shown as an animation (pop-up, dress preview, hearing test, scan page): a TextureView
 * that plays one video file with the media player. Loading waits for the view's surface; the
 * video is scaled to cover the view. Hold mode keeps the last frame when the video ends.
 */
public class MelodyVideoAnimationView extends TextureView {
    private static final String TAG = "MelodyVideoAnimationView";
    public static final int CLASS_MARKER = 0;
    public static final int DEFAULT_STATE = 0;
    /** Player states: idle, preparing, prepared (paused or stopped), playing, completed, error. */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_ERROR = -1;
    public static int sState = DEFAULT_STATE;

    /** Completed once the view's surface texture is available (AnimationSurfaceTextureListener). */
    public CompletableFuture<SurfaceTexture> surfaceTextureFuture = new CompletableFuture<>();
    public Surface surface;
    public VideoPlayerState player;
    public Uri currentUri;
    /** Loss of the audio focus gives it back (FocusChangeListener kind 4). */
    public final FocusChangeListener audioFocusListener = new FocusChangeListener(this, 4);
    private int state = STATE_IDLE;
    private boolean looping;
    private boolean holdMode;
    private int videoWidth;
    private int videoHeight;
    private MediaPlayer.OnCompletionListener completionListener;
    private CompletableFuture<Uri> prepareFuture;
    private CompletableFuture<Void> seekFuture;

    public MelodyVideoAnimationView(Context context) {
        this(context, null);
    }

    public MelodyVideoAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOpaque(false);
        setSurfaceTextureListener(new AnimationSurfaceTextureListener(this));
    }

    private MediaPlayer mediaPlayer() {
        if (player == null) {
            player = new VideoPlayerState();
            MediaPlayer mp = player.mediaPlayer;
            mp.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
            mp.setOnCompletionListener(p -> {
                state = STATE_COMPLETED;
                AudioFocusManager.Holder.INSTANCE.abandonAudioFocus(audioFocusListener, TAG);
                if (completionListener != null) {
                    completionListener.onCompletion(p);
                }
            });
            mp.setOnErrorListener((p, what, extra) -> {
                LogUtil.w(TAG, "onError what=" + what + " extra=" + extra);
                state = STATE_ERROR;
                if (prepareFuture != null) {
                    prepareFuture.completeExceptionally(new IllegalStateException("onError what=" + what + " extra=" + extra));
                }
                return true;
            });
            mp.setOnSeekCompleteListener(p -> {
                CompletableFuture<Void> f = seekFuture;
                seekFuture = null;
                if (f != null) {
                    f.complete(null);
                }
            });
        }
        return player.mediaPlayer;
    }

    /**
     * Loads the video once the surface is there; attempt counts the loads of this uri. The future
     * gives the uri when the video is ready to play.
     */
    public CompletableFuture<Uri> prepare(Uri uri, int attempt) {
        currentUri = uri;
        CompletableFuture<Uri> result = new CompletableFuture<>();
        prepareFuture = result;
        state = STATE_PREPARING;
        surfaceTextureFuture.thenAcceptAsync(texture -> {
            if (!uri.equals(currentUri)) {
                result.completeExceptionally(new IllegalStateException("Uri changed"));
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
                mp.setLooping(looping);
                mp.setOnPreparedListener(p -> {
                    state = STATE_PREPARED;
                    result.complete(uri);
                });
                mp.prepareAsync();
            } catch (Exception e) {
                state = STATE_ERROR;
                result.completeExceptionally(e);
            }
        }, ThreadUtils.getMainExecutor());
        result.whenComplete((u, error) -> {
            if (error != null) {
                LogUtil.e(TAG, "tryPrepare failure attempt=" + attempt, error);
            }
        });
        return result;
    }

    public void setVideoUri(Uri uri) {
        prepare(uri, 0);
    }

    public CompletableFuture<Uri> loadVideo(File file) {
        return prepare(Uri.fromFile(file), 0);
    }

    public CompletableFuture<Uri> setVideoFile(File file) {
        return loadVideo(file);
    }

    /** Loads the file and plays it from the start. */
    public CompletableFuture<Uri> playVideo(File file) {
        return loadVideo(file).thenApplyAsync(uri -> {
            start();
            return uri;
        }, ThreadUtils.getMainExecutor());
    }

    /** Plays the loaded video from position (ms) once it is ready. */
    public CompletableFuture<Uri> playVideo(int position) {
        CompletableFuture<Uri> loaded = prepareFuture != null ? prepareFuture : CompletableFuture.completedFuture(currentUri);
        return loaded.thenApplyAsync(uri -> {
            seekTo(position);
            start();
            return uri;
        }, ThreadUtils.getMainExecutor());
    }

    public CompletableFuture<Uri> playFrom(int position) {
        return playVideo(position);
    }

    public boolean isReady() {
        return player != null && (state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_COMPLETED);
    }

    public boolean isPlaying() {
        return player != null && state == STATE_PLAYING && player.mediaPlayer.isPlaying();
    }

    public void start() {
        if (!isReady()) {
            return;
        }
        AudioFocusManager.Holder.INSTANCE.requestFocus(audioFocusListener, TAG);
        player.mediaPlayer.start();
        state = STATE_PLAYING;
    }

    /** Starts now when ready, else once the load ends. */
    public void play() {
        if (isReady()) {
            start();
        } else if (prepareFuture != null) {
            prepareFuture.thenRunAsync(this::start, ThreadUtils.getMainExecutor());
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.mediaPlayer.pause();
            state = STATE_PREPARED;
        }
    }

    /** Stops where the video is; the frame stays on the view. */
    public void stop() {
        pause();
        AudioFocusManager.Holder.INSTANCE.abandonAudioFocus(audioFocusListener, TAG);
    }

    public void stopAnimation() {
        stop();
    }

    /** Back to the first frame, not playing. */
    public void reset() {
        stop();
        if (isReady()) {
            seekTo(0);
        }
    }

    /** Moves to position (ms); the future completes when the frame is there. */
    public CompletableFuture<Void> seekTo(int position) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        if (!isReady()) {
            future.complete(null);
            return future;
        }
        CompletableFuture<Void> previous = seekFuture;
        if (previous != null) {
            previous.complete(null);
        }
        seekFuture = future;
        player.mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
        return future;
    }

    public int getCurrentPosition() {
        return isReady() ? player.mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isReady() ? player.mediaPlayer.getDuration() : 0;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.mediaPlayer.setLooping(looping);
        }
    }

    /** Keeps the last frame on the view when the video ends or the view is stopped. */
    public void setHoldMode(boolean holdMode) {
        this.holdMode = holdMode;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    /** The video's size changed: scale it to cover the view, keeping its aspect. */
    public void updateVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        applyTransform();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyTransform();
    }

    private void applyTransform() {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        float scale = Math.max((float) w / videoWidth, (float) h / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / w, videoHeight * scale / h, w / 2f, h / 2f);
        setTransform(matrix);
    }

    /**
     * Frees the player and the surface (reason 1: the surface texture was destroyed); a later
     * surface starts a new load.
     */
    public void release(int reason) {
        LogUtil.d(TAG, "release reason=" + reason + " hold=" + holdMode);
        AudioFocusManager.Holder.INSTANCE.abandonAudioFocus(audioFocusListener, TAG);
        if (player != null) {
            player.mediaPlayer.release();
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        state = STATE_IDLE;
        surfaceTextureFuture = new CompletableFuture<>();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
