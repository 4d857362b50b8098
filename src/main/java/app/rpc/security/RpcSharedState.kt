package app.rpc.security

import com.heytap.health.rpc.RpcMsg
import rpc.callback.IDataCallback
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object RpcSharedState {
    @JvmField
    var pendingCallback: IDataCallback? = null

    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmField
    val pendingMessages = arrayListOf<RpcMsg>()
}
