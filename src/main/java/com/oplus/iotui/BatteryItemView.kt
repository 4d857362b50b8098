/*
 * Shows one battery as a horizontal progress bar, its level as a number and a charging icon, all
 * inflated from layout_battery_item. The constructor reads the hidden-visibility attribute before
 * onFinishInflate runs. This lets the arrow, and later the charging icon, be hidden either keeping
 * their space or collapsing it. setIsCharging records the flag that setPower reads when it picks
 * the tint. setPower writes the same level to the bar and to the text.
 */
package com.oplus.iotui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.attrs3.AttrIds

class BatteryItemView @SuppressLint("CustomViewStyleable") constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private var chargingIcon: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var levelText: TextView? = null
    private var batteryLevel: Int = 0
    private var charging = false
    // Visibility used for hidden icons: "invisible" keeps their space, anything else removes it
    private var hiddenVisibility = "gone"


    init {
        View.inflate(context, R.layout.layout_battery_item, this)
        val typedArray = context.obtainStyledAttributes(attrs, AttrIds.fourAttrs)
        // Index 2 of AttrIds.fourAttrs; when it is not set, hidden icons use "gone".
        hiddenVisibility = typedArray.getString(2) ?: "gone"
        typedArray.recycle()
        // Called here so the child references exist even when the view is built in code, as
        // IoTLinkedCell does with null attributes.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        progressBar = findViewById(R.id.battery_progress_bar)
        progressBar?.foreground = ContextCompat.getDrawable(context, R.drawable.battery_horizontal_progress_foreground)
        progressBar?.progressDrawable = ContextCompat.getDrawable(context, R.drawable.horizontal_progress_drawable)
        chargingIcon = findViewById(R.id.battery_icon)
        findViewById<ImageView?>(R.id.battery_arrow)?.visibility = if (hiddenVisibility == "invisible") View.INVISIBLE else View.GONE
        levelText = findViewById(R.id.battery_percent)
    }

    fun setVisibility(visibility:Boolean){
        setVisibility(if (visibility) View.VISIBLE else View.GONE)
    }

    private fun getDefaultColor():Int{
        return if (charging) ContextCompat.getColor(context, R.color.battery_percent_charging) else ContextCompat.getColor(context, R.color.battery_percent)
    }


    /**
     * Hidden means INVISIBLE or GONE, according to hiddenVisibility; the bar's tint is not changed
     * until the next setPower.
     */
    fun setIsCharging(charging: Boolean) {
        this.charging = charging
        chargingIcon?.visibility = when {
            charging -> View.VISIBLE
            hiddenVisibility == "invisible" -> View.INVISIBLE
            else -> View.GONE
        }
    }

    fun setPower(power: Int) {
        // A resolved colour of 0, which is fully transparent, falls back to battery_percent_none.
        val defaultColor:Int = getDefaultColor().let {
            if (it == 0) ContextCompat.getColor(context, R.color.battery_percent_none) else it
        }
        chargingIcon?.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.battery_arrow));
        batteryLevel = power
        // Levels at or below 20 get the low tint: 20 shows low, while 21 shows the charging or
        // normal colour. The level is not clamped here, so the ProgressBar limits it to its range
        // while the text shows the number as given.
        if (power <= 20) {
            progressBar?.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.battery_progress_low));
        } else {
            progressBar?.progressTintList = ColorStateList.valueOf(defaultColor);
        }
        progressBar?.progress = batteryLevel
        levelText?.text = batteryLevel.toString()
    }
}
