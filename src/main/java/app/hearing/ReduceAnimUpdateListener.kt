/*
 * Dispatches each animation frame by type to one of these targets: a video view's alpha, a
 * fragment's radar chart, a VoiceWaveView, a COUISeekBar, a MelodyNumberPicker's text size, or,
 * for every other type, a MelodyOverlayImageView's scale. Type 1 reads the prev*Entries lists that
 * FadeAndResetUpdateListener type 2 fills, so it starts from the last blended values. There is no
 * branch for 4, so type 4 falls through to the overlay scale. Every cast of target is unguarded,
 * so a type paired with the wrong target throws on the first frame.
 */
package app.hearing

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import app.detail4.EarphoneMapper
import com.garberex.appcompat.seekbar.COUISeekBar
import com.github.mikephil.charting.data.RadarEntry
import com.oplus.melody.common.util.LogUtil
import com.heytap.headset.view.VoiceWaveView
import com.oplus.melody.ui.widget.MelodyVideoAnimationView
import com.oplus.melody.ui.widget.sound.MelodyNumberPicker
import com.oplus.melody.ui.widget.sound.MelodyOverlayImageView

class ReduceAnimUpdateListener(val target: Any?, val type: Int) : ValueAnimator.AnimatorUpdateListener {
    @SuppressLint("RestrictedApi")
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(type) {
            0 -> { // 透明度
                // A null value skips the frame, but a non-Float value still throws at the cast.
                if (animation.animatedValue != null) {
                    val alpha = animation.animatedValue as Float
                    (target as MelodyVideoAnimationView).setAlpha(alpha)
                }
            }
            1 -> onReduceAnimationUpdate(animation, target as HearingEnhancementDetectFragment)
            2 -> {
                val voiceWaveView = target as VoiceWaveView
                try {
                    if (animation.animatedValue != null) {
                        val animatedScale = animation.animatedValue as Float
                        var i = 0
                        // heights is written by position i for every column index, so it needs at
                        // least as many entries as columns.
                        while (i < voiceWaveView.columns.size()) {
                            val item = voiceWaveView.columns.get(i)
                            // A column with no item or no segments keeps its previous height.
                            if (item != null) {
                                val points = item.segments
                                if (points != null) {
                                    // 中间一段波形的幅度更大
                                    val amplitudeFactor = if (i >= 25 && i < 42) 0.7f else 0.6f
                                    val point = points.valueAt(0)
                                    // The height is the first segment's fromValue times scale,
                                    // baseHeight, factor and amplitude. With fromValue 1, scale
                                    // 0.5, baseHeight 100 and amplitude 1, this gives 35 in
                                    // columns 25 to 41 and 30 elsewhere, and toInt truncates the
                                    // result. valueAt(0) needs at least one segment.
                                    voiceWaveView.heights.setValueAt(i, (point.fromValue * animatedScale * voiceWaveView.baseHeight * amplitudeFactor * voiceWaveView.amplitude).toInt())
                                }
                            }
                            i++
                        }
                        // Redraw once per frame, after every column is updated.
                        voiceWaveView.invalidate()
                    }
                } catch (e: Exception) {
                    LogUtil.error("VoiceWaveView", "startResumeAnimator.onAnimationUpdate", e)
                }
            }
            3 -> COUISeekBar.a(target as COUISeekBar, animation)
            // Type 5, not 4, sets the picker text size, and the Float cast needs a float animator.
            5 -> {
                val textSize = animation.animatedValue as Float
                (target as MelodyNumberPicker).fakeNumber.setTextSize(2, textSize)
            }
            else -> {
                // This branch handles 4 and every unlisted type.
                val scale = animation.animatedValue as Float
                val view = target as MelodyOverlayImageView
                view.scaleX = scale
                view.scaleY = scale
                // currentScale is stored along with scaleX and scaleY so the three stay equal
                // after each frame.
                view.currentScale = scale
            }
        }
    }

    /**
     * Rebuilds the three radar data sets from the saved lists, pairing prevLeftEntries with
     * mainRadarDataSet, prevRightEntries with leftRadarDataSet and prevEarEntries with
     * rightRadarDataSet, then redraws once.
     */
    private fun onReduceAnimationUpdate(animation: ValueAnimator, fragment: HearingEnhancementDetectFragment) {
        try {
            val v = animation.animatedValue
            if (v is Float) {
                // Each group runs only when its saved list and its data set both exist; the saved
                // lists are read but never changed, so every frame starts from the same values.
                if (fragment.prevLeftEntries != null && fragment.mainRadarDataSet != null) {
                    val entries: MutableList<Any> = ArrayList()
                    val prevLeftEntries = fragment.prevLeftEntries!!
                    val size = prevLeftEntries.size
                    for (index in 0 until size) {
                        val entry = prevLeftEntries[index] as RadarEntry
                        // Each stored y goes to EarphoneMapper.interpolate with the constant 2.0f
                        // as both the second and fourth arguments and the animated value as the
                        // third.
                        entries.add(RadarEntry(EarphoneMapper.interpolate(entry.y, 2.0f, v, 2.0f)))
                    }
                    fragment.mainRadarDataSet!!.setValues(entries)
                }
                if (fragment.prevRightEntries != null && fragment.leftRadarDataSet != null) {
                    val entries: MutableList<Any> = ArrayList()
                    val prevRightEntries = fragment.prevRightEntries!!
                    val size = prevRightEntries.size
                    for (index in 0 until size) {
                        val entry = prevRightEntries[index] as RadarEntry
                        entries.add(RadarEntry(EarphoneMapper.interpolate(entry.y, 2.0f, v, 2.0f)))
                    }
                    fragment.leftRadarDataSet!!.setValues(entries)
                }
                if (fragment.prevEarEntries != null && fragment.rightRadarDataSet != null) {
                    val entries: MutableList<Any> = ArrayList()
                    val prevEarEntries = fragment.prevEarEntries!!
                    val size = prevEarEntries.size
                    for (index in 0 until size) {
                        val entry = prevEarEntries[index] as RadarEntry
                        entries.add(RadarEntry(EarphoneMapper.interpolate(entry.y, 2.0f, v, 2.0f)))
                    }
                    fragment.rightRadarDataSet!!.setValues(entries)
                }
                // radarChart must be non-null whenever a Float arrives, or the !! throws.
                fragment.radarChart!!.invalidate()
            }
        } catch (e: Exception) {
            // Any failure is logged under the fragment tag and that frame is dropped.
            LogUtil.error("HearingEnhancementDetectCompleteFragment", "startReduceAnimator value update listener throws Exception:", e)
        }
    }
}
