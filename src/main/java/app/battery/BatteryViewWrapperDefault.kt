/*
 * Binds a battery indicator layout (progress bar, charging icon, percent text and low-power icon)
 * and keeps its tints and visibility in step with a battery level and a light flag. The
 * constructor finds the child views, takes one theme color as the default for all three roles, and
 * paints once through updateColor. The nullable foregroundColor and backgroundColor fields
 * override those defaults. When an override is null and isLight is set, the default passes through
 * AccessibilityUtil.adjustColor. setLight repaints everything, while setPower retints only the
 * progress fill and switches which children are shown.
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
import theme.ContextThemeUtil
import util.LogUtil
import java.util.Locale

class BatteryViewWrapperDefault(@JvmField val view: View) {
    /**
     * Override for the progress bar's foreground tint, and for the text color in light mode; null
     * falls back to the (possibly adjusted) default.
     */
    @JvmField
    var backgroundColor: Int? = null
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
    /**
     * Override for the charging icon tint and for the progress fill when the level is above 20;
     * null falls back to the default.
     */
    @JvmField
    var foregroundColor: Int? = null
    @JvmField
    var isLight: Boolean = false
    @JvmField
    var isReady: Boolean = false
    @JvmField
    val lowPowerIcon: ImageView?
    @JvmField
    val percentText: TextView?
    @JvmField
    var power: Int = 0
    @JvmField
    val progressBar: ProgressBar?

    init {
        this.progressBar = view.findViewById(R.id.battery_progress)
        this.chargingIcon = view.findViewById(R.id.battery_icon)
        this.percentText = view.findViewById(R.id.battery_percent)
        this.lowPowerIcon = view.findViewById(R.id.battery_low_power)
        // All default colors come from the same theme attribute
        this.defaultBackgroundColor = ContextThemeUtil.getThemeColor(view.getContext(), 2130969153, 0)
        this.defaultForegroundColor = this.defaultBackgroundColor
        this.defaultTextColor = this.defaultForegroundColor
        this.isReady = true
        // Runs while power is still 0, so the progress fill starts in the low-battery color until
        // setPower supplies a level.
        updateColor()
    }

    fun updateColor() {
        MyLogUtil.logBoolean("updateColor foregroundColor:" + this.foregroundColor?.let { Integer.toHexString(it) } + " backgroundColor:" + this.backgroundColor?.let { Integer.toHexString(it) } + " isLight:", this.isLight, "BatteryViewWrapperDefault")
        // Resolution order is override, then adjusted default when isLight, then the plain
        // default; setPower repeats the same rule.
        val foregroundColor = this.foregroundColor ?: if (this.isLight) AccessibilityUtil.adjustColor(this.defaultForegroundColor) else this.defaultForegroundColor
        val valueOf = ColorStateList.valueOf(foregroundColor)

        val backgroundColor = this.backgroundColor ?: if (this.isLight) AccessibilityUtil.adjustColor(this.defaultBackgroundColor) else this.defaultBackgroundColor
        val valueOf2 = ColorStateList.valueOf(backgroundColor)
        val imageView = this.chargingIcon
        if (imageView != null) {
            imageView.setImageTintList(valueOf)
        }
        val progressBar = this.progressBar
        if (progressBar != null) {
            // The bar's foreground tint takes the background color, while the progress fill gets
            // the foreground list through updateProgressTint.
            progressBar.setForegroundTintList(valueOf2)
        }
        updateProgressTint(valueOf)
        val textView = this.percentText
        // Only light mode lets the background color, or its override, reach the text; otherwise
        // defaultTextColor is used. The non-null assertions require battery_percent in the layout.
        if (isLight) {
            textView!!.setTextColor(valueOf2)
        } else {
            textView!!.setTextColor(this.defaultTextColor)
        }
    }

    /**
     * Chooses the fill tint from the stored power, not from an argument; for example, power 21
     * gives progressColor and power 20 gives the low-battery resource color.
     */
    fun updateProgressTint(progressColor: ColorStateList) {
        val progressBar = this.progressBar
        if (progressBar != null) {
            // Low battery (20% or less) uses the warning color
            progressBar.setProgressTintList(if (power > 20) progressColor else ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), R.color.melody_common_battery_view_fg_color_low)))
        }
    }

    fun setLight(isLight: Boolean) {
        this.isLight = isLight
        updateColor()
    }

    /**
     * Stores the level and charging flag, moves the bar, retints the fill so a level crossing 20
     * changes color at once, then switches child visibility.
     */
    fun setPower(power: Int, charging: Boolean) {
        LogUtil.logInt(power, "setPower ", "BatteryViewWrapperDefault")
        this.power = power
        this.charging = charging
        val progressBar = this.progressBar
        if (progressBar != null) {
            progressBar.setProgress(power)
        }
        val foregroundColor = this.foregroundColor ?: if (this.isLight) AccessibilityUtil.adjustColor(this.defaultForegroundColor) else this.defaultForegroundColor
        val valueOf = ColorStateList.valueOf(foregroundColor)
        updateProgressTint(valueOf)
        val imageView = this.chargingIcon
        val textView = this.percentText
        val imageView2 = this.lowPowerIcon
        // For a level of zero or below, only the low-power icon stays visible, and the charging
        // flag has no visible effect.
        if (power <= 0) {
            if (imageView2 != null) {
                imageView2.setVisibility(View.VISIBLE)
            }
            if (textView != null) {
                textView.setVisibility(View.GONE)
            }
            val progressBar2 = this.progressBar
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
        val progressBar3 = this.progressBar
        if (progressBar3 != null) {
            progressBar3.setVisibility(View.VISIBLE)
        }
        if (textView != null) {
            textView.setVisibility(View.VISIBLE)
            // Formatting with the default locale makes the digits follow the device locale; no
            // percent sign is added here.
            textView.setText(String.format(Locale.getDefault(), "%d", power))
        }
        if (imageView != null) {
            // The charging icon shows only when charging and the level is above zero.
            imageView.setVisibility(if (this.charging) View.VISIBLE else View.GONE)
        }
    }

    fun setVisibility(visibility: Int) {
        this.view.setVisibility(visibility)
    }
}
