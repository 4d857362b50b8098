/*
 * Provides static helpers that change view visibility with animation. The fade helpers drive view
 * alpha through a ValueAnimator and AlphaUpdateListener and return an AnimatorFuture that
 * completes with 0 when the animator ends. setViewsVisibility changes only the views whose
 * visibility differs from the target, optionally plays an alpha animation, and returns a future
 * that completes with the target visibility. showView, hideView and playAnimation switch
 * visibility first and then start a view Animation loaded from a resource.
 */
package app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.ui2.AnimatorFuture;

import androidx.core.view.animation.PathInterpolatorCompat;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

public final class ViewAnimations {

    /**
     * duration is in milliseconds; the alpha goes from 0 to 1 along a cubic path interpolator.
     */
    public static AnimatorFuture fadeInViews(int duration, List list) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(duration);
        animator.setInterpolator(PathInterpolatorCompat.create(0.4f, 0.0f, 0.6f, 1.0f));
        AnimatorFuture animatorFuture = new AnimatorFuture(animator);
        animator.addUpdateListener(new AlphaUpdateListener(0, list));
        // Both listeners are attached before start so that the first frame and the end are both
        // observed.
        animator.addListener(completeOnEnd(animatorFuture));
        animator.start();
        return animatorFuture;
    }

    /** Completes the future (with 0) when the animation ends or is cancelled. */
    private static Animator.AnimatorListener completeOnEnd(AnimatorFuture animatorFuture) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorFuture.complete(0);
            }
        };
    }

    public static AnimatorFuture fadeOutViews(List list) {
        // Fixed at 200 ms, going from full alpha to 0 with an ease-out style path.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(200);
        animator.setInterpolator(PathInterpolatorCompat.create(0.0f, 0.0f, 0.2f, 1.0f));
        AnimatorFuture animatorFuture = new AnimatorFuture(animator);
        animator.addUpdateListener(new AlphaUpdateListener(1, list));
        animator.addListener(completeOnEnd(animatorFuture));
        animator.start();
        return animatorFuture;
    }

    /**
     * visibility is a View visibility constant; for example, flags 1 with VISIBLE (0) and two
     * views of which one is already visible changes only the other one, fades it in over 200 ms
     * and completes with 0 when the fade ends.
     */
    public static CompletableFuture<Integer> setViewsVisibility(int flags, int visibility, View... viewArray) {
        List<View> targetViews = Arrays.stream(viewArray)
                .filter((java.util.function.Predicate<View>) new VisibilityPredicate(visibility))
                .collect(Collectors.toList());

        // Null views and views already at the target visibility are filtered out, so nothing to
        // change means the future completes at once and nothing is animated.
        if (targetViews.isEmpty()) {
            return CompletableFuture.completedFuture(Integer.valueOf(visibility));
        }

        // Visibility is applied before any animation, so the alpha animation only affects how the
        // change is drawn.
        targetViews.forEach(new VisibilitySetter(visibility));

        // bit 0 of flags requests an alpha animation
        if ((flags & 1) == 0) {
            return CompletableFuture.completedFuture(Integer.valueOf(visibility));
        }

        CompletableFuture<Integer> future = new CompletableFuture<>();

        // Only VISIBLE (0) fades in; INVISIBLE, GONE and any other value fade out, and hiding
        // takes 340 ms instead of 200.
        Animation animation = visibility == 0
                ? new AlphaAnimation(0.0f, 1.0f)
                : new AlphaAnimation(1.0f, 0.0f);

        animation.setDuration(visibility == 0 ? 200 : 340);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // no-op
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                future.complete(Integer.valueOf(visibility));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // no-op
            }
        });

        // One Animation instance is shared by all target views; CompletableFuture ignores
        // completions after the first, so the future resolves once.
        targetViews.forEach(view -> view.startAnimation(animation));

        return future;
    }

    public static void hideView(View view) {
        // Does nothing for null or non-visible views; clearAnimation cancels any running animation
        // before the view becomes INVISIBLE and the hide animation starts.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.clearAnimation();
            view.setVisibility(View.INVISIBLE);

            Animation animation = AnimationUtils.loadAnimation(
                    view.getContext(),
                    2130772069);

            view.startAnimation(animation);
        }
    }

    /**
     * Any name other than "rightSlideIn" or "zoomIn", including null, falls through to showView;
     * each branch acts only on a non-null view that is not yet visible.
     */
    public static void playAnimation(View view, String animationName) {
        if ("rightSlideIn".equals(animationName)) {
            if (view != null && view.getVisibility() != View.VISIBLE) {
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), 2130772071));
            }
            return;
        }

        if ("zoomIn".equals(animationName)) {
            if (view != null && view.getVisibility() != View.VISIBLE) {
                view.clearAnimation();
                view.setVisibility(View.VISIBLE);
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), 2130772072));
            }
            return;
        }

        showView(view);
    }

    public static void showView(View view) {
        // Same pattern as hideView in reverse: clear any running animation, make the view VISIBLE,
        // then play the show animation resource.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.clearAnimation();
            view.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(
                    view.getContext(),
                    2130772070);

            view.startAnimation(animation);
        }
    }
}
