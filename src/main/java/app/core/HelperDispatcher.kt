/*
 * Sends two kinds of earphone commands through a headset core service and handles one UI callback
 * that opens the fit detection screen. All three entry points cast the single target field, to
 * HeadsetCoreService for the command methods and to HearingEnhancementPrepareDetectFragmentV2 for
 * onResult. Nothing checks the type first, so target must hold the object the called method
 * expects, or the cast throws ClassCastException.
 */
package app.core

import android.text.TextUtils
import android.widget.TextView
import app.hearing.HearingEnhancementPrepareDetectFragmentV2
import app.hearing.ValueCallback
import app.earphone.Router
import app.melody.FastClickUtils
import bluetooth.multidevice.FeatureSupportCache
import app.protocol.packet.PacketFactory
import app.ui.attrs3.MelodyUiUtils
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService
import com.oplus.melody.common.util.LogUtil
import app.bluetooth.log.BtLog
import app.detail4.EarphoneMapper

class HelperDispatcher: ValueCallback<Any?> {

    @JvmField
    val kind: Int

    /**
     * The (kind, marker) constructor leaves this null, so it must be assigned before any method
     * casts it.
     */
    @JvmField
    var target: Any?

    constructor(kind: Int, marker: Byte): this(null, kind)

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The status is cut to one byte by toByte and becomes the whole payload of feature 1029. For
     * example, 1 becomes 0x01 and 256 becomes 0x00.
     */
    fun switchCompactnessDetection(status: Int, address: String?) {
        // TextUtils.isEmpty is true for both null and "", so either one logs and returns before
        // the service is touched.
        if (TextUtils.isEmpty(address)) {
            BtLog.logDebug("SetManager", "switchCompactnessDetectionStatus: address is empty...")
            return
        }
        val commandManager = (target as HeadsetCoreService).setCommandManager
        // If the earphones at this address do not report feature 1029, the method logs and stops
        // without building a packet.
        if (!(commandManager.featureSupport as FeatureSupportCache).isFeatureSupported(1029, address)) {
            EarphoneMapper.logHex(
                1029,
                StringBuilder("switchCompactnessDetectionStatus UNSUPPORTED cmd=0x"),
                "SetCommandManager",
                address
            )
            return
        }
        val byteArray = byteArrayOf(status.toByte())
        // The packet is built by the command manager's factory and sent by the command manager's
        // own core service, not by target directly.
        val packet = (commandManager.packetFactory as PacketFactory).createPacket(address, 1029, byteArray)
        (commandManager.coreService as HeadsetCoreService).sendPacket(address, packet)
    }

    /**
     * Mode 1 turns listening mode on and 0 off; the set command manager of the core service sends
     * it to the earphones at address.
     */
    fun setListeningMode(mode: Int, address: String?) {
        (target as HeadsetCoreService).setCommandManager.setListeningMode(mode, address)
    }

    override fun onResult(o: Any?) {
        // A null result gives a null view. A non-null value that is not a TextView throws here.
        val view: TextView? = o as TextView?
        val fragment = target as HearingEnhancementPrepareDetectFragmentV2
        LogUtil.debug(
            "HearingEnhancementPrepareDetectFragmentV2",
            "initStartLinkText.onCallback, address: " + fragment.viewModel.deviceAddress + ", deviceName: " + fragment.viewModel
                .deviceName + ", productId: " + fragment.viewModel.productId + ", colorId: " + fragment.viewModel.colorId,
            null
        )
        // A repeated tap returns after the debug log and before any navigation.
        if (FastClickUtils.isFastDoubleClick(0)) {
            LogUtil.warn("HearingEnhancementPrepareDetectFragmentV2", "click too frequently, return")
            return
        }
        MelodyUiUtils.getInstance()
        // The route carries the fragment view model's address, name and product id, plus the
        // colour id converted to a string. Navigation starts from the clicked view.
        val privacyRouteBuilder = Router.Builder.create("/ui/fit_detection")
        privacyRouteBuilder.putExtra("device_mac_info", fragment.viewModel.deviceAddress)
        privacyRouteBuilder.putExtra("device_name", fragment.viewModel.deviceName)
        privacyRouteBuilder.putExtra("product_id", fragment.viewModel.productId)
        privacyRouteBuilder.putExtra("product_color", fragment.viewModel.colorId.toString())
        privacyRouteBuilder.navigateFrom(view)
    }
}
