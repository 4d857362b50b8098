/*
 * Holds the state for binding to an Android service through an Intent: the application context,
 * the connection callback, the death recipient, the reconnect task, the disconnect listeners and
 * the bound service. bind asks the application context to bind with the current flags and returns
 * false if binding throws. ServiceDeathRecipient shares service, connectedLatch and listeners, and
 * it clears them under lock when the binder dies.
 */
package rpc

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IInterface
import android.os.Looper
import android.util.Log
import bluetooth4.ByteUtil
import com.heytap.headset.HeyMelodyApplication
import java.util.HashSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import app.melody.task2.TaskDispatchRunnable

class RpcServiceConnection<T : IInterface> constructor(
    context: HeyMelodyApplication,
    intent: Intent,
    connectionCallback: ByteUtil
) {
    var attempts: Int = 0
    val appContext: Context = context.getApplicationContext()
    val bindIntent: Intent = intent
    val connectionCallback: ByteUtil = connectionCallback
    val maxAttempts: Int = 4
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    val retryDelayMs: Int = 500
    val listeners: HashSet<DisconnectListener> = HashSet<DisconnectListener>()
    val lock: Any = Object()
    /**
     * Passed as the bindService flags, starting as BIND_AUTO_CREATE.
     */
    var state = Context.BIND_AUTO_CREATE
    val reconnectTask: TaskDispatchRunnable
    /**
     * Both callbacks get this instance through an unchecked cast to
     * RpcServiceConnection<IInterface>, so they work for any T.
     */
    val serviceConnection: RpcConnectionCallback = RpcConnectionCallback(this as RpcServiceConnection<IInterface>)

    var connectedLatch: CountDownLatch? = null
    var service: T? = null
    val deathRecipient: ServiceDeathRecipient = ServiceDeathRecipient(this as RpcServiceConnection<IInterface>)

    companion object {
        @JvmField
        val MAIN_HANDLER: Handler = Handler(Looper.getMainLooper())
    }

    init {
        this.reconnectTask = TaskDispatchRunnable(this, 25)
    }

    fun bind(): Boolean {
        try {
            return appContext.bindService(bindIntent, serviceConnection, state)
        } catch (e: Exception) {

            // The exception is logged under tag RpcLog and is not rethrown.
            Log.w("RpcLog", e.toString() + "bind: ")
        }
        return false
    }

    interface DisconnectListener {
        fun onDisconnected()
    }
}
