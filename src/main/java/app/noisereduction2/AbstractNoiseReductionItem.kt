/*
 * Base class for one noise reduction entry on the detail screen. It holds the entry's own vertical
 * LinearLayoutCompat, the mode config it shows, the latest NoiseReductionState and a link to the
 * NoiseReductionChildModeManager that created it. Subclasses build their content in getItemView,
 * usually after calling createContainer once, and react to new state through onStateChanged and
 * refreshSummary. The divider color and sizes are read from the theme and resources in the
 * constructor, so the context must already be usable then.
 */
package app.noisereduction2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import app.async.FeatureOptions
import app.detail4.LifecycleListener
import com.oplus.melody.R
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import theme.ContextThemeUtil

/**
 * 噪声降噪项的基类
 *
 * @param context   应用上下文，用于操作资源
 * @param viewModel 详情页的[DetailMainViewModel]
 */
public abstract class AbstractNoiseReductionItem(
    public val context: Context,
    public val viewModel: DetailMainViewModel,
    public val mode: WhitelistConfigDTO.NoiseReductionMode?
) : LifecycleListener {

    /**
     * Null until createContainer runs; JumpNoiseReductionItem treats null as "build the view now".
     */
    public var container: LinearLayoutCompat? = null
    /**
     * Set only by NoiseReductionChildModeManager.bindItems, just before the item is cached.
     */
    var manager: app.noisereduction2.NoiseReductionChildModeManager? = null
    public var childIndex: Int? = null
    public var noiseReductionVO: NoiseReductionState? = null
    /**
     * Fill color of every divider this class creates.
     */
    public val backgroundColor: Int = ContextThemeUtil.getThemeColor(
        this.context,
        R.attr.couiColorCardContent,
        0
    )
    public val dividerHeight: Int = this.context.resources.getDimensionPixelOffset(R.dimen.melody_ui_divider_height)
    public val dividerMargin: Int = this.context.resources.getDimensionPixelOffset(R.dimen.melody_ui_divider_margin)

    /**
     * 降噪状态发生变化
     */
    public abstract fun onStateChanged(vo: NoiseReductionState)

    /**
     * 刷新底部文案
     */
    public abstract fun refreshSummary(vo: NoiseReductionState)

    public fun addDivider() {
        val divider = View(this.context)
        // coerceAtLeast(1) keeps the divider at least one pixel high even if the dimension
        // resolves to 0.
        divider.layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight.coerceAtLeast(1))
        val params = divider.layoutParams as LinearLayoutCompat.LayoutParams
        params.leftMargin = this.dividerMargin
        params.rightMargin = this.dividerMargin
        divider.setBackgroundColor(this.backgroundColor)
        // Appends at the end of the container, so call order decides where the divider lands; does
        // nothing before createContainer.
        container?.addView(divider)
    }

    /**
     * Empty by default; JumpNoiseReductionItem overrides it to unregister from EventBus.
     */
    override fun onDestroy() {
    }

    /**
     * Replaces any earlier container with a new empty one that fills the parent's width and wraps
     * its content height.
     */
    public open fun createContainer() {
        this.container = LinearLayoutCompat(this.context)

        this.container?.orientation = LinearLayoutCompat.VERTICAL
        this.container?.layoutParams = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val divider = View(this.context)
        divider.layoutParams = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            this.dividerHeight.coerceAtLeast(1)
        )

        val params = divider.layoutParams as LinearLayoutCompat.LayoutParams
        params.leftMargin = this.dividerMargin
        params.rightMargin = this.dividerMargin

        divider.setBackgroundColor(this.backgroundColor)

        // The leading divider is always built but only added when the feature check returns false,
        // so with the feature on the container starts empty.
        if (!FeatureOptions.isRenmeZoHogpSupported()) container?.addView(divider)
    }

    /**
     * 获取该项的`View`，并确保其已添加到父布局
     */
    public open fun getItemView(parent: View, mode: Int?, vo: NoiseReductionState?): LinearLayoutCompat? {
        // The base class neither builds nor attaches anything; it returns the container as it is,
        // possibly null.
        return this.container
    }
}
