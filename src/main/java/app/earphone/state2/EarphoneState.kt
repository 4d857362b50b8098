/*
 * Copies the address, connection state and adaptiveVolume from an EarphoneDTO at construction. The
 * initializer replaces status's default of -1 with adaptiveVolume.
 */
package app.earphone.state2

import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.repository.earphone.EarphoneDTO

class EarphoneState(earphone: EarphoneDTO) : ObjectCopier() {
    val address : String?
    var status: Int = -1
    var connectionState: Int
    init {
        this.status = earphone.adaptiveVolume
        this.connectionState = earphone.connectionState
        this.address = earphone.macAddress
    }
}
