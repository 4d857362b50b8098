package rpc

import android.os.IInterface
import android.os.SystemClock
import android.util.Log
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Binds the connection's service and waits for it on the connection's executor: up to maxAttempts
 * binds, each waiting retryDelayMs for onServiceConnected (or the binder's death) to release
 * connectedLatch. Ends as soon as the service is there.
 */
class ServiceCallTask(val connection: RpcServiceConnection<out IInterface>, val startUptime: Long) : Runnable {

    override fun run() {
        var attempt = 0
        while (attempt < connection.maxAttempts) {
            val latch = CountDownLatch(1)
            synchronized(connection.lock) {
                if (connection.service != null) {
                    return
                }
                connection.connectedLatch = latch
            }
            if (!connection.bind()) {
                Log.w("RpcLog", "ServiceCallTask: bind refused, attempt=$attempt")
            }
            try {
                latch.await(connection.retryDelayMs.toLong(), TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
                return
            } finally {
                synchronized(connection.lock) {
                    if (connection.connectedLatch === latch) {
                        connection.connectedLatch = null
                    }
                }
            }
            attempt++
        }
        Log.w("RpcLog", "ServiceCallTask: no service after $attempt attempts, " +
                "waited ${SystemClock.uptimeMillis() - startUptime} ms")
    }
}
