package com.heytap.headset.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import com.oplus.melody.common.util.LogUtil
import keepalive.KeepAliveDeathListener

/**
 * Starts the resident foreground service (KeepAliveFgService): binds it, keeps its binder and asks
 * it to go foreground once connected. The binder is dropped when the service dies.
 */
object KeepAliveFgServiceManager {
    /** The bound service, or null while none is connected. */
    @JvmField
    var mService: IKeepAliveFgInterface? = null

    /** The service's binder, watched for death (KeepAliveDeathListener clears it). */
    @JvmField
    var remoteBinder: IBinder? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LogUtil.d("KeepAliveFgServiceManager", "onServiceConnected")
            remoteBinder = service
            try {
                service?.linkToDeath(KeepAliveDeathListener(), 0)
                mService = IKeepAliveFgInterface.Stub.asInterface(service)
                mService?.forceForeground()
            } catch (e: RemoteException) {
                LogUtil.w("KeepAliveFgServiceManager", "onServiceConnected: " + e.message)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LogUtil.d("KeepAliveFgServiceManager", "onServiceDisconnected")
            mService = null
        }
    }

    @JvmStatic
    fun start(context: Context) {
        LogUtil.d("KeepAliveFgServiceManager", "start mService = $mService")
        val intent = Intent(context, KeepAliveFgService::class.java)
        context.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }
}
