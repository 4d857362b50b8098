/*
 * Captures the capability-ready flag and the capability data from an EarphoneDTO as fixed values
 * at construction.
 */
package app.earphone.model

import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.repository.earphone.EarphoneDTO

class EarphoneCapabilityInfo(earphoneDTO: EarphoneDTO) : ObjectCopier() {
    val isCapabilityReady = earphoneDTO.isCapabilityReady
    val capability = earphoneDTO.earCapability
}
