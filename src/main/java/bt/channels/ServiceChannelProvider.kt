/*
 * Hands the same pair of channels to every caller for the whole life of the object. Once a buffer
 * is full, send suspends and trySend fails until a receiver takes an item.
 */
package bt.channels

import kotlinx.coroutines.channels.Channel
import android.annotation.SuppressLint
import com.heytap.headset.HeyMelodyApplication
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex

@SuppressLint("MissingPermission")
class ServiceChannelProvider(context: HeyMelodyApplication) : ChannelProvider {

    /**
     * Incoming is built with Channel(64) and outgoing with Channel(32).
     */
    private val incomingChannel: Channel<Any> =
        Channel(64)

    private val outgoingChannel: Channel<Any> =
        Channel(32)

    init {
        ConcurrentHashMap<Any, Any>()
        Mutex()
    }

    override fun getIncomingChannel(): Channel<Any> {
        return incomingChannel
    }

    override fun getOutgoingChannel(): Channel<Any> {
        return outgoingChannel
    }
}
