/*
 * Update listener that copies a ValueAnimator's Float value straight into the translationY of the
 * panel's top view, overlay image and bottom view. Mode 0 and every other mode do the same thing,
 * and null views are skipped.
 */
package app.soundplaying

import android.animation.ValueAnimator

class PanelTranslationListener(@JvmField val panel: SoundPlayingFragment, @JvmField val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // Values must be Float; any other type fails this cast.
                val animatedValue = animation.animatedValue as Float
                val value = animatedValue
                panel.topView?.setTranslationY(value)
                panel.overlayImage?.setTranslationY(value)
                panel.bottomView?.setTranslationY(value)
            }
            else -> {
                val animatedValue = animation.animatedValue as Float
                val value = animatedValue
                panel.topView?.setTranslationY(value)
                panel.overlayImage?.setTranslationY(value)
                panel.bottomView?.setTranslationY(value)
            }
        }
    }
}
