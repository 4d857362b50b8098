/*
 * Wraps firmware upgrade queries for an earphone. The static helpers ask the
 * FirmwareUpgradeManager singleton for the status or type of a MAC address, log the value with the
 * address masked by LogUtil.hideAddress, and return it unchanged. upgradeState is an observable
 * integer held by each view model instance.
 */
package com.oplus.melody.ui.component.detail.automaticfirmwareupdate

import app.callbacks.FirmwareUpgradeManager
import app.service.speech.ObservableValue
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.base.BaseViewModel

class FirmwareUpgradeViewModel : BaseViewModel() {
    val upgradeState = ObservableValue<Int>()

    companion object {
        @JvmStatic
        fun getUpgradeStatus(macAddress: String): Int {
            val status = FirmwareUpgradeManager.getInstance().getUpgradeStatus(macAddress)
            LogUtil.d("FirmwareUpgradeViewModel", "getUpgradeStatus " + status + " " + LogUtil.hideAddress(macAddress))
            return status
        }

        @JvmStatic
        fun getUpgradeType(macAddress: String): Int {
            val type = FirmwareUpgradeManager.getInstance().getUpgradeType(macAddress)
            LogUtil.d("FirmwareUpgradeViewModel", "getUpgradeType " + type + " " + LogUtil.hideAddress(macAddress))
            return type
        }
    }
}
