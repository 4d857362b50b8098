/*
 * Binds to a remote device service by intent action and package, keeps the connection state in a
 * volatile field and exposes the bound interface to callers. awaitService starts a bind when none
 * is in flight and blocks on a latch that onServiceConnected releases. After connecting,
 * registered callbacks are told, then a single-thread executor checks the remote app's version
 * code and sends either a configuration-version request or an authority-based request. A zero
 * result code from either request schedules a delayed check that unbinds once no devices or no
 * clients remain. Calls coming back from the remote side reach every registered callback through
 * AppCallbackStub.
 */
package com.oplus.mydevices.sdk.internal

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import com.oplus.mydevices.sdk.DeviceInfoManager2
import com.oplus.mydevices.sdk.DeviceSdkContext
import heytap.ipc.DeviceAppCallback
import heytap.ipc.MyDevicesInterface
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import log.MyDevicesLogger as Logger
import org.xmlpull.v1.XmlPullParser

internal class DeviceServiceConnection {

    companion object {
        private const val TAG = "DeviceServiceConnection"

        /**
         * Values of connectionState; CONNECTING marks a bind in flight, so awaitService waits on
         * the current latch instead of binding again.
         */
        private const val STATE_CONNECTED = 1
        private const val STATE_DISCONNECTED = 2
        private const val STATE_CONNECTING = 3
        private const val STATE_DISCONNECTING = 4
    }

    /**
     * Set in onServiceConnected and cleared by unbind and onServiceDisconnected; read without a
     * lock by awaitService and the executor tasks.
     */
    @Volatile
    var remoteService: MyDevicesInterface? = null

    /**
     * Created on the first sendConfigVersion; only its mContext is read here, to load the XML
     * resource.
     */
    private val appCallbackLazy = lazy { ConfigurationManager() }

    @Volatile
    @JvmField
    var connectionState = STATE_DISCONNECTED

    /**
     * One timer thread; each scheduleUnbind call queues another task, and each task re-checks the
     * conditions when it runs.
     */
    private val unbindTimer = Timer()
    /**
     * Replaced under lock whenever awaitService starts a new bind, and counted down once in
     * onServiceConnected.
     */
    private var connectedLatch = CountDownLatch(1)
    private val lock = Any()
    /**
     * Runs the post-connect remote requests one at a time, away from the thread that delivers
     * onServiceConnected.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val connectionListener = ServiceConnectionListener()

    fun bindDeviceProxy() {
        // Set before binding so concurrent awaitService callers see a bind in progress and share
        // the latch.
        connectionState = STATE_CONNECTING
        val intent = Intent("com.heytap.mydevices.ProviderMonitor")
        intent.setPackage("com.heytap.mydevices")
        try {
            // A null context or a false result from bindService both fail the != true test, so the
            // state goes back to DISCONNECTED and the next awaitService tries again.
            if (DeviceSdkContext.context?.bindService(intent, connectionListener, Context.BIND_AUTO_CREATE) != true) {
                connectionState = STATE_DISCONNECTED
            }
        } catch (e: Exception) {
            connectionState = STATE_DISCONNECTED
            Logger.i(TAG, "bindDeviceProxy error:${e.message}")
        }
    }

    /**
     * The bound card service, binding first when not bound or binding; waits up to two seconds for
     * the connection. Runs on the SDK's notification thread, never the main thread.
     */
    fun awaitService(): MyDevicesInterface? {
        remoteService?.let { return it }
        // Under lock, the state check and bind happen together, so concurrent callers start only
        // one bind and all get the same latch.
        val latch = synchronized(lock) {
            if (connectionState != STATE_CONNECTING) {
                connectedLatch = CountDownLatch(1)
                bindDeviceProxy()
            }
            connectedLatch
        }
        // A bind that failed at once has left the state DISCONNECTED, so null is returned without
        // waiting; after a timeout, remoteService may still be null.
        if (connectionState == STATE_CONNECTING) {
            latch.await(2, TimeUnit.SECONDS)
        }
        return remoteService
    }

    // Unbinds after a delay once there are no devices or no clients left.
    private fun scheduleUnbind() {
        // Stays bound only while there is at least one device and at least one client; for
        // example, 3 devices with 0 clients still queues the task.
        if (DeviceInfoManager2.getDevices().isNotEmpty() && DeviceSdkContext.clientCount > 0) {
            return
        }
        Logger.d(TAG, "start unbind task.")
        unbindTimer.schedule(object : TimerTask() {
            override fun run() {
                // Checked again after the 10 s delay, since devices or clients may have arrived;
                // nothing happens unless the state is still CONNECTED.
                if (DeviceInfoManager2.getDevices().isEmpty() || DeviceSdkContext.clientCount <= 0) {
                    if (connectionState == STATE_CONNECTED) {
                        unbind()
                    }
                }
            }
        }, 10000L)
    }

    private fun unbind() {
        Logger.d(TAG, "unbind service.")
        // An explicit unbindService does not trigger onServiceDisconnected, so the state stays
        // DISCONNECTING, and the next awaitService binds anew because it is not CONNECTING.
        connectionState = STATE_DISCONNECTING
        try {
            DeviceSdkContext.context?.unbindService(connectionListener)
        } catch (e: Exception) {
            Logger.e(TAG, "unbind error")
        }
        remoteService = null
    }
    inner class ServiceConnectionListener : ServiceConnection {
        /**
         * Looks up the first content provider in this app's own package that answers the
         * device-info action, reads a version from the XML named in its meta-data, and sends it to
         * the service with a callback binder.
         */
        private fun sendConfigVersion() {
            val args = Bundle()
            //post version
            var xmlVersion = 0L
            val currentContext = DeviceSdkContext.context
            val providerInfo =
                if (currentContext == null) {
                    Logger.d("Utils", "context is null!")
                    null
                } else {
                    val intent = Intent("oplus.devicecards.action.DEVICE_INFO").apply {
                        setPackage(currentContext.packageName)
                    }
                    currentContext.let {
                        val resolveInfoList = it.packageManager?.queryIntentContentProviders(
                            intent, PackageManager.GET_META_DATA
                        )
                        return@let resolveInfoList?.let { list ->
                            if (list.isNotEmpty()) {
                                list.first().providerInfo
                            } else {
                                return@let null
                            }
                        }
                    }
                }
            val meta = providerInfo?.metaData
            // -1 when no provider or meta-data is found, 0 when the key is missing; both skip
            // parsing and send version 0.
            val resId = meta?.getInt("oplus.devicecards.provider", 0) ?: -1
            val providerConfig = appCallbackLazy.value
            if (providerConfig.mContext != null && resId != -1 && resId != 0) {
                val parser = providerConfig.mContext?.resources?.getXml(resId)
                if (parser != null) {
                    try {
                        // reads the version attribute of the first "configuration" element
                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.eventType != XmlPullParser.START_TAG || parser.name != "configuration") {
                                continue
                            }
                            // A missing or non-numeric attribute throws here; the finally block
                            // closes the parser, and the executor's catch logs the exception, so
                            // no request is sent.
                            xmlVersion = parser.getAttributeValue(null, "version").toLong()
                            Logger.i("ConfigurationManager", "version : $xmlVersion")
                            break
                        }
                    } finally {
                        parser.close()
                    }
                } else {
                    Logger.d("ConfigurationManager", "parser is null")
                }
            }
            args.putLong("xml_version", xmlVersion)
            args.putBinder("callback", AppCallbackStub())
            try {
                // With no service, response and resultCode are null, so callbacks receive 1 below.
                val response = remoteService?.request(196609, args)
                val resultCode = response?.getInt("result_code")
                Logger.i(TAG, "resultCode $resultCode")
                if (resultCode == 0) {
                    scheduleUnbind()
                }
                // Iterated under the collection's own monitor, as at every other site here, so
                // code that registers under the same lock can't change it mid-loop.
                synchronized(DeviceSdkContext.callbacks) {
                    for (callback in DeviceSdkContext.callbacks) {
                        callback.onConnectResult(resultCode ?: 1)
                    }
                }
            } catch (t: Throwable) {
                // Throwables that are not Exceptions are logged with an empty message.
                val message = if (t is Exception) t.message else ""
                Logger.e(TAG, "something error when remote call, $message")
            }
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // In the same process, queryLocalInterface returns the stub itself; across processes,
            // the raw binder is wrapped in a proxy.
            val remoteInterface =
                (service.queryLocalInterface("com.heytap.deviceinfo.MyDevicesInterface") as? MyDevicesInterface)
                    ?: MyDevicesInterface.MyDevicesStub.MyDevicesProxy().also { it.remote = service }

            remoteService = remoteInterface

            Logger.i(TAG, "onServiceConnected service != null:${remoteService != null}")
            // remoteService is assigned first, so threads released by the latch read a non-null
            // interface.
            connectedLatch.countDown()
            connectionState = STATE_CONNECTED

            synchronized(DeviceSdkContext.callbacks) {
                for (callback in DeviceSdkContext.callbacks) {
                    callback.onDeviceServiceConnected(remoteInterface)
                }
            }

            try {
                executor.execute {
                    try {
                        val versionContext = DeviceSdkContext.context
                        // If the context is null or the lookup fails, the maximum value sends the
                        // app down the newer sendConfigVersion path.
                        var versionCode = Long.MAX_VALUE
                        if (versionContext == null) {
                            Logger.d("Utils", "current context null!")
                        } else {
                            try {
                                val appInfo = versionContext.packageManager
                                    .getPackageInfo("com.heytap.mydevices", 0)
                                versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    appInfo.longVersionCode
                                } else {
                                    @Suppress("DEPRECATION")
                                    appInfo.versionCode.toLong()
                                }
                            } catch (e: Exception) {
                                Logger.w("Utils", "get app info error", e)
                            }
                        }
                        Logger.d(TAG, "current MyDevices versionCode: $versionCode")
                        // For example, 107999 takes the older path below, while 108000 or more
                        // sends the configuration version.
                        if (versionCode >= 108000L) {
                            sendConfigVersion()
                            return@execute
                        }
                        //compat previous version
                        val currentContext = DeviceSdkContext.context
                        // The older request carries only the callback binder and the provider
                        // authority, with request id 0 and no XML version.
                        val eventArgs = Bundle().apply {
                            putBinder("callback", AppCallbackStub())
                        }
                        val resolveInfo =
                            if (currentContext == null) {
                                Logger.d("Utils", "context is null!")
                                null
                            } else {
                                val intent = Intent("oplus.devicecards.action.DEVICE_INFO").apply {
                                    setPackage(currentContext.packageName)
                                }
                                currentContext.let {
                                    val resolveInfoList = it.packageManager?.queryIntentContentProviders(
                                        intent, PackageManager.GET_META_DATA
                                    )
                                    return@let resolveInfoList?.let { list ->
                                        if (list.isNotEmpty()) {
                                            list.first().providerInfo
                                        } else {
                                            return@let null
                                        }
                                    }
                                }
                            }
                        // Null when no matching provider exists in this app's package.
                        eventArgs.putString("authority", resolveInfo?.authority)
                        val response =
                            remoteService?.request(0, eventArgs)
                        val resultCode = response?.getInt("result_code")
                        if (resultCode == 0) {
                            scheduleUnbind()
                        }
                    } catch (e: Exception) {
                        Logger.e(TAG, "callInitialCompat: remote exception")
                    }
                }
            } catch (e: Exception) {
                // Catches failures to submit the task itself; failures inside the task are caught
                // and logged inside it.
                Logger.w(TAG, "initial remote call error", e)
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Logger.i(TAG, "onServiceDisconnected")
            connectionState = STATE_DISCONNECTED

            synchronized(DeviceSdkContext.callbacks) {
                for (callback in DeviceSdkContext.callbacks) {
                    callback.onDeviceServiceDisconnected()
                }
            }

            remoteService = null
        }
    }

    class AppCallbackStub : DeviceAppCallback.DeviceAppCallbackStub() {
        init {
            // Registers the descriptor so that queryLocalInterface in this process resolves to
            // this object.
            attachInterface(this, "com.heytap.deviceinfo.DeviceAppCallbackInterface")
        }

        override fun dispatch(eventId: Int, arg: Bundle?): Bundle {
            Logger.d(TAG, "callback: $eventId")
            // Each callback's result overwrites the previous one, so the last callback's Bundle is
            // returned, or an empty Bundle when there are no callbacks.
            var response = Bundle()
            synchronized(DeviceSdkContext.callbacks) {
                DeviceSdkContext.callbacks.forEach { callback ->
                    response = callback.call()
                }
            }
            return response
        }
    }
}
