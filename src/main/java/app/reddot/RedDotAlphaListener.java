package app.reddot;

import android.animation.ValueAnimator;

import com.garberex.appcompat.reddot.COUIHintRedDot;

/**
 * Copies each animated integer into the owner's q field on every animation frame, without
 * requesting a layout or redraw itself.
 */
public final class RedDotAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final COUIHintRedDot owner;

    public RedDotAlphaListener(COUIHintRedDot cOUIHintRedDot) {
        this.owner = cOUIHintRedDot;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.owner.q = ((Integer) valueAnimator.getAnimatedValue()).intValue();
    }
}
