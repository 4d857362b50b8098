/*
 * A flow whose body is a suspending lambda run with the collector as its receiver.
 */
package app.flow

class BlockFlow<T>(
    val block: suspend FlowCollector<T>.() -> Unit,
) : AbstractFlow<T>()
