/*
 * Declares a select target's attempt operation and its cancellation hook.
 */
package select

interface ValueSelector<in R> {
    fun trySelect(block: Any?, select: Any?): Boolean
    fun invokeOnCancel(w: Unit)
}
