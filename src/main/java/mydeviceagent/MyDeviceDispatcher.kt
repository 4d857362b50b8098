package mydeviceagent

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs the triangle repository's requests to the device centre one after another, off the
 * caller's thread, in the order they were dispatched.
 */
class MyDeviceDispatcher private constructor() {

    object Holder {
        @JvmField
        val INSTANCE = MyDeviceDispatcher()
    }

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "MyDeviceDispatcher") }

    fun dispatch(task: Runnable) {
        executor.execute(task)
    }
}
