package app.migration.sync

import binding.FlowBinding
import bt.channels.ChannelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow as MutableFlowState

/**
 * Binding over two channel providers and a coroutine scope, each exposed as a read-only property.
 */
class FlowSourceBinding(
    val sourceA: ChannelProvider,
    val sourceB: ChannelProvider,
    val stateFlow: CoroutineScope
) : FlowBinding {

    init {
        // The created objects are not kept
        MutableFlowState(false)
        Channel<String>(capacity = 64)
    }
}
