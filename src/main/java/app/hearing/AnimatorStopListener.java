/*
 * Animator listener tied to a detect fragment. When the animation it is attached to starts, it
 * cancels the fragment's fade-in animator so the two animations do not overlap. The cancel, end
 * and repeat callbacks do nothing.
 */
package app.hearing;

import android.animation.Animator;
import android.animation.ValueAnimator;

public final class AnimatorStopListener implements Animator.AnimatorListener {
    public final HearingEnhancementDetectFragment fragment;

    public AnimatorStopListener(HearingEnhancementDetectFragment hearingEnhancementDetectFragment) {
        this.fragment = hearingEnhancementDetectFragment;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        float[] fArr = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
        // The fade-in animator may not have been created yet, so it is cancelled only when the
        // field is set.
        ValueAnimator valueAnimator = this.fragment.fadeInAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }
}
