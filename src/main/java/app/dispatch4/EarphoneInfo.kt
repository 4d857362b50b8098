/*
 * Captures an earphone's tones, its connection state and two capability flags into read-only
 * properties when the object is built.
 */
package app.dispatch4

import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.model.repository.earphone.EarToneDTO
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import app.melody.task.WhitelistRepository

class EarphoneInfo(earphone: EarphoneDTO) : ObjectCopier() {
    val earTones: List<EarToneDTO>? = earphone.earTones
    /**
     * Whitelisted products, looked up by product id and name, report the headset connection state;
     * all others report the plain connection state.
     */
    val connectionState: Int = if (WhitelistUtils.isWhitelisted(
            WhitelistRepository.getInstance()
                .findConfig(earphone.productId, earphone.name)
        )
    ) {
        earphone.headsetConnectionState
    } else {
        earphone.connectionState
    }

    val hasToneCapability: Boolean = EarphoneUtils.hasCapability(289, earphone.earCapability)
    val hasMultiConnectCapability: Boolean = EarphoneUtils.hasCapability(274, earphone.earCapability)
}
