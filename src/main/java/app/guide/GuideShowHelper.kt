/*
 * Keeps the state for showing a control-guide bottom sheet for one earphone and reacts to the
 * buttons inside it. show() records the fragment manager, entrance mode and device address,
 * rebuilds the shared arguments bundle from whichever inputs are non-null, sets a dialog state on
 * the view model, and hands the helper and manager to a DispatchRunnable on the common fork-join
 * pool. showGuide() builds a fresh GuideInfo and DismissListenerFragment, closing any sheet still
 * attached. It then wires the guide's callback so that connect and finish clicks queue follow-up
 * tasks and close the sheet. GuideCheck decides whether the guide may be offered at all.
 */
package app.guide

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.async.ThreadUtils
import app.melody.PrivacyPreferences
import app.melody.task.WhitelistRepository
import app.dispatch.DispatchRunnable
import app.ui.events.DismissListenerFragment
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.ui.component.control.guide.GuideInfo
import com.oplus.melody.ui.component.control.guide.GuideInfo.GuideCallBack
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import java.util.concurrent.ForkJoinPool
import app.detail4.EarphoneMapper

class GuideShowHelper(@JvmField val detailViewModel: DetailMainViewModel?) {
    /**
     * Holds the most recently built sheet: showGuide replaces it, while dismissGuide and both
     * click handlers close whatever it holds at that moment.
     */
    var bottomSheetDialog: DismissListenerFragment? = null
    @JvmField var deviceMac: String? = null
    @JvmField var entranceMode: GuideInfo.EntranceMode? = null
    @JvmField var fragmentManager: FragmentManager? = null
    @JvmField var guideDialog: GuideInfo? = null
    /**
     * Read when finish is clicked rather than when the callback is built, so the value from the
     * latest showGuide call wins.
     */
    @JvmField var needRetry: Boolean = false
    /**
     * Reused across calls and cleared at the start of each show(), so keys from a previous device
     * are not carried over when an input is null.
     */
    @JvmField val arguments: Bundle = Bundle()

    fun dismissGuide() {
        val bottomSheetDialog = bottomSheetDialog
        // Does nothing when no sheet has been built yet or when it is not currently attached.
        if (bottomSheetDialog != null && bottomSheetDialog.isAdded) {
            bottomSheetDialog.dismiss()
        }
    }

    fun showGuide(needRetry: Boolean) {
        this.needRetry = needRetry
        guideDialog = GuideInfo()
        val currentDialog: Fragment? = bottomSheetDialog
        // The old sheet is closed before the field is overwritten; afterwards the helper no longer
        // holds it.
        if (currentDialog != null && currentDialog.isAdded) {
            bottomSheetDialog?.dismiss()
        }
        // The listener receives both this helper and the new fragment.
        bottomSheetDialog = DismissListenerFragment().apply { dismissListeners.add(GuideDismissListener(this@GuideShowHelper, this)) }
        guideDialog?.apply {
            callback = object : GuideInfo.GuideCallBack {
                override fun onConnectClick() {
                    // GuideTask runs off the main thread, and the sheet is dismissed at once
                    // without waiting for it.
                    ForkJoinPool.commonPool().execute(GuideTask(this@GuideShowHelper, 1))
                    this@GuideShowHelper.bottomSheetDialog?.dismiss()
                }

                override fun onFinishClick() {
                    if (this@GuideShowHelper.needRetry) {
                        // The FinishTask is posted on the main handler with a 300 ms delay, and
                        // only when needRetry was set; the sheet closes either way.
                        ThreadUtils.ThreadHolder.mainHandler.postDelayed(FinishTask(this@GuideShowHelper, 1), 300L)
                    }
                    this@GuideShowHelper.bottomSheetDialog?.dismiss()
                }
            }
        }
    }

    fun show(
        manager: FragmentManager,
        productColor: Int?,
        productId: String?,
        deviceMac: String?,
        deviceName: String?,
        guideEntranceMode: GuideInfo.EntranceMode,
        routeFrom: String?
    ) {
        this.fragmentManager = manager
        this.entranceMode = guideEntranceMode
        this.deviceMac = deviceMac
        arguments.clear()
        if (productColor != null) {
            arguments.putInt("product_color", productColor)
        }
        if (productId != null) {
            arguments.putString("product_id", productId)
        }
        if (deviceMac != null) {
            arguments.putString("device_mac_info", deviceMac)
        }
        if (deviceName != null) {
            arguments.putString("device_name", deviceName)
        }
        if (routeFrom != null) {
            arguments.putString("route_from", routeFrom)
        }
        // Always set, even when every optional input is null: the enum constant's name is stored
        // as text.
        arguments.putString("route_value", guideEntranceMode.name)
        detailViewModel?.setDialogState(128, 128)
        // The helper and manager are passed together, so the fields set above must be filled
        // before this is queued.
        ForkJoinPool.commonPool().execute(DispatchRunnable(12, this, manager))
    }

    object GuideCheck {
        @JvmStatic
        fun canShowFragment(deviceName: String, address: String, connectionState: Boolean): Boolean {
            var canShow = false
            if (connectionState) {
                val config: WhitelistConfigDTO? = WhitelistRepository.getInstance().findConfig(null, deviceName)
                if (config != null && config.function != null && WhitelistUtils.booleanOrDefault(config.function.welleVelSupport, false)) {
                    // The guide is shown only once per device address
                    if (!PrivacyPreferences.getPreferences("melody-model-settings").getBoolean(address.hashCode().toString(), false)) {
                        canShow = true
                    }
                } else if (LogUtil.isLogEnabled()) {
                    LogUtil.info("UiEarphoneUtils", "isSupportWelleVel: dev not support control guide. " + LogUtil.maskName(deviceName))
                }
            }
            // Logged on every path, including the disconnected one.
            EarphoneMapper.logDebugWith(StringBuilder("canShowFragment ").append(canShow).append(" isConnected=").append(connectionState).append(" deviceName="), LogUtil.maskName(deviceName), "GuideShowHelper")
            return canShow
        }
    }
}
