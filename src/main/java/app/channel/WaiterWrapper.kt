/*
 * Wraps one ClosedHandler and shows it inside its string form.
 */
package app.channel

import app.async.ClosedHandler

/**
 * 持有一个等待者。
 */
class WaiterWrapper(val waiter: ClosedHandler) {

    override fun toString(): String = "WaiterEB($waiter)"
}
