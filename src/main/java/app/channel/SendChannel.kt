/*
 * Declares a sender with a non-suspending trySend returning Any and a suspending send.
 */
package app.channel

public interface SendChannel<E> {
    public fun trySend(element: E): Any

    public suspend fun send(element: E)
}
