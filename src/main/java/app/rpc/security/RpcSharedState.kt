/*
 * Process-wide RPC state: a pending callback, pending listeners, and one single-thread executor
 * that runs submitted tasks in order.
 */
package app.rpc.security

import rpc.RpcMessageListener
import rpc.callback.IDataCallback
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object RpcSharedState {
    @JvmField
    var pendingCallback: IDataCallback? = null

    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmField
    val pendingMessages = arrayListOf<RpcMessageListener>()
}
