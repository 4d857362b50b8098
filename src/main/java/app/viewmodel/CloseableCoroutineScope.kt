/*
 * Wraps a scope's context so that closing the wrapper cancels that scope's `Job`.
 */
package app.viewmodel

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * 可关闭的Coroutine作用域，关闭时取消其Job
 */
class CloseableCoroutineScope(scope: CoroutineScope) : AutoCloseable, CoroutineScope {

    override val coroutineContext: CoroutineContext = scope.coroutineContext

    /**
     * 关闭并取消Coroutine作用域
     */
    override fun close() {
        // A context with no `Job` has nothing to cancel, so `close` then does nothing.
        val job: Job? = this.coroutineContext[Job]
        if (job != null) {
            job.cancel()
        }
    }

}
