/*
 * Applies each frame's animated Float to a single view: types 0 and 2 set its alpha, and type 1
 * and any other value set its layout height. Height frames truncate the value, so 12.9 becomes 12,
 * and they call requestLayout because changing layoutParams in place does not itself trigger a new
 * layout.
 */
package app.hearing

import android.animation.ValueAnimator
import android.view.View

class ViewAnimUpdateListener(val type: Int, val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> { // 透明度
                if (animation.animatedValue != null) {
                    val alpha = animation.animatedValue as Float
                    view.alpha = alpha
                }
            }
            1 -> { // 高度
                val layoutParams = view.layoutParams
                layoutParams.height = (animation.animatedValue as Float).toInt()
                view.requestLayout()
            }
            2 -> { // 透明度
                if (animation.animatedValue != null) {
                    val alpha = animation.animatedValue as Float
                    view.alpha = alpha
                }
            }
            else -> {
                val layoutParams = view.layoutParams
                layoutParams.height = (animation.animatedValue as Float).toInt()
                view.requestLayout()
            }
        }
    }
}
