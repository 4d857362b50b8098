package bt.channels

import Oa.y_2
import Ra.i_2
import Ra.k_2
import android.annotation.SuppressLint
import com.heytap.headset.HeyMelodyApplication
import java.util.concurrent.ConcurrentHashMap

/**
 * Builds its own pair with the same 64 and 32 arguments as ServiceChannelProvider. It also keeps
 * source as a public property.
 */
@SuppressLint("MissingPermission")
class DeviceChannelProvider(
    context: HeyMelodyApplication,
    val source: y_2
) : ChannelProvider {

    private val _incomingChannel: i_2<Any> =
        k_2.a(64)

    private val _outgoingChannel: i_2<Any> =
        k_2.a(32)

    init {
        ConcurrentHashMap<Any, Any>()
        ConcurrentHashMap<Any, Any>()
        Xa.c_2()
    }

    /**
     * The same instance is returned on each call for the lifetime of this provider.
     */
    override fun getIncomingChannel(): i_2<Any> {
        return _incomingChannel
    }

    override fun getOutgoingChannel(): i_2<Any> {
        return _outgoingChannel
    }
}
