/*
 * Listener for an item's expand animation. At start it makes the view fully opaque and VISIBLE. At
 * end it completes the AnimatorFuture with 0. On cancel it removes all update listeners from the
 * animator it holds. The animator passed to each callback is not used.
 */
package app.noisereduction2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import app.ui2.AnimatorFuture
import com.oplus.melody.common.util.LogUtil

public class ItemExpandListener(
    public val view: View,
    public val animationFuture: AnimatorFuture,
    public val animator: ValueAnimator
) : AnimatorListenerAdapter() {

    public override fun onAnimationCancel(animator: Animator) {
        LogUtil.debug("NoiseReductionContentUtils", "doItemExpand onAnimationCancel")
        // Unlike the collapse listener, cancelling leaves the height at whatever the last update
        // set.
        this.animator.removeAllUpdateListeners()
    }

    public override fun onAnimationEnd(animator: Animator) {
        LogUtil.debug("NoiseReductionContentUtils", "doItemExpand onAnimationEnd")
        this.animationFuture.complete(0)
    }

    public override fun onAnimationStart(animator: Animator) {
        super.onAnimationStart(animator)
        LogUtil.debug("NoiseReductionContentUtils", "doItemExpand onAnimationStart")
        // Alpha and visibility are set at start, so the view is shown from the first frame even if
        // it was transparent or hidden before.
        this.view.alpha = 1.0f
        this.view.visibility = View.VISIBLE
    }
}
