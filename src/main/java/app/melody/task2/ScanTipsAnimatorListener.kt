/*
 * When the scanning tips animation ends, hides the tips but keeps their layout space, and resets
 * alpha to 1 so the next fade starts from opaque.
 */
package app.melody.task2

import android.animation.Animator
import android.view.View

class ScanTipsAnimatorListener(private val fragment: ScanFragment): Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        fragment.scanningTipViews.visibility = View.INVISIBLE
        fragment.scanningTipViews.alpha = 1.0f
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
    }

}
