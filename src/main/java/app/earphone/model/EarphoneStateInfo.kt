/*
 * Snapshots an earphone's address from an EarphoneDTO, plus whether connectionState equals 2 and
 * safeRemindStatus equals 1, as values fixed at construction.
 */
package app.earphone.model

import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.repository.earphone.EarphoneDTO

class EarphoneStateInfo(earphoneDTO: EarphoneDTO) : ObjectCopier() {
    val mAddress = earphoneDTO.macAddress
    val mDeviceConnected = earphoneDTO.connectionState == 2
    val mSafeRemindEnable = earphoneDTO.safeRemindStatus == 1
}
