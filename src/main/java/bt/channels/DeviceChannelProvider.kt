/*
 * Owns one buffered channel per direction, holding up to 64 incoming and 32 outgoing items before
 * send suspends. Every call returns the same two instances, so all callers share one queue each
 * way for the life of this provider.
 */
package bt.channels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import android.annotation.SuppressLint
import com.heytap.headset.HeyMelodyApplication
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.sync.Mutex

@SuppressLint("MissingPermission")
class DeviceChannelProvider(
    context: HeyMelodyApplication,
    val source: CoroutineScope
) : ChannelProvider {

    private val _incomingChannel: Channel<Any> =
        Channel(64)

    private val _outgoingChannel: Channel<Any> =
        Channel(32)

    init {
        ConcurrentHashMap<Any, Any>()
        ConcurrentHashMap<Any, Any>()
        Mutex()
    }

    override fun getIncomingChannel(): Channel<Any> {
        return _incomingChannel
    }

    override fun getOutgoingChannel(): Channel<Any> {
        return _outgoingChannel
    }
}
