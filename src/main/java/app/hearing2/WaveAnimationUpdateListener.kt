/*
 * Serves two animations from one update listener, chosen by type. Type 0 reads the float from a
 * separate ValueAnimator in target, writes a scaled bar height into the VoiceWaveView at index and
 * redraws. Any other type sets the view's layout height and top margin from the animator passed
 * in.
 */
package app.hearing2

import kotlin.jvm.internal.Ref
import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout
import com.oplus.melody.common.util.LogUtil
import com.heytap.headset.view.VoiceWaveView

internal class WaveAnimationUpdateListener(
    val view: View,
    val target: Any?,
    val index: Int,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {

        when (type) {
            0 -> {
                // The value comes from target, not from the animator passed in; these casts sit
                // outside the try, so a wrong type throws.
                val valueAnimator = (target as ValueAnimator)
                val waveView = (view as VoiceWaveView)
                val i = index
                try {
                    if (waveView.running) {
                        var currentValue = valueAnimator.animatedValue
                        if (currentValue is Float) {
                            var progress = currentValue as Float
                            // Bars 25 to 41 get 0.7 and others 0.6: progress 0.5, baseHeight 100
                            // and amplitude 2 at index 30 give 0.5*100*0.7*2 = 70.
                            val factor = if ((25..41).contains(i)) 0.7f else 0.6f
                            waveView.heights.setValueAt(i, (progress
                                .times(waveView.baseHeight)
                                .times(factor)
                                .times(waveView.amplitude)).toInt())
                            waveView.invalidate()
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.error("VoiceWaveView", "createValueAnimator.onAnimationUpdate", e);
                }
            }

            else -> {
                val params = view.layoutParams
                val animatedHeight = animator.animatedValue as Float
                params.height = (animatedHeight).toInt()


                // The same animated value sets both height and topMargin; target must be a Ref.IntRef
                // here.
                val linearParams = view.layoutParams as LinearLayout.LayoutParams
                val animatedMargin = animator.animatedValue as Float
                // The margin is the value times target's element divided by index: value 200,
                // element 30 and index 60 give 100.
                linearParams.topMargin = ((animatedMargin.times((target as Ref.IntRef).element)).div(index)).toInt()

                view.requestLayout()
            }
        }
    }
}
