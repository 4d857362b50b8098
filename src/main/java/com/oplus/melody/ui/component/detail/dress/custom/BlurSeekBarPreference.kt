/*
 * Shows a blur seek bar as a preference row and forwards each progress change to an optional
 * listener. Every constructor sets the same layout, and onBindViewHolder then finds the bar,
 * applies a 0–100 range, the stored progress and zeroed deformation settings, and registers this
 * preference as the bar's change listener. The progress field is read only at bind time and is not
 * updated by dragging, so setting it takes effect only on the next bind.
 */
package com.oplus.melody.ui.component.detail.dress.custom

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceViewHolder
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.seekbar.COUISeekBar
import com.garberex.appcompat.seekbar.COUISeekBar.OnSeekBarChangeListener
import com.oplus.melody.R

/*
 * 模糊度拖动条自定义
 */
class BlurSeekBarPreference : COUIPreference, OnSeekBarChangeListener {
    var seekBar: COUISeekBar? = null
    var listener: BlurProgressListener? = null
    var progress:Int = 0

    constructor(context: Context?): super(context) {
        layoutResource = R.layout.melody_common_seek_bar
    }
    constructor(context: Context?, attrs: AttributeSet?):super(context, attrs) {
        layoutResource = R.layout.melody_common_seek_bar
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr) {
        layoutResource = R.layout.melody_common_seek_bar
    }

    override fun a(seekBar: COUISeekBar?) {
    }

    override fun onProgressChanged(seekBar: COUISeekBar?, progress: Int, fromUser: Boolean) {
        // The change is forwarded whether or not fromUser is set, so a programmatic change to the
        // bar's progress also reaches the listener.
        listener?.onProgressChanged(progress)
    }

    override fun d(seekBar: COUISeekBar?) {
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The as? cast gives null when the row has no sb_progress view or it is another view type,
        // and then the setup and the listener registration below are skipped.
        seekBar = holder.findViewById(R.id.sb_progress) as? COUISeekBar
        seekBar?.let {
            it.max = 100
            it.progress = progress
            it.setMaxMovingDistance(0)
            it.setMaxWidthDeformed(0.0f)
            it.setMaxHeightDeformed(0.0f)
        }
        seekBar?.setOnSeekBarChangeListener(this)
    }

    fun interface BlurProgressListener {
        fun onProgressChanged(progress:Int)
    }
}
