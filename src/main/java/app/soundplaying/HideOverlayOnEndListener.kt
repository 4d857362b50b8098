/*
 * Animator listener that hides the panel's overlay image with View.GONE once the animation ends,
 * and does nothing on start, cancel or repeat; a null overlay is skipped.
 */
package app.soundplaying

import android.animation.Animator
import android.view.View

class HideOverlayOnEndListener(
    @JvmField val panel: SoundPlayingFragment
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        panel.overlayImage?.setVisibility(View.GONE)
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
