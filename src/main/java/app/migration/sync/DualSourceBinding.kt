/*
 * Ties two channel providers together when constructed, bridging their outgoing channels to each
 * other and their incoming channels to each other.
 */
package app.migration.sync

import app.flow.ChannelBridge
import binding.SourceBinding
import bt.channels.ChannelProvider

class DualSourceBinding(
    val sourceA: ChannelProvider,
    val sourceB: ChannelProvider
) : SourceBinding {

    init {
        ChannelBridge.connect(sourceA.getOutgoingChannel(), sourceB.getOutgoingChannel())
        ChannelBridge.connect(sourceA.getIncomingChannel(), sourceB.getIncomingChannel())
    }
}
