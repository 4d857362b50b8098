/*
 * Declares the operations of a video output stage and the nested types that go with it. The
 * methods cover setup and teardown (initialize, flush, reset, release), output configuration
 * (surface, effects, tunneling, speed, pause, start position), input handling (format checks,
 * stream registration, per-frame input) and rendering at a playback position. DefaultListener
 * gives empty default callbacks and a shared no-op instance. VideoSinkException wraps a failure
 * together with the Format involved. PositionListener reports positions and the end of playback.
 */
package app.dispatch;

import android.view.Surface;

import androidx.media3.common.Format;

import java.util.List;

import mediautil.SurfaceSize;

import video.VideoDimensions;

public interface VideoSink {
    void clearOutput();

    void enableTunneling();

    void flush();

    Surface getSurface();

    void initialize();

    boolean isInitialized();

    boolean isReady();

    /**
     * May throw instead of returning false, so callers must handle the checked exception as well
     * as the result.
     */
    boolean isSupportedInput(Format format) throws VideoSinkException;

    void onStreamEnded();

    boolean processInput(long inputBufferTimeUs, FrameTiming.Info frame);

    void registerInput(Format inputFormat, long presentationTimeUs, int bufferFlags, List list);

    void release();

    /**
     * Failures come out as VideoSinkException, so the caller can see which Format was involved.
     */
    void render(long positionUs, long elapsedRealtimeUs) throws VideoSinkException;

    void reset();

    void setEffects(List<Object> effects);

    boolean drop(boolean shouldDrop);

    void setListener(SinkEventListener listener);

    void setOutputFormatListener(OutputFormatListener listener);

    void setOutputSurface(Surface outputSurface, SurfaceSize outputSurfaceInfo);

    void setPendingStream(boolean hasPendingStream);

    void setPlaybackPaused(boolean paused);

    void setPlaybackSpeed(float speed);

    void setPlaybackSpeedMode(int playbackSpeedMode);

    void setStartPosition(long startPositionUs);

    public interface DefaultListener {
        /**
         * Every callback here has an empty default, so this shared instance ignores all events and
         * can stand in where a listener must not be null.
         */
        DefaultListener NO_OP = new DefaultListener() {};

        default void onVideoSizeChanged(VideoDimensions videoSize) {
        }

        default void onRenderedFirstFrame() {
        }

        default void onFrameDropped() {
        }

        default void onReady() {
        }
    }

    public static final class VideoSinkException extends Exception {
        public final Format format;

        /**
         * Keeps the Format beside the wrapped cause so callers can tell which input format failed;
         * the Format reference is stored as given.
         */
        public VideoSinkException(Exception cause, Format format) {
            super(cause);
            this.format = format;
        }
    }

    public interface PositionListener {
        void onPosition(long positionUs);
        void onEnded();
    }
}
