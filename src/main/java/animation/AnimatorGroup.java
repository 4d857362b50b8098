/*
 * Runs several view animations as one group and reports a single start and a single end for the
 * whole set. start2 applies the shared duration and interpolator to each animator, routes each
 * one's callbacks through a proxy, and starts it. The proxy forwards the first start, and forwards
 * the end once as many ends as there are animators have arrived, then clears the started state.
 * cancel stops each animator, but only while the group is running.
 */
package animation;

import animator.SingletonImmutableSet;
import animator.ToneFinisher;

import android.view.View;
import android.view.animation.BaseInterpolator;

import java.util.ArrayList;

public final class AnimatorGroup {
    public final ArrayList<SingletonImmutableSet> animators = new ArrayList<>();
    public ToneFinisher listener;
    /**
     * -1 means no duration was set; start2 applies only values of zero or more.
     */
    public long durationMs = -1;
    public BaseInterpolator interpolator;
    public boolean started;

    public final ToneFinisher proxyListener = new ToneFinisher() {
        // Counts ends in the current run and is compared with animators.size(), so the list must
        // not change while a run is in progress.
        public int endedCount = 0;
        public boolean animationStarted = false;

        @Override
        public void onAnimationStart(View view) {
            // Only the first start in a run reaches the listener, so three animators starting
            // produce one onAnimationStart call.
            if (animationStarted) {
                return;
            }
            animationStarted = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }

        @Override
        public void onAnimationEnd(View view) {
            endedCount++;
            // Example: with three animators, the third end brings the count to 3 and fires
            // listener.onAnimationEnd once. The counters then reset so the group can be started
            // again.
            if (endedCount == animators.size()) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                endedCount = 0;
                animationStarted = false;
                started = false;
            }
        }
    };

    public void cancel() {
        // Does nothing unless a run is in progress.
        if (!started) {
            return;
        }
        for (SingletonImmutableSet singletonImmutableSet : animators) {
            singletonImmutableSet.cancel();
        }
        started = false;
    }

    public void start2() {
        // A second call while running is ignored, so animators are not reconfigured mid-run.
        if (started) {
            return;
        }
        started = true;
        for (SingletonImmutableSet singletonImmutableSet : animators) {
            if (durationMs >= 0) {
                singletonImmutableSet.setDuration(durationMs);
            }
            if (interpolator != null) {
                View target = singletonImmutableSet.viewRef.get();
                if (target != null) {
                    // Set on the view's animator before it is started, so it applies to this run.
                    target.animate().setInterpolator(interpolator);
                }
            }
            // The proxy is always attached so the group can reset when every animator has ended.
            singletonImmutableSet.setListener(proxyListener);
            // The view is held by reference and may be gone, in which case it is skipped and
            // counted as ended.
            View view = singletonImmutableSet.viewRef.get();
            if (view != null) {
                view.animate().start();
            } else {
                proxyListener.onAnimationEnd(null);
            }
        }
    }
}
