package com.oplus.mydevices.sdk

import android.content.Context
import com.oplus.mydevices.sdk.internal.DeviceServiceConnection
import heytap.ipc.MyDevicesInterface

/**
 * The SDK's shared state: the application context, the app's registered callbacks and the
 * connection to the card service.
 */
object DeviceSdkContext {
    @JvmField
    var context: Context? = null

    /** Registered app callbacks; always read and changed holding the list itself as the lock. */
    @JvmField
    val callbacks = ArrayList<AppCallback>()

    @JvmField
    internal var serviceConnection: DeviceServiceConnection? = null

    /** How many app callbacks are registered: the connection stays bound only while one is. */
    val clientCount: Int
        get() = synchronized(callbacks) { callbacks.size }

    fun getContext(): Context? = context

    /** The card service, binding to it first when the SDK holds no connection yet. */
    @Synchronized
    fun getMyDeviceInterface(): MyDevicesInterface? {
        val connection = serviceConnection ?: DeviceServiceConnection().also { serviceConnection = it }
        return connection.awaitService()
    }
}
