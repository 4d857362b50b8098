package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/** Joins two channels: what is sent into the first is handed on to the second. */
object ChannelBridge {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @JvmStatic
    fun <T> connect(from: Channel<T>, to: Channel<T>) {
        scope.launch {
            for (element in from) {
                to.send(element)
            }
        }
    }
}
