/*
 * Listener for an item's collapse animation. When the animation ends or is cancelled, it pins the
 * view's layout height to 0. Only onAnimationEnd completes the AnimatorFuture with 8. Cancelling
 * also strips all update listeners from the held animator, so no later frame changes the height.
 */
package app.noisereduction2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import app.ui2.AnimatorFuture
import com.oplus.melody.common.util.LogUtil

public class ItemCollapseListener(
    public val view: View,
    public val animationFuture: AnimatorFuture,
    public val animatorRef: ValueAnimator
) : AnimatorListenerAdapter() {

    public override fun onAnimationCancel(animator: Animator) {
        LogUtil.debug("NoiseReductionContentUtils", "doItemCollapse onAnimationCancel")
        super.onAnimationCancel(animator)
        // Android's Animator calls onAnimationEnd after onAnimationCancel, so a cancelled collapse
        // still completes the future.
        view.layoutParams.height = 0
        animatorRef.removeAllUpdateListeners()
    }

    public override fun onAnimationEnd(animator: Animator) {
        LogUtil.debug("NoiseReductionContentUtils", "doItemCollapse onAnimationEnd")
        view.layoutParams.height = 0
        animationFuture.complete(8)
    }

    public override fun onAnimationStart(animator: Animator) {
        super.onAnimationStart(animator)
        LogUtil.debug("NoiseReductionContentUtils", "doItemCollapse onAnimationStart")
    }
}
