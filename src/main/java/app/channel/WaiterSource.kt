/*
 * Joins CoroutineScope and SendChannel, so one object is both a scope and a sender.
 */
package app.channel

import kotlinx.coroutines.CoroutineScope

interface WaiterSource<E> : CoroutineScope, SendChannel<E>
