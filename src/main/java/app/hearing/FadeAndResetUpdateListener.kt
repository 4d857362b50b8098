/*
 * Routes each animation frame to one of several targets, chosen by the type given at construction,
 * and casts target to the class that type expects. None of these casts is guarded, so a type
 * paired with the wrong target throws on the first frame. Types 0 and 1 pass the raw animated
 * value to a ValueCallback, and they log, rather than throw, if reading or delivering it fails.
 * Type 2 blends the fragment's three radar data sets and stores the results in its prev*Entries
 * lists, which ReduceAnimUpdateListener type 1 later reads as its starting values. Type 3, type 4
 * and every other value act on a COUISeekBar, a MelodyNumberPicker's text size and a
 * COUIMarqueeTextView.
 */
package app.hearing

import android.animation.ValueAnimator

import app.detail4.EarphoneMapper
import com.garberex.appcompat.seekbar.COUISeekBar
import com.garberex.appcompat.tips.COUIMarqueeTextView
import com.github.mikephil.charting.data.RadarEntry
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.widget.sound.MelodyNumberPicker

class FadeAndResetUpdateListener(val target: Any?, val type: Int) :
        ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                // Reading animatedValue is guarded separately, so a failure here is logged and the
                // frame is dropped before the callback runs.
                val animatedValue = try {
                    animation.animatedValue
                } catch (e: Exception) {
                    LogUtil.error("EnhanceDataUtils", "startRightInAnimator rightAlphaAnimator", e)
                    return
                }
                // Only the ValueCallback class is checked at runtime, so the callback receives
                // whatever type the animator produces.
                val capabilities = target as ValueCallback<Any?>
                try {
                    capabilities.onResult(animatedValue)
                } catch (e: Exception) {
                    LogUtil.error("EnhanceDataUtils", "startRightInAnimator rightAlphaAnimator", e)
                }
            }
            // Same flow as type 0; only the logged message differs.
            1 -> {
                val animatedValue = try {
                    animation.animatedValue
                } catch (e: Exception) {
                    LogUtil.error("EnhanceDataUtils", "startLeftInAnimator leftAlphaAnimator", e)
                    return
                }
                val adapter = target as ValueCallback<Any?>
                try {
                    adapter.onResult(animatedValue)
                } catch (e: Exception) {
                    LogUtil.error("EnhanceDataUtils", "startLeftInAnimator leftAlphaAnimator", e)
                }
            }
            2 -> onAnimationUpdateA(animation, target as HearingEnhancementDetectFragment)
            3 -> COUISeekBar.b(target as COUISeekBar, animation)
            4 -> {
                // The cast needs a float animator; an Int value throws here, and nothing in this
                // branch catches it.
                val textSize = animation.animatedValue as Float
                (target as MelodyNumberPicker).fakeNumber.setTextSize(2, textSize)
            }
            else -> {
                val view = target as COUIMarqueeTextView
                view.k -= view.j
                // Redraw so that the field change above shows on the next frame.
                view.invalidate()
            }
        }
    }

    /**
     * Blends three entry groups toward their animFrom lists by animProgress. The pairings are
     * ear scan→mainRadarDataSet, left→leftRadarDataSet and right→rightRadarDataSet. Each animFrom
     * list needs at least as many entries as its source.
     */
    private fun onAnimationUpdateA(animation: ValueAnimator, fragment: HearingEnhancementDetectFragment) {
        try {
            val v = animation.animatedValue
            // A non-Float value skips the whole frame, including the chart redraw.
            if (v is Float) {
                val animProgress = v.toFloat()
                // Each group runs only when both its source list and its data set exist, so a
                // missing group does not stop the others.
                if (fragment.earScanEntries != null && fragment.mainRadarDataSet != null) {
                    val leftWeightedEntries = fragment.earScanEntries!!
                    val weightedEntries: MutableList<Any> = ArrayList()
                    // The source list sets the loop length while animFromLeft is read at the same
                    // index; a shortage throws inside the try, so the later groups and the redraw
                    // are skipped for that frame.
                    for (index in 0 until leftWeightedEntries.size) {
                        val weightedEntry = leftWeightedEntries[index] as RadarEntry
                        val weightedEntry2 = fragment.animFromLeft!![index] as RadarEntry
                        weightedEntries.add(RadarEntry(EarphoneMapper.interpolate(weightedEntry.y, weightedEntry2.y, animProgress, weightedEntry2.y)))
                    }
                    // prevLeftEntries is cleared and refilled in place rather than replaced, so
                    // anything holding this same list sees the new values.
                    fragment.prevLeftEntries!!.clear()
                    fragment.prevLeftEntries!!.addAll(weightedEntries)
                    // addAll copies references only, so the same RadarEntry objects now sit in
                    // both prevLeftEntries and the data set.
                    fragment.mainRadarDataSet!!.setValues(weightedEntries)
                }
                // The names cross here: leftWeightedEntries blends with animFromRight, is saved to
                // prevRightEntries and drives leftRadarDataSet.
                if (fragment.leftWeightedEntries != null && fragment.leftRadarDataSet != null) {
                    val animatedEntries = fragment.leftWeightedEntries!!
                    val animationEntries: MutableList<Any> = ArrayList()
                    for (index in 0 until animatedEntries.size) {
                        val animatedEntry = animatedEntries[index] as RadarEntry
                        val animationEntry = fragment.animFromRight!![index] as RadarEntry
                        animationEntries.add(RadarEntry(EarphoneMapper.interpolate(animatedEntry.y, animationEntry.y, animProgress, animationEntry.y)))
                    }
                    fragment.prevRightEntries!!.clear()
                    fragment.prevRightEntries!!.addAll(animationEntries)
                    fragment.leftRadarDataSet!!.setValues(animationEntries)
                }
                // rightWeightedEntries pairs with animFromEar, is saved to prevEarEntries and
                // drives rightRadarDataSet.
                if (fragment.rightWeightedEntries != null && fragment.rightRadarDataSet != null) {
                    val animatedEntries = fragment.rightWeightedEntries!!
                    val animationEntries: MutableList<Any> = ArrayList()
                    for (index in 0 until animatedEntries.size) {
                        val animatedEntry = animatedEntries[index] as RadarEntry
                        val animationEntry = fragment.animFromEar!![index] as RadarEntry
                        animationEntries.add(RadarEntry(EarphoneMapper.interpolate(animatedEntry.y, animationEntry.y, animProgress, animationEntry.y)))
                    }
                    fragment.prevEarEntries!!.clear()
                    fragment.prevEarEntries!!.addAll(animationEntries)
                    fragment.rightRadarDataSet!!.setValues(animationEntries)
                }
                // The chart redraws once after all three groups; radarChart must be non-null
                // whenever a Float arrives, or the !! throws.
                fragment.radarChart!!.invalidate()
            }
        } catch (e: java.lang.Exception) {
            // Any failure above, including !! and cast errors, is logged under the fragment tag
            // instead of reaching the animator.
            LogUtil.error("HearingEnhancementDetectCompleteFragment", "startResetDataAnimator value update listener throws Exception:", e)
        }
    }
}
