/*
 * Ties view setup to an animator's lifecycle, with type deciding what extra holds. For types 0 and
 * 1, the view becomes visible at alpha 0 when the animation starts, and extra, an AnimatorFuture,
 * is completed with 0 when it ends. For every other type, extra, a String or null, is set as the
 * text of the view, which must be a TextView, at start.
 */
package app.hearing

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.TextView
import app.ui2.AnimatorFuture

class ViewAnimatorListener(val view: View, val extra: Any?, val type: Int) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        when (type) {
            0 -> {
                // Alpha is zeroed before VISIBLE so the view never shows at full opacity before
                // the first frame.
                view.alpha = 0f
                view.visibility = View.VISIBLE
            }

            1 -> {
                view.alpha = 0f
                view.visibility = View.VISIBLE
            }

            else -> {
                super.onAnimationStart(animation)
                (view as TextView).setText(extra as String?)
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                // Complete the future when the animation ends (or is canceled)
                (extra as AnimatorFuture).complete(0)
            }

            1 -> {
                (extra as AnimatorFuture).complete(0)
            }

            else -> {
                super.onAnimationEnd(animation)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when (type) {
            else -> super.onAnimationCancel(animation)
        }
    }
}
