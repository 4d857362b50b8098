/*
 * Adapts either an Iterable or another Flow into a Flow<Any?>. The constructor records which kind
 * it got in type, and collect branches on that tag. A Flow input is collected straight into the
 * caller's collector. An Iterable input is emitted item by item, in iteration order. toString
 * gives a bracketed description only for the Iterable case.
 */
package app.flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope

class FlowAdapter : Flow<Any?> {
  /**
   * Holds the Iterable or the Flow, and type says which one, so the casts in collect depend on the
   * two staying in step.
   */
  val inputWrapper: Any?
  val type: Int

  constructor(input: Iterable<Any?>) {
    inputWrapper = input
    type = 1
    BufferOverflow.SUSPEND
  }

  constructor(input: Flow<Any?>) {
    inputWrapper = input
    type = 0
  }

  override suspend fun collect(collector: FlowCollector<Any?>) {
    when (type) {
      0 -> {
        (inputWrapper as Flow<Any?>).collect(collector)
      }
      else -> {
        // Items are emitted one after another, and an exception from emit stops the loop and
        // propagates out of collect.
        coroutineScope {
          for (item in inputWrapper as Iterable<Any?>) {
            collector.emit(item)
          }
        }
      }
    }
  }

  override fun toString(): String {
    return when (type) {
      1 ->
          buildString {
            append(javaClass.simpleName)
            append('[')
            append(
                buildList(4) {
                      add("capacity=-2")
                      BufferOverflow.SUSPEND
                    }
                    .joinToString(", "))
            append(']')
          }
      else -> super.toString()
    }
  }
}
