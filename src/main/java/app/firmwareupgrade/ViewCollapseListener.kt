/*
 * Animator listener for hiding a view. At start the view is shown at full opacity. At end it
 * becomes GONE, its top margin is restored from marginHolder, and its height is reset to
 * WRAP_CONTENT.
 */
package app.firmwareupgrade

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

/**
 * 折叠展示监听器
 */

class ViewCollapseListener(
    private val view: View,
    private val marginHolder: Ref.IntRef,
) :
    AnimatorListenerAdapter() {

    /**
     * Cancel hides the view and resets its height but leaves the top margin as the animation left
     * it.
     */
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        view.visibility = View.GONE
        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.visibility = View.GONE
        (view.layoutParams as LinearLayout.LayoutParams).topMargin = marginHolder.element
        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        view.alpha = 1f
        view.visibility = View.VISIBLE
    }
}
