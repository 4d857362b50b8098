/*
 * A flow that is also a collector and exposes a readable and writable current value.
 */
package app.flow

interface MutableFlow<T> : Flow<T>, FlowCollector<T> {
  var value: T
}
