/*
 * Declares the read side of a flow: a single suspending collect that delivers values to a
 * FlowCollector.
 */
package app.flow

interface Flow<out T> {

  suspend fun collect(collector: FlowCollector<T>)
}
