/*
 * Shows a battery level as a tinted progress bar with percent text and a charge icon, or only an
 * error icon when the level is zero or less. The host calls setPower with a level and setCharging
 * with the charging state. Both setters read the shared batteryLevel and charging fields, so the
 * charge icon shows only when the level is positive and charging is set, whichever call comes
 * last. onFinishInflate binds the views and reads the device flags, and it must run before either
 * setter.
 */
package com.oplus.melody.component.discovery

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.heytap.headset.R
import java.util.Locale

class AppBatteryView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private var batteryLevel = 0
    private var charging = false
    private lateinit var mTextV: TextView
    private lateinit var mChargeV: ImageView
    private lateinit var mErrorV: ImageView
    private var isOnePlus = false
    private lateinit var mProgressV: ProgressBar
    private var udeviceExported = false
    override fun onFinishInflate() {
        super.onFinishInflate()
        mProgressV = findViewById(R.id.melody_app_battery_progress)
        mChargeV = findViewById(R.id.melody_app_battery_charge_icon)
        mTextV = findViewById(R.id.melody_app_battery_tv)
        mErrorV = findViewById(R.id.melody_app_battery_error)
        val root = rootView
        udeviceExported =
            root.resources.getBoolean(R.bool.melody_ui_iot_udevice_exported)
        isOnePlus = "OnePlus" == Build.BRAND
    }

    /**
     * The flag is stored even when the icon stays hidden, so a later setPower with a positive
     * level can show it.
     */
    fun setCharging(isCharging: Boolean) {
        charging = isCharging
        mChargeV.visibility =
            if (isCharging && batteryLevel > 0) VISIBLE else GONE
    }

    fun setPower(level: Int) {
        // A matching brand gets the progress color when the exported flag is set, and the
        // near-black color when it is not. Other brands use the default progress color.
        var color = if (isOnePlus) {
            if (udeviceExported) ContextCompat.getColor(
                context,
                R.color.melody_ui_iot_link_progress_op
            ) else ContextCompat.getColor(
                context,
                R.color.melody_ui_iot_black_85
            )
        } else {
            ContextCompat.getColor(context, R.color.melody_ui_iot_link_progress)
        }
        // A resolved value of zero is fully transparent, so the code falls back to the default
        // color.
        if (color == 0) {
            color = ContextCompat.getColor(context, R.color.melody_ui_iot_link_progress)
        }
        mChargeV.imageTintList = ColorStateList.valueOf(color)
        // Low battery levels are tinted red
        if (level <= 20) {
            mProgressV.progressTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    R.color.melody_ui_iot_link_progress_red
                )
            )
        } else {
            mProgressV.progressTintList = ColorStateList.valueOf(color)
        }
        batteryLevel = level
        mProgressV.progress = level
        // A level of zero or less counts as unknown, so setPower(0) shows only the error icon even
        // while charging.
        if (level > 0) {
            mErrorV.visibility = GONE
            mTextV.visibility = VISIBLE
            mProgressV.visibility = VISIBLE
            mTextV.text =
                String.format(Locale.getDefault(), "%d%%", level)
            mChargeV.visibility =
                if (!charging) GONE else VISIBLE
            return
        }
        mErrorV.visibility = VISIBLE
        mTextV.visibility = GONE
        mProgressV.visibility = GONE
        mChargeV.visibility = GONE
    }
}
