/*
 * Static helpers that animate a view in or out. Side slides combine scale, horizontal translation
 * and alpha, run together as one AnimatorSet. Fades drive a ValueAnimator from 0 to 1 or back
 * through listener classes, and fadeOut hands back an AnimatorFuture for follow-up work.
 */
package app.zaldario;

import android.view.animation.PathInterpolator;

import app.hearing.CompletionAnimatorListener;
import app.hearing.ViewAnimUpdateListener;
import app.hearing.ViewAnimatorListener;

import app.ui2.AnimatorFuture;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

/**
 * View animation helpers for the ear control page transitions.
 */
public final class ViewAnimations {

    /**
     * Scale grows from 0.8 to 1 and translation settles at 0 over 417 ms, while alpha reaches 1
     * after 333 ms, so the view is fully opaque before it stops moving.
     */
    public static void playEnterAnimation(View view, boolean fromLeft) {
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1.0f);
        scaleY.setDuration(417);
        scaleY.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f));

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1.0f);
        scaleX.setDuration(417);
        scaleX.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f));

        // A view entering from the left starts 360 px left of its laid-out position; one entering
        // from the right starts 360 px to the right.
        float startX = fromLeft ? -360.0f : 360.0f;
        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, startX, 0.0f);
        translateX.setDuration(417);
        translateX.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f));

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
        alpha.setDuration(333);
        alpha.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, translateX, alpha);
        animatorSet.start();
    }

    public static void playExitAnimation(View view, boolean toLeft) {
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f, 0.8f);
        scaleY.setDuration(417);
        scaleY.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f));

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f, 0.8f);
        scaleX.setDuration(417);
        scaleX.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f));

        float endX = toLeft ? -360.0f : 360.0f;
        // Only an end value is given, so the slide starts from the view's current translation
        // rather than from 0.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, endX);
        translateX.setDuration(417);
        translateX.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f));

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f);
        alpha.setDuration(333);
        alpha.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, translateX, alpha);
        animatorSet.start();
    }

    public static void fadeIn(View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300);
        animator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.6f, 1.0f));
        // Unlike fadeOut, the future is only passed to the end listener and not returned, so
        // callers cannot wait on the fade-in.
        AnimatorFuture future = new AnimatorFuture(animator);
        animator.addUpdateListener(new ViewAnimUpdateListener(2, view));
        animator.addListener(new ViewAnimatorListener(view, future, 1));
        animator.start();
    }

    public static AnimatorFuture fadeOut(View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f).setDuration(300);
        animator.setInterpolator(new PathInterpolator(0.0f, 0.0f, 0.2f, 1.0f));
        AnimatorFuture future = new AnimatorFuture(animator);
        animator.addUpdateListener(new ViewAnimUpdateListener(2, view));
        animator.addListener(new CompletionAnimatorListener(future, 1));
        animator.start();
        // bindEarResources chains a main-thread handler carrying the new resource on this future.
        return future;
    }
}
