package app.recycler;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Applies an animator's value to a view. Kind 2: the value is the view's alpha (a fade).
 */
public final class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final View view;

    public AnimatorUpdateListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (this.kind == 2) {
            this.view.setAlpha((Float) animation.getAnimatedValue());
        }
    }
}
