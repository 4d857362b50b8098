/*
 * Throws e from a suspend function only after suspending and resuming through Dispatchers.Default.
 * The exception therefore reaches the caller through its own intercepted continuation.
 */
package retrofit

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException

suspend fun suspendAndThrow(e: Exception): Nothing = suspendCoroutineUninterceptedOrReturn {
    Dispatchers.Default.dispatch(it.context, Runnable {
        it.intercepted().resumeWithException(e)
    })
    COROUTINE_SUSPENDED
}
