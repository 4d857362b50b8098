/*
 * Delivers video-size events to a player component on a given Handler's thread. The Handler is
 * kept only when a listener exists, and each size change is posted to that Handler as a task, so
 * it is handled later on that thread and not on the caller's.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Objects;

import playback.PlayerCore;

import video.VideoDimensions;

public final class EventDispatcher {

    public final Handler handler;

    public final PlayerCore.ComponentCallbacks listener;

    public EventDispatcher(Handler handler, PlayerCore.ComponentCallbacks listener) {
        // A handler is required only when there is a listener. With a null listener the handler is
        // stored as null, so postEvent does nothing.
        this.handler = listener != null ? Objects.requireNonNull(handler) : null;
        this.listener = listener;
    }

    public void postEvent(final VideoDimensions videoSize) {
        Handler handler = this.handler;
        if (handler != null) {
            // The task carries this dispatcher and the size and runs later on the handler's
            // thread.
            handler.post(new TaskRunnable(1, this, videoSize));
        }
    }
}
