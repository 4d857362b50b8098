/*
 * Copies three values from an EarphoneDTO once, at construction. mConnected is true only when
 * connectionState is 2, and isSpatialSoundOn only when spatialSoundStatus is 1.
 */
package app.earphone.spatial

import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.repository.earphone.EarphoneDTO

class EarphoneSpatialState(earphoneDTO: EarphoneDTO) : ObjectCopier() {
    var mAddress: String? = earphoneDTO.macAddress
    var mConnected: Boolean = earphoneDTO.connectionState == 2
    var isSpatialSoundOn: Boolean = earphoneDTO.spatialSoundStatus == 1
}
