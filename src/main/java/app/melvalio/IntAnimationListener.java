/*
 * Copies each frame's Integer value into the view's intAnimationValue without invalidating, so it
 * shows only when the view next redraws.
 */
package app.melvalio;

import android.animation.ValueAnimator;

public final class IntAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedIndicatorView view;

    public IntAnimationListener(AnimatedIndicatorView animatedIndicatorView) {
        this.view = animatedIndicatorView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, or this cast fails.
        this.view.intAnimationValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
    }
}
