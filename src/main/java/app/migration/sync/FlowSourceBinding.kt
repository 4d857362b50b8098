package app.migration.sync

import app.flow.ChannelBridge
import app.flow.FlowAdapter
import app.flow.MutableFlowState
import binding.FlowBinding
import bt.channels.PlayToneStateMachine
import dispatch.Sendable

/**
 * Binding over two tone state machines and a Sendable, each exposed as a read-only property.
 */
class FlowSourceBinding(
    val sourceA: PlayToneStateMachine,
    val sourceB: PlayToneStateMachine,
    val stateFlow: Sendable
) : FlowBinding {

    init {
        // The created objects are not kept
        MutableFlowState(false)
        val channel = ChannelBridge.create<String>(capacity = 64)
        FlowAdapter(channel)
    }
}
