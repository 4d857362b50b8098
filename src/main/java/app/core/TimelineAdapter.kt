/*
 * Adapts one untyped object to three callback roles, and each override casts data to the type it
 * expects. List diff updates are relayed to a CarouselDressGroupAdapter shifted by one position. A
 * value callback opens fit detection for the device held by a hearing fragment's view model.
 * Activity switches are reported through a TranslationHelper.
 */
package app.core

import android.widget.TextView
import androidx.recyclerview.widget.ListUpdateCallback
import app.callbacks2.CarouselDressGroupAdapter
import app.earphone.Router
import app.hearing.HearingEnhancementPrepareDetectFragment
import app.hearing.ValueCallback
import app.melody.FastClickUtils
import app.service.speech.TranslationHelper
import app.ui.attrs3.MelodyUiUtils
import com.oplus.melody.common.addon.MelodyAppEnterInfo
import com.oplus.melody.common.addon.MelodyAppExitInfo
import com.oplus.melody.common.addon.MelodyOnAppSwitchObserver
import com.oplus.melody.common.util.LogUtil

@Suppress("UNCHECKED_CAST")
class TimelineAdapter : ListUpdateCallback, ValueCallback<Any?>, MelodyOnAppSwitchObserver {
    @JvmField
    val data: Any?

    constructor(obj: Any?) {
        this.data = obj
    }

    /**
     * Adapter positions are one past list positions, so the adapter's first item lies outside the
     * list: inserting 3 items at list position 0 notifies adapter positions 1 to 3.
     */
    override fun onInserted(position: Int, count: Int) {
        (this.data as CarouselDressGroupAdapter).notifyItemRangeInserted(position + 1, count)
    }

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        (this.data as CarouselDressGroupAdapter).notifyItemRangeChanged(position + 1, count, payload)
    }

    override fun onRemoved(position: Int, count: Int) {
        (this.data as CarouselDressGroupAdapter).notifyItemRangeRemoved(position + 1, count)
    }

    /**
     * Both ends are shifted, so a move from 2 to 5 becomes a move from 3 to 6.
     */
    override fun onMoved(fromPosition: Int, toPosition: Int) {
        (this.data as CarouselDressGroupAdapter).notifyItemMoved(fromPosition + 1, toPosition + 1)
    }

    override fun onResult(value: Any?) {
        val textView = value as TextView
        val hearingEnhancementPrepareDetectFragment = this.data as HearingEnhancementPrepareDetectFragment
        val address = hearingEnhancementPrepareDetectFragment.viewModel.deviceAddress
        val deviceName = hearingEnhancementPrepareDetectFragment.viewModel.deviceName
        val productId = hearingEnhancementPrepareDetectFragment.viewModel.productId
        val colorId = hearingEnhancementPrepareDetectFragment.viewModel.colorId
        LogUtil.e("HearingEnhancementPrepareDetectFragment", "initStartLinkText.onCallback, address: " + address + ", deviceName: " + deviceName + ", productId: " + productId + ", colorId: " + colorId, null)
        // Repeated taps inside the debounce window are dropped after the log line, before any
        // navigation starts.
        if (FastClickUtils.isFastDoubleClick(0)) {
            LogUtil.v("HearingEnhancementPrepareDetectFragment", "click too frequently, return")
            return
        }
        MelodyUiUtils.getInstance()
        val routeBuilder = Router.Builder.create("/ui/fit_detection")
        routeBuilder.putExtra("device_mac_info", address)
        routeBuilder.putExtra("device_name", deviceName)
        routeBuilder.putExtra("product_id", productId)
        // The color id is passed as a string extra, while the address, name and product id are
        // passed as they are.
        routeBuilder.putExtra("product_color", colorId.toString())
        routeBuilder.navigateFrom(textView)
    }

    override fun onActivityEnter(info: MelodyAppEnterInfo) {
        val targetName = info.targetName
        val translationHelper = this.data as TranslationHelper
        // The status is recomputed from the target name on every enter and sent with flag 1; exit
        // below sends the same kind of status with flag 0.
        translationHelper.status = translationHelper.getTargetType(targetName)
        LogUtil.log("AITranslationHelper", "mTranslationObserver, onActivityEnter,targetName = " + info.targetName + ", type = " + translationHelper.status)
        TranslationHelper.sendTranslationAppStatus(translationHelper, 1, translationHelper.status)
    }

    override fun onActivityExit(info: MelodyAppExitInfo) {
        val targetName = info.targetName
        val translationHelper = this.data as TranslationHelper
        translationHelper.status = translationHelper.getTargetType(targetName)
        LogUtil.log("AITranslationHelper", "mTranslationObserver, onActivityExit,targetName = " + info.targetName + ", type = " + translationHelper.status)
        TranslationHelper.sendTranslationAppStatus(translationHelper, 0, translationHelper.status)
    }

    /**
     * App-level enter and exit events are ignored; only activity-level switches report translation
     * status.
     */
    override fun onAppEnter(info: MelodyAppEnterInfo) {
    }

    override fun onAppExit(info: MelodyAppExitInfo) {
    }
}
