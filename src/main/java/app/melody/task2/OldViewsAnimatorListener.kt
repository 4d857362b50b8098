/*
 * Cleans up after the old scan animation. When it ends, the Lottie views, their background and the
 * text views are hidden and their alpha, scale and translation are reset. Start only logs.
 */
package app.melody.task2

import android.animation.Animator
import android.view.View
import com.oplus.melody.common.util.LogUtil

class OldViewsAnimatorListener(private val fragment: ScanFragment): Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        LogUtil.debug("ScanFragment", "oldViewsAnimatorSet onAnimationEnd")
        // Resetting after hiding means a later show starts from normal size, position and opacity,
        // not from the animation's last frame.
        fragment.lottieViews.visibility = View.GONE
        fragment.lottieViews.alpha = 1.0f
        fragment.lottieViews.scaleX = 1.0f
        fragment.lottieViews.scaleY = 1.0f
        fragment.lottieViews.translationX = 0.0f
        fragment.lottieViews.translationY = 0.0f
        fragment.scanLottieView.visibility = View.GONE
        fragment.scanLottieView.alpha = 1.0f
        fragment.scanLottieViewBg.visibility = View.GONE
        fragment.scanLottieViewBg.alpha = 1.0f
        fragment.txtViews.visibility = View.GONE
        fragment.txtViews.alpha = 1.0f
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        LogUtil.debug("ScanFragment", "oldViewsAnimatorSet onAnimationStart")
    }
}
