package bt.channels

import Ra.i_2
import Ra.k_2
import android.annotation.SuppressLint
import com.heytap.headset.HeyMelodyApplication
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("MissingPermission")
class ServiceChannelProvider(context: HeyMelodyApplication) : ChannelProvider {

    /**
     * Incoming is built with k_2.a(64) and outgoing with k_2.a(32).
     */
    private val incomingChannel: i_2<Any> =
        k_2.a(64)

    private val outgoingChannel: i_2<Any> =
        k_2.a(32)

    init {
        ConcurrentHashMap<Any, Any>()
        Xa.c_2()
    }

    /**
     * Returns the same instance on every call, so all callers share one incoming and one outgoing
     * object.
     */
    override fun getIncomingChannel(): i_2<Any> {
        return incomingChannel
    }

    override fun getOutgoingChannel(): i_2<Any> {
        return outgoingChannel
    }
}
