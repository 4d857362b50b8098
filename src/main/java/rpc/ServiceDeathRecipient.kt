/*
 * Handles the death of the bound service's binder: under the owner's lock it unlinks itself,
 * clears the service, releases the connected latch and notifies every disconnect listener.
 */
package rpc

import android.os.IBinder
import android.os.IInterface

class ServiceDeathRecipient(val owner: RpcServiceConnection<IInterface>) : IBinder.DeathRecipient {

    override fun binderDied() {
        synchronized(owner.lock) {
            // If the service is already null, the call returns and does nothing more.
            val service = owner.service ?: return
            service.asBinder().unlinkToDeath(this, 0)
            owner.service = null
            owner.connectedLatch?.countDown()
            for (listener in owner.listeners) {
                listener.onDisconnected()
            }
        }
    }

}
