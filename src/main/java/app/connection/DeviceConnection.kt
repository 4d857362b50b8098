package app.connection

import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.repository.earphone.EarphoneDTO

/**
 * isConnected is true only for connection state 2; every other state gives false.
 */
data class DeviceConnection(
    val address: String = "",
    val isConnected: Boolean = false
) : ObjectCopier() {

    // A connection state of 2 means the earphone is connected
    constructor(earphone: EarphoneDTO) : this(earphone.macAddress, earphone.connectionState == 2)
}
