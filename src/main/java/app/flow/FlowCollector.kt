/*
 * The receiving side of a flow: emit suspends until the value is handled.
 */
package app.flow

interface FlowCollector<in T> {

  suspend fun emit(value: T)
}
