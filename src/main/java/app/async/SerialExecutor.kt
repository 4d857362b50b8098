/*
 * Runs submitted tasks one at a time, in submission order, on a dedicated HandlerThread started in
 * the constructor. The Looper and Handler are created on the first execute.
 */
package app.async

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import java.util.concurrent.Executor

class SerialExecutor(name: String) : Executor {
    @JvmField
    val thread: HandlerThread = HandlerThread(name, 0)
    val looper: Looper by lazy { thread.looper }
    val handler: Handler by lazy { Handler(looper) }

    init {
        thread.start()
    }

    override fun execute(runnable: Runnable) {
        handler.post(runnable)
    }

    override fun toString(): String {
        return thread.toString()
    }
}
