/*
 * Copies an earphone's adaptive-ear value, connection state and MAC address once, at construction;
 * status starts at -1 but the init block always overwrites it.
 */
package app.earphone2

import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.repository.earphone.EarphoneDTO

public class EarphoneStatusInfo(earphone: EarphoneDTO) : ObjectCopier() {

    var status: Int = -1
    var connectionState: Int = 0
    val address: String?

    init {
        status = earphone.getAdaptiveEar()
        connectionState = earphone.getConnectionState()
        address = earphone.getMacAddress()
    }
}
