/*
 * Update listener that maps a ValueAnimator's Float value onto the sound-playing panel's views as
 * alpha, and in mode 1 also as a vertical offset. Mode 0 and every mode other than 1 only fade the
 * top view, overlay and bottom view; mode 1 slides and fades them together with the number picker.
 */
package app.soundplaying

import android.animation.ValueAnimator
import app.melody.actions.PanelState

class PanelAlphaTranslationListener(@JvmField val panel: SoundPlayingFragment, @JvmField val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // The animator must produce Float values; any other type throws ClassCastException
                // at this cast.
                val animatedValue = animation.animatedValue as Float
                val alpha = animatedValue
                panel.topView?.setAlpha(alpha)
                panel.overlayImage?.setAlpha(alpha)
                panel.bottomView?.setAlpha(alpha)
            }

            1 -> {
                val animatedValue = animation.animatedValue as Float
                val alpha = animatedValue
                // The offset is panelHeight times (alpha - 1): with a height of 300, alpha 0.5
                // gives -150, and alpha 1 gives 0, the resting position.
                val translationY: Double = (panel.panelHeight.value as Number).toDouble() * (alpha - 1)
                val state = panel.panelState
                // While the panel is opened or opening, the top, bottom and overlay views are left
                // alone; otherwise the overlay moves opposite to the others, and the picker always
                // moves.
                if (state != PanelState.OPENED &&
                    state != PanelState.OPENING
                ) {
                    panel.topView?.setTranslationY(translationY.toFloat())
                    panel.topView?.setAlpha(alpha)
                    panel.bottomView?.setTranslationY(translationY.toFloat())
                    panel.bottomView?.setAlpha(alpha)
                    panel.overlayImage?.setTranslationY(-translationY.toFloat())
                    panel.overlayImage?.setAlpha(alpha)
                }
                panel.numberPicker?.setTranslationY(translationY.toFloat())
                panel.numberPicker?.setAlpha(alpha)
            }
            else -> {
                val animatedValue = animation.animatedValue as Float
                val alpha = animatedValue
                panel.topView?.setAlpha(alpha)
                panel.overlayImage?.setAlpha(alpha)
                panel.bottomView?.setAlpha(alpha)
            }
        }
    }
}
