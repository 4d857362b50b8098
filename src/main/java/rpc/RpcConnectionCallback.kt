package rpc

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException
import android.util.Log

/**
 * The ServiceConnection that RpcServiceConnection binds with: it turns the binder into the service
 * interface through the connection's converter, watches the binder's death and releases a thread
 * waiting on connectedLatch.
 */
class RpcConnectionCallback(val owner: RpcServiceConnection<IInterface>) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        if (binder == null) {
            return
        }
        synchronized(owner.lock) {
            try {
                binder.linkToDeath(owner.deathRecipient, 0)
            } catch (e: RemoteException) {
                Log.w("RpcLog", "onServiceConnected: linkToDeath $e")
            }
            owner.service = owner.connectionCallback.asMsgInterface(binder)
            owner.connectedLatch?.countDown()
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        synchronized(owner.lock) {
            owner.service = null
        }
    }
}
