/*
 * A CompletableFuture of Integer tied to an Animator that is held only through a weak reference,
 * so the future does not keep the animator alive.
 */
package app.ui2;

import android.animation.Animator;

import java.lang.ref.WeakReference;
import java.util.concurrent.CompletableFuture;

public final class AnimatorFuture extends CompletableFuture<Integer> {

    public final WeakReference<Animator> animatorRef;

    public AnimatorFuture(Animator animator) {
        this.animatorRef = new WeakReference<>(animator);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The animator is stopped only when interruption is allowed and it is still reachable and
        // running; the future itself is cancelled in every case.
        if (mayInterruptIfRunning) {
            Animator animator = this.animatorRef.get();
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }
        return super.cancel(mayInterruptIfRunning);
    }
}
