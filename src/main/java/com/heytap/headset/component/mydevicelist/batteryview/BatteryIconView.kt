/*
 * Draws a battery indicator by inflating a battery layout into this frame and keeping its progress
 * bar and charge icon. Both views are looked up during construction, so both setters can be called
 * as soon as the view exists. setPower sets the fill level and picks a red or normal tint;
 * setIsCharging shows or hides the charge icon.
 */
package com.heytap.headset.component.mydevicelist.batteryview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.heytap.headset.R

class BatteryIconView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    lateinit var mProgressView: ProgressBar
    lateinit var mIconCharge: ImageView

    init {
        inflate(getContext(), R.layout.heymelody_app_battery_layout, this).run {
            // The stub is inflated before the two lookups below, so any views its layout adds are
            // already in the tree when they run.
            findViewById<ViewStub>(R.id.stubBatteryCommon).inflate()
            mProgressView = findViewById(R.id.progressBattery)
            mIconCharge = findViewById(R.id.iconCharge)
        }
    }

    fun setIsCharging(visibility: Boolean) {
        // GONE rather than INVISIBLE, so a hidden icon takes no layout space.
        mIconCharge.visibility = if (visibility) VISIBLE else GONE
    }

    fun setPower(power: Int) {
        // The cutoff includes 20: a power of 20 is tinted red and 21 gets the normal colour.
        if (power <= 20) {
            ContextCompat.getColor(context, R.color.heymelody_app_battery_percent_red).apply {
                mProgressView.progressTintList = ColorStateList.valueOf(this)
            }
        } else {
            ContextCompat.getColor(context, R.color.heymelody_app_battery_percent).apply {
                mProgressView.progressTintList = ColorStateList.valueOf(this)
            }
        }

        // ProgressBar clamps this value to its own range, so out-of-range power does not throw.
        mProgressView.progress = power
    }
}
