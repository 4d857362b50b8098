/*
 * Drives a battery indicator with separate charging and battery icons, a progress bar, percent
 * text and a low-power icon. Default background, foreground and text colors come from three color
 * resources. The nullable foregroundColor and backgroundColor fields override those defaults, and
 * when they are null, isLight routes the defaults through AccessibilityUtil.adjustColor.
 * updateColor tints both icons and the bar outline with the background color and the fill with the
 * foreground color. setPower updates the level, the fill tint and visibility, and setIcon swaps
 * the charging icon's image; setLight repaints everything.
 */
package app.battery

import com.oplus.melody.R
import accessibility.AccessibilityUtil
import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import logging.MyLogUtil
import util.LogUtil
import java.util.Locale

class DiscoveryBatteryViewWrapper(@JvmField val view: View) {
    @JvmField
    var backgroundColor: Int? = null
    /**
     * Looked up by charging_icon; it is tinted and can be given a new image through setIcon, but
     * setPower never hides or shows it.
     */
    @JvmField
    val chargingIcon: ImageView?
    @JvmField
    var charging: Boolean = false
    @JvmField
    val defaultBackgroundColor: Int
    @JvmField
    val defaultForegroundColor: Int
    @JvmField
    val defaultTextColor: Int
    @JvmField
    var foregroundColor: Int? = null
    @JvmField
    var isLight: Boolean = false
    @JvmField
    val lowPowerIcon: ImageView?
    @JvmField
    val percentText: TextView?
    @JvmField
    var power: Int = 0
    @JvmField
    val progressBar: ProgressBar?
    @JvmField
    val batteryIcon: ImageView?

    init {
        this.chargingIcon = view.findViewById(R.id.charging_icon)
        this.progressBar = view.findViewById(R.id.battery_progress)
        // The battery_icon view is the one setPower shows while charging and hides at zero level.
        this.batteryIcon = view.findViewById(R.id.battery_icon)
        this.percentText = view.findViewById(R.id.battery_percent)
        this.lowPowerIcon = view.findViewById(R.id.battery_low_power)
        this.defaultBackgroundColor = ContextCompat.getColor(view.getContext(), R.color.melody_common_common_backgd_color)
        this.defaultForegroundColor = ContextCompat.getColor(view.getContext(), R.color.battery_view_fg_color_default)
        this.defaultTextColor = ContextCompat.getColor(view.getContext(), R.color.battery_view_text_color)
        // Paints before any setPower, so power is 0 and the fill starts with the low-battery
        // color.
        updateColor()
    }

    fun updateColor() {
        MyLogUtil.logBoolean("updateColor foregroundColor:" + this.foregroundColor?.let { Integer.toHexString(it) } + " backgroundColor:" + this.backgroundColor?.let { Integer.toHexString(it) } + " isLight:", this.isLight, "DiscoveryBatteryViewWrapper")
        // Resolution order is override, then adjusted default when isLight, then the plain
        // default.
        val foregroundColor = this.foregroundColor ?: if (this.isLight) AccessibilityUtil.adjustColor(this.defaultForegroundColor) else this.defaultForegroundColor
        val valueOf = ColorStateList.valueOf(foregroundColor)

        val backgroundColor = this.backgroundColor ?: if (this.isLight) AccessibilityUtil.adjustColor(this.defaultBackgroundColor) else this.defaultBackgroundColor
        val valueOf2 = ColorStateList.valueOf(backgroundColor)
        val imageView = this.chargingIcon
        if (imageView != null) {
            // Both icons receive the background list, not the foreground one, so they match the
            // bar's foreground tint.
            imageView.setImageTintList(valueOf2)
        }
        val imageView2 = this.batteryIcon
        if (imageView2 != null) {
            imageView2.setImageTintList(valueOf2)
        }
        val progressBar = this.progressBar
        if (progressBar != null) {
            progressBar.setForegroundTintList(valueOf2)
        }
        updateProgressTint(valueOf)
        val textView = this.percentText
        // The text takes the background color only in light mode; otherwise it takes
        // defaultTextColor, ignoring the override. percentText must exist, because the non-null
        // assertion throws when it is missing.
        if (isLight) {
            textView!!.setTextColor(valueOf2)
        } else {
            textView!!.setTextColor(this.defaultTextColor)
        }
    }

    /**
     * Reads the stored power; for example, a level of 35 keeps progressColor, while 20 or below
     * switches to the low-battery resource color.
     */
    fun updateProgressTint(progressColor: ColorStateList) {
        val progressBar = this.progressBar
        if (progressBar != null) {
            // Low battery (20% or less) uses the warning color
            progressBar.setProgressTintList(if (power > 20) progressColor else ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), R.color.melody_common_battery_view_fg_color_low)))
        }
    }

    /**
     * Requires charging_icon in the layout, since the non-null assertion throws otherwise; the
     * image is replaced directly, without any check of the charging state.
     */
    fun setIcon(resId: Int) {
        this.chargingIcon!!.setImageResource(resId)
    }

    fun setLight(isLight: Boolean) {
        this.isLight = isLight
        updateColor()
    }

    /**
     * Records the level and charging flag, moves the bar and retints the fill so crossing the
     * threshold of 20 takes effect at once; it then sets visibility.
     */
    fun setPower(power: Int, charging: Boolean) {
        LogUtil.logInt(power, "setPower ", "DiscoveryBatteryViewWrapper")
        this.power = power
        this.charging = charging
        val progressBar = this.progressBar
        if (progressBar != null) {
            progressBar.setProgress(power)
        }
        // Uses the same override-then-default rule as updateColor, so the fill color agrees with
        // the last full repaint.
        val foregroundColor = this.foregroundColor ?: if (this.isLight) AccessibilityUtil.adjustColor(this.defaultForegroundColor) else this.defaultForegroundColor
        val valueOf = ColorStateList.valueOf(foregroundColor)
        updateProgressTint(valueOf)
        val imageView = this.batteryIcon
        val textView = this.percentText
        val imageView2 = this.lowPowerIcon
        val progressBar2 = this.progressBar
        // At zero or a negative level, only the low-power icon remains; the percent text, bar and
        // battery icon are hidden, whatever the charging flag says.
        if (power <= 0) {
            if (imageView2 != null) {
                imageView2.setVisibility(View.VISIBLE)
            }
            if (textView != null) {
                textView.setVisibility(View.GONE)
            }
            if (progressBar2 != null) {
                progressBar2.setVisibility(View.GONE)
            }
            if (imageView != null) {
                imageView.setVisibility(View.GONE)
                return
            }
            return
        }
        if (imageView2 != null) {
            imageView2.setVisibility(View.GONE)
        }
        if (progressBar2 != null) {
            progressBar2.setVisibility(View.VISIBLE)
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE)
            // The digits follow the device's default locale.
            textView.setText(String.format(Locale.getDefault(), "%d", power))
        }
        if (imageView != null) {
            // The charging state controls the battery icon here, not chargingIcon.
            imageView.setVisibility(if (this.charging) View.VISIBLE else View.GONE)
        }
    }

    fun setVisibility(visibility: Int) {
        this.view.setVisibility(visibility)
    }
}
