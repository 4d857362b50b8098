package app.hearing

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.graphics.Rect
import android.util.SparseArray
import android.view.View
import android.widget.RelativeLayout
import app.detail.ListenerAdapter
import com.garberex.appcompat.panel.COUIPanelPressHelper
import com.github.mikephil.charting.data.RadarEntry
import com.google.android.material.internal.ExpandCollapseAnimationHelper
import com.oplus.melody.common.util.LogUtil
import com.heytap.headset.view.VoiceWaveView
import com.oplus.melody.ui.widget.sound.MelodyNumberPicker
import kotlin.jvm.internal.Ref

/**
 * One listener serves several animators. `type` picks the branch, and `target` and `data` must
 * have the types that branch casts to. Most casts sit outside any try, so a mismatch throws
 * ClassCastException into the animator.
 */
class MultiPurposeUpdateListener(
    val type: Int,
    val target: Any?,
    val data: Any?
) : ValueAnimator.AnimatorUpdateListener {
    @SuppressLint("RestrictedApi")
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> onAnimationUpdateA(animation, target as ArrayList<RadarEntry>, data)
            1 -> onAnimationUpdateB(animation, target as ArrayList<RadarEntry>, data)
            2 -> { // VoiceWaveView 暂停动画：波形高度向最小高度回落
                val resetData = data as SparseArray<Int>
                val voiceWaveView = target as VoiceWaveView
                try {
                    val animatedValue = animation.animatedValue
                    if (animatedValue is Float) {
                        var i = 0
                        // Entries are matched by position (valueAt/setValueAt), not by key.
                        // heights needs at least resetData.size() entries.
                        while (i < resetData.size()) {
                            val height = resetData.valueAt(i)
                            val minHeight = voiceWaveView.minHeight
                            // Heights already at or below minWaveHeight are pinned to it rather
                            // than interpolated, so no bar drops under the minimum.
                            if (height > minHeight) {
                                // Blends from the saved height toward minWaveHeight. With height
                                // 50, min 10 and value 0.5 this gives 40 * 0.5 + 10 = 30; 1 keeps
                                // 50 and 0 gives 10.
                                voiceWaveView.heights.setValueAt(i, ((height - minHeight) * animatedValue + minHeight).toInt())
                            } else {
                                voiceWaveView.heights.setValueAt(i, minHeight)
                            }
                            i++
                        }
                        voiceWaveView.invalidate()
                    }
                } catch (e: Exception) {
                    LogUtil.error("VoiceWaveView", "pauseAnimator.onAnimationUpdate", e)
                }
            }
            3 -> COUIPanelPressHelper.b(target as COUIPanelPressHelper, data as View, animation)
            4 -> ExpandCollapseAnimationHelper.a(target as ExpandCollapseAnimationHelper, data as Rect, animation)
            else -> { // MelodyNumberPicker：文字区域按动画值的变化量上下移动
                // The text moves by the change since the last frame. The snap holds the previous
                // value, so it must start at the animator's start value or the first frame jumps
                // by the gap.
                val animatedValue = animation.animatedValue as Int
                val numberPicker = target as MelodyNumberPicker
                val layoutParams = numberPicker.textDisplayRoot.layoutParams as RelativeLayout.LayoutParams
                val topMargin = layoutParams.topMargin
                val snap = data as Ref.IntRef
                // With snap 0 and value 12, topMargin drops by 12. If the next value is 20, it
                // drops by 8 more, for a total shift of 20.
                layoutParams.topMargin = topMargin - (animatedValue - snap.element)
                // The params are assigned back so the view lays out again; changing topMargin
                // alone does not trigger that.
                numberPicker.textDisplayRoot.layoutParams = layoutParams
                snap.element = animatedValue
            }
        }
    }

    /**
     * Scales every entry's y by the animated Float and passes the new list to `time` as
     * EarphoneCapabilities. A y of 8 at 0.5 becomes 4. Only y is carried into the new entries.
     */
    private fun onAnimationUpdateA(animation: ValueAnimator, rightScaleEntries: ArrayList<RadarEntry>, time: Any?) {
        val updatedRightScaleEntries: MutableList<RadarEntry> = ArrayList()
        try {
            val scaleRatio = animation.animatedValue
            if (scaleRatio !is Float) {
                return
            }
            val rightScaleEntriesIterator: Iterator<RadarEntry> = rightScaleEntries.iterator()
            while (rightScaleEntriesIterator.hasNext()) {
                val next = rightScaleEntriesIterator.next()
                val newEntry = RadarEntry(next.y * scaleRatio)
                updatedRightScaleEntries.add(newEntry)
            }
        } catch (e: Exception) {
            LogUtil.error("EnhanceDataUtils", "startRightInAnimator rightScaleAnimator", e)
            // Returning here means a partly built list is never pushed.
            return
        }
        // This cast is outside the try, so a wrong type is not logged.
        val capabilities = time as EarphoneCapabilities
        try {
            capabilities.update(updatedRightScaleEntries)
        } catch (e: Exception) {
            LogUtil.error("EnhanceDataUtils", "startRightInAnimator rightScaleAnimator", e)
        }
    }

    /**
     * Same scaling as onAnimationUpdateA, but for left entries, pushed to a ListenerAdapter.
     */
    private fun onAnimationUpdateB(animation: ValueAnimator, leftScaleEntries: ArrayList<RadarEntry>, time: Any?) {
        val updatedLeftScaleEntries: MutableList<RadarEntry> = ArrayList()
        try {
            val scaleRatio = animation.animatedValue
            if (scaleRatio !is Float) {
                return
            }
            val leftScaleEntriesIterator: Iterator<RadarEntry> = leftScaleEntries.iterator()
            while (leftScaleEntriesIterator.hasNext()) {
                val next = leftScaleEntriesIterator.next()
                val newEntry = RadarEntry(next.y * scaleRatio)
                updatedLeftScaleEntries.add(newEntry)
            }
        } catch (e: Exception) {
            LogUtil.error("EnhanceDataUtils", "startLeftInAnimator leftScaleAnimator", e)
            return
        }
        val adapter = time as ListenerAdapter
        try {
            adapter.update(updatedLeftScaleEntries)
        } catch (e: Exception) {
            LogUtil.error("EnhanceDataUtils", "startLeftInAnimator leftScaleAnimator", e)
        }
    }
}
