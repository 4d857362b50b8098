/*
 * Copies an earphone's address, connection state and hearing-optimize status at construction.
 * Later changes to the EarphoneDTO are not reflected here.
 */
package app.aldelin

import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.repository.earphone.EarphoneDTO

class HearingOptimizeState(earphone: EarphoneDTO) : ObjectCopier() {
    val address: String = earphone.macAddress
    var connectionState: Int = earphone.connectionState
    var status: Int = earphone.hearingOptimizeStatus
}
