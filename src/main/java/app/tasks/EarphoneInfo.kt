/*
 * Holds what is shown for one earphone, filled from stored product data by updateDeviceInfo and
 * from live status by updateEarphoneStatus, both of which look the device up in the whitelist
 * repository. isSpp decides which half of the state counts: SPP devices use connectionState and
 * the plain battery fields, others use headsetConnectionState and the headset battery fields. A
 * state of 2 means connected.
 */
package app.tasks

import bluetooth.BluetoothDeviceRepository
import app.melody.task.WhitelistRepository
import app.model2.ProductInfo
import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.model.repository.earphone.EarphoneDTO

class EarphoneInfo : ObjectCopier() {
    var connectionState = 0 // 耳机连接状态
    var headsetConnectionState = 0 // 头戴设备连接状态
    var leftBattery: Int = BATTERY_NONE // 左耳电量
    var rightBattery: Int = BATTERY_NONE // 右耳电量
    var boxBattery: Int = BATTERY_NONE // 耳机盒电量
    var isLeftCharging: Boolean = false // 左耳是否正在充电
    var isRightCharging: Boolean = false // 右耳是否正在充电
    var isBoxCharging: Boolean = false // 耳机盒是否正在充电

    var headsetLeftBattery: Int = BATTERY_NONE // 左耳电量
    var headsetRightBattery: Int = BATTERY_NONE // 右耳电量
    var headsetBoxBattery: Int = BATTERY_NONE // 耳机盒电量

    // state 2 means connected
    val isConnected: Boolean
        get() {
            // isSpp starts as true, so before any update the SPP state is the one read.
            if (isSpp) {
                return connectionState == 2
            }
            return headsetConnectionState == 2
        }

    var name: String? = null
    var address: String? = null
    var productId: String? = null
    var coverImage: String? = null
    var isCurrentUse: Boolean = false
    var lastConnectTime: Long = 0
    var isSpp = true // 是否支持SPP
    var hasPermission: Boolean = false
    var type: String = ""
    var colorId: Int = -1

    companion object {
        /**
         * Equal to the 0 written on disconnect, so an unreported battery and a disconnected one
         * look the same.
         */
        const val BATTERY_NONE: Int = 0
    }

    fun updateDeviceInfo(deviceInfo: ProductInfo) {
        address = deviceInfo.mMacAddress
        name = deviceInfo.mName
        productId = deviceInfo.mProductId
        colorId = deviceInfo.mColorId
        lastConnectTime = deviceInfo.mTime
        val config = WhitelistRepository.getInstance()
            .findConfig(productId, name)
        // With no matching config, type and isSpp keep whatever values they had before.
        if (config != null) {
            type = config.type
            isSpp = config.supportSpp
        }
    }

    fun updateEarphoneStatus(earphone: EarphoneDTO) {
        address = earphone.macAddress
        name = earphone.name
        productId = earphone.productId

        connectionState = earphone.connectionState
        headsetConnectionState = earphone.headsetConnectionState
        // -1: the device name matches no product of the whitelist.
        var product = WhitelistRepository.getInstance().let { it.whitelist.indexOf(it.loadConfig(name)) }
        // When the name matches no whitelist product and the Bluetooth repository exists but
        // reports the address as not paired, both states are forced to 0 so the device reads as
        // disconnected below.
        if (product == -1) {
            var repository = BluetoothDeviceRepository.Provider.getInstance()
            if (repository != null) {
                if (!repository.isPaired(address.orEmpty())) {
                    connectionState = 0
                    headsetConnectionState = 0
                }
            }
        }
        isCurrentUse = earphone.isActive
        isSpp = earphone.isSupportSpp
        type = earphone.productType

        // Only the battery set for the current mode is written; the other set keeps its previous
        // values.
        if (isSpp) {
            if (connectionState == 2) {
                boxBattery = earphone.boxBattery
                leftBattery = earphone.leftBattery
                rightBattery = earphone.rightBattery

                isBoxCharging = earphone.isBoxCharging
                isLeftCharging = earphone.isLeftCharging
                isRightCharging = earphone.isRightCharging
            } else {
                // Only battery levels are reset here; the charging flags keep their last values.
                boxBattery = 0
                leftBattery = 0
                rightBattery = 0
            }
        } else {
            if (headsetConnectionState == 2) {
                headsetBoxBattery = earphone.headsetBoxBattery
                headsetLeftBattery = earphone.headsetLeftBattery
                headsetRightBattery = earphone.headsetRightBattery
            } else {
                headsetBoxBattery = 0
                headsetLeftBattery = 0
                headsetRightBattery = 0
            }
        }
    }
}
