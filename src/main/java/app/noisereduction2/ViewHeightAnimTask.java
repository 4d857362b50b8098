/*
 * Animates the height of the view held in an `ObjectRef` and records the animation on a
 * `NoiseReductionChildModeManager`. Each run cancels the manager's previous animation future and
 * sets the manager's animType (2 for expand, 1 for collapse). It then measures the view and
 * animates either from 0 up to the measured height or from that height down to 0, over 417 ms with
 * the same path curve. The new `AnimatorFuture` and the view are stored on the manager, and a
 * completion callback is attached for work after the animation ends. Because it measures and
 * animates a view, it must run on the thread that owns that view.
 */
package app.noisereduction2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import app.dispatch4.CallbackDispatcher;
import app.hearing.ViewAnimUpdateListener;
import app.renmezo.ConnectionCallback;
import app.ui2.AnimatorFuture;
import app.ui.multiconnection.DispatchingConsumer;

import com.oplus.melody.common.util.LogUtil;

/* Mode 0 expands the held view by animating its height, any other mode collapses it. */
public final class ViewHeightAnimTask implements Runnable {
    public final int mode;
    public final NoiseReductionChildModeManager state;
    /**
     * The view is read from this ref when `run` executes, not at construction, so whatever the ref
     * holds at that moment is what gets animated.
     */
    public final ObjectRef holder;
    public final ViewGroup container;

    public ViewHeightAnimTask(NoiseReductionChildModeManager noiseReductionChildModeManager, ObjectRef objectRef, ViewGroup viewGroup, int i2) {
        this.mode = i2;
        this.state = noiseReductionChildModeManager;
        this.holder = objectRef;
        this.container = viewGroup;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ViewGroup viewGroup = this.container;
        ObjectRef objectRef = this.holder;
        NoiseReductionChildModeManager noiseReductionChildModeManager = this.state;
        switch (this.mode) {
            case 0:
                // The earlier animation is cancelled before animType changes, so the old and new
                // animations do not both act on the manager's state.
                AnimatorFuture animatorFuture = noiseReductionChildModeManager.animationFuture;
                if (animatorFuture != null) {
                    animatorFuture.cancel(true);
                }
                noiseReductionChildModeManager.animType.set(2);
                View view = (View) objectRef.element;
                // A null view throws here; the collapse branch also throws on null, through
                // `checkNotNullParameter`.
                Intrinsics.checkNotNull(view);
                // Measuring first gives the full content height used as the animation's end value.
                view.measure(-1, -2);
                // Example: a measured height of 240 px makes the animator emit values from 0 to
                // 240 over 417 ms, each passed to `ViewAnimUpdateListener`.
                ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(0.0f, view.getMeasuredHeight());
                valueAnimatorOfFloat.setDuration(417L);
                valueAnimatorOfFloat.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f));
                valueAnimatorOfFloat.addUpdateListener(new ViewAnimUpdateListener(1, view));
                AnimatorFuture animatorFuture2 = new AnimatorFuture(valueAnimatorOfFloat);
                valueAnimatorOfFloat.addListener(new ItemExpandListener(view, animatorFuture2, valueAnimatorOfFloat));
                valueAnimatorOfFloat.start();
                // Stored so the next run, of either mode, can cancel this animation.
                noiseReductionChildModeManager.animationFuture = animatorFuture2;
                noiseReductionChildModeManager.currentView = (View) objectRef.element;
                // The callback receives the manager, the container and the same ref, so it can act
                // on the view once the expand completes.
                animatorFuture2.whenComplete(new DispatchingConsumer(new ConnectionCallback(noiseReductionChildModeManager, viewGroup, objectRef, 1), 3));
                break;
            default:
                LogUtil.log("NoiseReductionChildModeManager", "switch item to empty 2");
                AnimatorFuture animatorFuture3 = noiseReductionChildModeManager.animationFuture;
                if (animatorFuture3 != null) {
                    animatorFuture3.cancel(true);
                }
                noiseReductionChildModeManager.animType.set(1);
                View view2 = (View) objectRef.element;
                Intrinsics.checkNotNullParameter(view2, "view");
                view2.measure(-1, -2);
                int measuredHeight = view2.getMeasuredHeight();
                ObjectRef objectRef2 = new ObjectRef();
                // Reverse of the expand: for example, a height of 240 px animates from 240 down to
                // 0.
                ValueAnimator valueAnimatorOfFloat2 = ValueAnimator.ofFloat(measuredHeight, 0.0f);
                valueAnimatorOfFloat2.setDuration(417L);
                valueAnimatorOfFloat2.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f));
                valueAnimatorOfFloat2.addUpdateListener(new ViewAnimUpdateListener(1, view2));
                objectRef2.element = valueAnimatorOfFloat2;
                AnimatorFuture animatorFuture4 = new AnimatorFuture((Animator) objectRef2.element);
                ((ValueAnimator) objectRef2.element).addListener(new ItemCollapseListener(view2, animatorFuture4, (ValueAnimator) objectRef2.element));
                ((ValueAnimator) objectRef2.element).start();
                noiseReductionChildModeManager.animationFuture = animatorFuture4;
                noiseReductionChildModeManager.currentView = (View) objectRef.element;
                animatorFuture4.whenComplete(new DispatchingConsumer(new CallbackDispatcher(5, noiseReductionChildModeManager, viewGroup), 4));
                // Only the collapse branch clears `pendingSwitch`; expand leaves it unchanged.
                noiseReductionChildModeManager.pendingSwitch = null;
                break;
        }
    }
}
