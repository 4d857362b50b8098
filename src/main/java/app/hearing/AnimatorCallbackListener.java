/*
 * Forwards the end of an animation to a ChartDataUpdater by passing the Animator itself to
 * onResult. A cancel is only logged, and start and repeat do nothing.
 */
package app.hearing;

import android.animation.Animator;

import com.oplus.melody.common.util.LogUtil;

public final class AnimatorCallbackListener implements Animator.AnimatorListener {
    /**
     * Receives the finished Animator as its result object, unlike RadarAnimatorUpdateListener,
     * which hands it per-frame values.
     */
    public final ChartDataUpdater callback;

    public AnimatorCallbackListener(ChartDataUpdater chartDataUpdater) {
        this.callback = chartDataUpdater;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        LogUtil.debug("EnhanceDataUtils", "startRightInAnimator.rightInAnimator onAnimationCancel");
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        ChartDataUpdater chartDataUpdater = this.callback;
        LogUtil.debug("EnhanceDataUtils", "startRightInAnimator.rightInAnimator onAnimationEnd, callback: " + chartDataUpdater);
        chartDataUpdater.onResult(animator);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
