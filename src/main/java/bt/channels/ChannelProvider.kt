package bt.channels

import Ra.i_2

/**
 * Exposes a pair of i_2 instances, one for incoming and one for outgoing traffic.
 */
interface ChannelProvider {

    fun getIncomingChannel(): i_2<Any>

    fun getOutgoingChannel(): i_2<Any>
}
