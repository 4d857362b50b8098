/*
 * Holds a snapshot of an earphone's address, connection flag and battery list. The secondary
 * constructor fills all three from an EarphoneDTO through EarphoneUtils, and the defaults give an
 * empty, disconnected state.
 */
package discovery

import com.oplus.melody.btsdk.api.data.BatteryInfo
import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.repository.earphone.EarphoneUtils

public data class EarphoneBatteryState(
    public val address: String? = null,
    public val isConnected: Boolean = false,
    public val batteries: List<BatteryInfo> = emptyList()
) : ObjectCopier() {

    public constructor(earphone: EarphoneDTO) : this(
        address = earphone.macAddress,
        isConnected = EarphoneUtils.isConnected(earphone),
        batteries = EarphoneUtils.getBatteryList(earphone),
    )
}
