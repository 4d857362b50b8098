/*
 * Tracks a select operation in one volatile field that this class changes only through
 * compare-and-set retry loops. The field moves from a registration token to a growing list of
 * waiter blocks, and cancel moves it to cancelled unless it is already completed. tryAddWaiter
 * reports the outcome as a numeric code.
 */
package select

import app.coroutines.ChannelResult
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import tasks.Awaitable
import tasks.ClosedHandler
import tasks.ResultHolder

@PublishedApi
internal class SelectState<R : Any> : Awaitable, ValueSelector<R>, ClosedHandler {
    /**
     * stateUpdater finds this field by the exact name "state$volatile", so renaming it breaks the
     * updater when the class loads.
     */
    @Volatile
    private var `state$volatile`: Any? = null


    /**
     * select失败
     */
    override fun trySelect(block: Any?, select: Any?): Boolean = tryAddWaiter(block) == 0

    /**
     * select失败回调
     */
    override fun cancel(e: Throwable?) {
        // A completed state is never overwritten; a failed CAS means another thread changed the
        // state, so the loop rereads and retries.
        while (true) {
            val state = SelectState.stateUpdater.get(this)
            if (state === SelectStates.stateCompleted) return
            if (SelectState.stateUpdater.compareAndSet(this, state, SelectStates.stateCancelled)) return
        }
    }


    override fun invokeOnCancel(w: Unit) {
    }


    override fun dispose(handle: ChannelResult<*>, index: Int) {
    }

    /**
     * 添加等待者
     */
    fun tryAddWaiter(block: Any?): Int {
        while (true) {
            val state = SelectState.stateUpdater.get(this)
            when {
                // A ResultHolder means a result is being stored, so the loop spins until the state
                // changes.
                state is ResultHolder -> continue
                state == SelectStates.stateCompleted || state is SelectState<*>.CancelledMarker -> return 3
                state == SelectStates.stateCancelled -> return 2
                state == SelectStates.stateReg -> if (SelectState.stateUpdater.compareAndSet(
                        this,
                        state,
                        listOf(block)
                    )
                ) return 1
                // A new list is built rather than mutated, so the CAS compares list identity; from
                // stateReg, adding A gives [A] and adding B then gives [A, B], each returning 1.
                state is List<*> -> {
                    val add = state + block
                    if (SelectState.stateUpdater.compareAndSet(this, state, add)) return 1
                }

                else -> error("Unexpected state: $state")
            }
        }
    }

    /**
     * 内部class
     */
    inner class CancelledMarker

    companion object {
        /**
         * 使用Atomic更新状态
         */
        @Suppress("DEPRECATION")
        @JvmField
        val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
            SelectState::class.java, Any::class.java, "state\$volatile"
        )
    }
}
