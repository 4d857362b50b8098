/*
 * Animator listener that makes the panel's overlay image visible as the animation starts and
 * ignores end, cancel and repeat; a null overlay is skipped.
 */
package app.soundplaying

import android.animation.Animator
import android.view.View

class ShowOverlayOnStartListener(
    @JvmField val panel: SoundPlayingFragment
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        panel.overlayImage?.setVisibility(View.VISIBLE)
    }

    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
