/*
 * Implements ClosedHandler by rejecting every send, ignoring both the value and the index.
 */
package app.channel

import app.async.ClosedHandler
import app.coroutines.ChannelResult

/**
 * 调用时总是抛出 NullPointerException。
 */
class ClosedSender<E> : ClosedHandler {
    override fun rejectSend(value: ChannelResult<*>, index: Int) {
        throw NullPointerException()
    }
}
