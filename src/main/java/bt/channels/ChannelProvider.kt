package bt.channels

import kotlinx.coroutines.channels.Channel

/**
 * Exposes a pair of channels, one for incoming and one for outgoing traffic.
 */
interface ChannelProvider {

    fun getIncomingChannel(): Channel<Any>

    fun getOutgoingChannel(): Channel<Any>
}
