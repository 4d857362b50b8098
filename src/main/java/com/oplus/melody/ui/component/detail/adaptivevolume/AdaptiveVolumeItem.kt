/*
 * Shows a switch that sends a detection command for the device at viewModel.address and mirrors
 * the earphone's reported state. A toggle cancels any request still pending in setCommandFuture,
 * starts a new one and accepts the new value at once. Later, a nonzero status or a failure posts a
 * revert of isChecked to the main handler, while success logs and reports to AppTrackHelper.
 * Separately, the earphone state LiveData for the same address, mapped to EarphoneState, drives
 * isEnabled and isChecked through onEarphoneChanged.
 */
package com.oplus.melody.ui.component.detail.adaptivevolume

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.preference.Preference
import com.garberex.appcompat.preference.COUISwitchPreference
import app.earbuds.AppTrackHelper
import com.oplus.melody.R
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import app.async.LiveDataHelper
import app.async.ThreadUtils
import app.earphone.state2.EarphoneState
import java.util.concurrent.CompletableFuture

class AdaptiveVolumeItem(context: Context, private val viewModel: DetailMainViewModel, lifecycleOwner: LifecycleOwner) : COUISwitchPreference(context) {
    companion object {
        const val ITEM_NAME = "AdaptiveVolumeItem"
    }

    /**
     * Latest command request, kept so the next toggle can cancel it before starting another.
     */
    private var setCommandFuture: CompletableFuture<SetCommandStatusDTO>? = null

    init {
        setTitle(R.string.melody_ui_adaptive_supernatural_volume_title)
        setSummary(R.string.melody_ui_adaptive_supernatural_volume_summary)
        onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            val isOpen = newValue as Boolean
            // Example: the user turns the switch on, then off before the first reply. The first
            // future is cancelled, its exceptionally branch sees isCancelled and skips the revert,
            // so only the second result can move the switch.
            setCommandFuture?.cancel(true)
            val mac = viewModel.address
            val future = EarphoneRepository.getInstance().setDetectionAsync(mac, 48, isOpen)
            setCommandFuture = future
            // With a null future no callback is attached, and the switch keeps the new value.
            future?.thenAccept { setCommandStatus: SetCommandStatusDTO ->
                if (setCommandStatus.setCommandStatus == 0) {
                    LogUtil.i(ITEM_NAME, "setAdaptiveVolumeStatus succeed")
                    val productId = viewModel.productId
                    val address = viewModel.address
                    // The last argument is the text "1" when the switch was turned on and "0" when
                    // it was turned off.
                    AppTrackHelper.reportFunction(58, productId, address, EarphoneUtils.getReportState(viewModel.getEarphone(address)), (if (isOpen) 1 else 0).toString())
                } else {
                    LogUtil.i(ITEM_NAME, "setAdaptiveVolumeStatus failed")
                    // Revert the switch when the earphone rejects the command
                    ThreadUtils.ThreadHolder.mainHandler.post { isChecked = isOpen.not() }
                }
            }?.exceptionally { th: Throwable ->
                LogUtil.e(ITEM_NAME, "setAdaptiveVolumeStatus, error: ", th)
                // Revert the switch when the command fails, unless a newer toggle cancelled it
                if (future?.isCancelled == false) {
                    ThreadUtils.ThreadHolder.mainHandler.post { isChecked = isOpen.not() }
                }
                // Returning null ends the chain normally.
                null
            }
            // Returning true lets the switch take newValue before the earphone answers.
            true
        }
        val mac = viewModel.address
        LiveDataHelper.distinctUntilChanged(
            LiveDataHelper.mapOnMain(EarphoneRepository.getInstance().getEarphoneState(mac)) { earphone -> EarphoneState(earphone) }
        ).observe(lifecycleOwner) { adaptiveVolume -> onEarphoneChanged(adaptiveVolume) }
    }

    private fun onEarphoneChanged(adaptiveVolume: EarphoneState) {
        LogUtil.d(ITEM_NAME, "onEarphoneChanged, adaptiveVolume = $adaptiveVolume")
        // Enabled only when connectionState is 2. isChecked is true only for status 1, so any
        // other status shows the switch off.
        isEnabled = adaptiveVolume.connectionState == 2
        isChecked = adaptiveVolume.status == 1
    }
}
