/*
 * Animator listener for revealing a view. The view starts transparent and VISIBLE. Whether the
 * animation ends or is cancelled, its height returns to WRAP_CONTENT and a layout pass is
 * requested, so an animated fixed height does not stay.
 */
package app.firmwareupgrade

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

/**
 * 展开展示监听器
 */
class ViewExpandListener(private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        view.requestLayout()
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        view.requestLayout()
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        view.alpha = 0f
        view.visibility = View.VISIBLE
    }
}
