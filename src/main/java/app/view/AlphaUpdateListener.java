/*
 * Copies a ValueAnimator's current Float value into the alpha of every view in a list on each
 * animation frame. ViewAnimations passes kind 0 for fade-in and 1 for fade-out, but both branches
 * do the same work.
 */
package app.view;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.List;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    /**
     * Must hold only View elements; the loops cast each element to View.
     */
    public final List views;

    public AlphaUpdateListener(int kind, List list) {
        this.kind = kind;
        this.views = list;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                for (View view : (List<View>) this.views) {
                    // Frames with no animated value are skipped; when a value is present it must
                    // be a Float, which holds for the ValueAnimator.ofFloat animators that use
                    // this listener.
                    if (valueAnimator.getAnimatedValue() != null) {
                        view.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                    }
                }
                return;
            default:
                for (View view2 : (List<View>) this.views) {
                    if (valueAnimator.getAnimatedValue() != null) {
                        view2.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                    }
                }
                return;
        }
    }
}
