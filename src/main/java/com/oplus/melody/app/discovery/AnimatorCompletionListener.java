package com.oplus.melody.app.discovery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.ui2.AnimatorFuture;

/**
 * Shows the view when its entrance animation starts (it stays hidden during the start delay) and
 * completes the future with 0 when the animation ends or is cancelled.
 */
public final class AnimatorCompletionListener extends AnimatorListenerAdapter {
    private final View view;
    private final AnimatorFuture future;

    public AnimatorCompletionListener(View view, AnimatorFuture future) {
        this.view = view;
        this.future = future;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        future.complete(0);
    }
}
