/*
 * Shared frame-loop state: choreographer, its callback, owning handler and whether a callback is
 * pending.
 */
package animation.spring;

import android.view.Choreographer;

public final class FrameScheduler {
    public boolean callbackPosted;
    public AnimationHandler animationHandler;
    public Choreographer choreographer;
    public ChoreographerFrameCallback frameCallback;
}
