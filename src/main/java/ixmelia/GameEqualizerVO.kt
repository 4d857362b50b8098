/*
 * Takes from a `DeviceInfo` its address, whether its connect state equals 2, and whether it has
 * capability 1056.
 */
package ixmelia

import com.oplus.melody.btsdk.api.data.DeviceInfo
import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.repository.earphone.EarphoneUtils

class GameEqualizerVO(deviceInfo: DeviceInfo) : ObjectCopier() {
   val address = deviceInfo.getDeviceAddress()
   val connected: Boolean = deviceInfo.getDeviceConnectState() == 2
   val hasCapability: Boolean = EarphoneUtils.hasCapability(1056, deviceInfo.getCapability())
}
