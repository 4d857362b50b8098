/*
 * Copies each frame's Integer value into the view's floatAnimationValue and invalidates the view
 * so it redraws with it.
 */
package app.melvalio;

import android.animation.ValueAnimator;

public final class FloatAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedIndicatorView view;

    public FloatAnimationListener(AnimatedIndicatorView animatedIndicatorView) {
        this.view = animatedIndicatorView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values despite the field name, or this cast fails.
        this.view.floatAnimationValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.view.invalidate();
    }
}
