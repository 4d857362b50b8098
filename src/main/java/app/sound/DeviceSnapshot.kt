/*
 * Reads three values from a DeviceInfo once, when the snapshot is built.
 */
package app.sound

import com.oplus.melody.btsdk.api.data.DeviceInfo
import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.repository.earphone.EarphoneUtils

/**
 * Snapshot of a device's address, connection state and capability.
 */
class DeviceSnapshot(deviceInfo: DeviceInfo) : ObjectCopier() {

    val address: String = deviceInfo.deviceAddress
    /**
     * True only when the connect state is exactly 2; any other state gives false.
     */
    val connected: Boolean = deviceInfo.deviceConnectState == 2
    val hasCapability: Boolean = EarphoneUtils.hasFeature(1059, deviceInfo.capability)
}
