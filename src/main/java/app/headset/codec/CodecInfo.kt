/*
 * Captures an earphone's address and codec type, and whether its high-tone-quality status equals
 * 1.
 */
package app.headset.codec

import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.repository.earphone.EarphoneDTO

class CodecInfo(earphone: EarphoneDTO) : ObjectCopier() {
    val address: String? = earphone.macAddress
    val codecType: Int = earphone.codecType
    val hiResOpened: Boolean = earphone.highToneQualityStatus == 1
}
