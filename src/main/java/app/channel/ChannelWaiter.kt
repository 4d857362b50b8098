/*
 * Passes the outcome to channel.check, null on success; a failure goes to ErrorReporter only when
 * check returns false and it was not already handled.
 */
package app.channel

import app.async.ErrorReporter
import kotlin.coroutines.CoroutineContext

/**
 * 协程结束时关闭其信道；信道未接收且未被处理的异常交给 ErrorReporter。
 */
public class ChannelWaiter<E> constructor(
    containerContext: CoroutineContext,
    parentJob: Job
) : GattConnection(containerContext, parentJob), WaiterSource<E> {

    override fun handleFailure(cause: Throwable, handled: Boolean) {
        if (channel.check(cause, false) || handled) {
            return
        }
        ErrorReporter.report(cause, context)
    }

    override fun completeWith(success: Unit) {
        channel.check(null, false)
    }
}
