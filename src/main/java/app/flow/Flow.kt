/*
 * AbstractFlow wraps the collector together with the current coroutine context, runs the BlockFlow
 * block on that wrapper, then calls h() in finally.
 */
package app.flow

import kotlin.coroutines.coroutineContext

abstract class AbstractFlow<T> : Flow<T> {

  final override suspend fun collect(collector: FlowCollector<T>) {
    val safeCollector = Sa.j_2(collector, coroutineContext)
    try {
      (this as BlockFlow<T>).block(safeCollector)
    } finally {
      safeCollector.h()
    }
  }
}
