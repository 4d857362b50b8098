package app.reddot;

import android.animation.ValueAnimator;

import com.garberex.appcompat.reddot.COUIHintRedDot;

/**
 * Copies each animated integer into the owner's t field, then requests a layout, so the new value
 * takes effect on every animation frame.
 */
public final class RedDotOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    public final COUIHintRedDot owner;

    public RedDotOffsetListener(COUIHintRedDot cOUIHintRedDot) {
        this.owner = cOUIHintRedDot;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.owner.t = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.owner.requestLayout();
    }
}
