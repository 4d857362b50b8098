/*
 * Exposes process-wide operations to add, update, find and remove devices in the repository
 * reached through the app's own device-info content provider. The provider's authority is looked
 * up once when the object is first used; if none is found, repositoryHolder stays null and the
 * repository calls become no-ops or empty results. Every change is written to the repository and
 * announced through notifyDeviceChanged, then a follow-up task is queued on a single background
 * thread, so tasks run one at a time in submission order. addDevice and updateDevice pass the call
 * to each other depending on whether the device id is already stored.
 */
package com.oplus.mydevices.sdk

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import cardconnection.ConnectionChangedTask
import ui.multidevice.DeviceTaskRunnable
import ui.fragment.TaskRunnable
import com.oplus.anim.utils.UriGrantRevoker
import com.oplus.mydevices.sdk.device.ConnectState
import com.oplus.mydevices.sdk.device.DeviceInfo
import log.MyDevicesLogger
import permission.UriPermissionUtils
import repository.DeviceRepositoryHolder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object DeviceInfoManager2 {
    private const val TAG = "DeviceInfoManager"

    /**
     * Null whenever the provider lookup in init fails; every use goes through a null check or safe
     * call.
     */
    internal var repositoryHolder: DeviceRepositoryHolder? = null
    private val contextLazy: Lazy<Context?> = lazy {
        DeviceSdkContext.getContext()
    }
    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor()

    /**
     * Uses the first content provider in this app's own package that answers the device-info
     * action, and only when its authority is not blank.
     */
    init {
        var info: ProviderInfo? = null
        val context = contextLazy.value
        if (context == null) {
            MyDevicesLogger.d("Utils", "context is null!")
        } else {
            val intent = Intent("oplus.devicecards.action.DEVICE_INFO")
            intent.`package` = context.packageName
            @Suppress("DEPRECATION")
            context.packageManager?.queryIntentContentProviders(
                intent, PackageManager.GET_META_DATA
            )?.let { list ->
                if (list.isNotEmpty()) {
                    info = list.first().providerInfo
                }
            }
        }
        val authority = info?.authority
        if (null != info && !authority.isNullOrBlank() && contextLazy.value != null) {
            repositoryHolder = DeviceRepositoryHolder(contextLazy.value!!, info!!.authority)
            MyDevicesLogger.d(TAG, "init device info manager success.")
        } else {
            MyDevicesLogger.w(TAG, "get device repository error! ${info?.authority}, ${contextLazy.value == null}")
        }
    }

    @JvmStatic
    fun notifyEvent(what: Int, bundle: Bundle?) {
        MyDevicesLogger.d(TAG, "notify event call: $what")
        // Failures of the remote request are caught and logged, so callers never see an exception
        // from this method.
        try {
            val result = DeviceSdkContext.getMyDeviceInterface()?.request(what, bundle)
                ?: MyDevicesLogger.d(TAG, "call with result null!")
            MyDevicesLogger.d(TAG, "result with: $result")
        } catch (exp: Exception) {
            MyDevicesLogger.e(TAG, "remote call removed error", exp)
        }
    }

    @JvmStatic
    fun addDevice(deviceInfo: DeviceInfo) {
        // An id that is already stored is routed to updateDevice, so calling add twice acts like
        // an update.
        val findDevice = repositoryHolder?.findDevice(deviceInfo.deviceId)
        if (null != findDevice) {
            updateDevice(deviceInfo)
            return
        }
        MyDevicesLogger.i(TAG, "add device: $deviceInfo")
        repositoryHolder?.let { conn ->
            conn.insertDevice(deviceInfo)
            conn.notifyDeviceChanged()
        }
        // Even with a null repositoryHolder this task is still queued, provided the id is not
        // blank.
        val deviceId = deviceInfo.deviceId
        if (deviceId.isBlank()) {
            MyDevicesLogger.d(TAG, "current device id is blank.")
        } else {
            MyDevicesLogger.d(TAG, "notifyCardConnectionAdded.")
            executor.execute(
                DeviceTaskRunnable(
                    deviceId,
                    5
                )
            )
        }
    }

    @JvmStatic
    fun getDevices(): List<DeviceInfo> {
        return repositoryHolder?.listDevices() ?: emptyList()
    }

    @JvmStatic
    fun findDeviceByMac(mac: String): DeviceInfo? {
        return if (repositoryHolder == null) {
            null
        } else {
            var record: DeviceInfo? = null
            for (deviceInfo in repositoryHolder!!.listDevices()) {
                if (deviceInfo.macAddress == mac) {
                    record = deviceInfo
                    break
                }
            }
            record
        }
    }

    @JvmStatic
    fun removeDevice(deviceInfo: DeviceInfo) {
        MyDevicesLogger.i(TAG, "remove device: $deviceInfo")

        //remove uri permission
        if (deviceInfo.iconUrl.startsWith("content:")) {
            val context = contextLazy.value
            val uri = try {
                Uri.parse(deviceInfo.iconUrl)
            } catch (e: Exception) {
                null
            }
            try {
                // The three revocations run in order inside one try block, so an exception in one
                // skips the ones after it.
                if (uri != null && Build.VERSION.SDK_INT >= 26) {
                    if (context != null) {
                        UriPermissionUtils.revokeUriForSystem(context, uri)
                    }
                    if (context != null) {
                        UriGrantRevoker.revokeUriPermission(context, uri)
                    }
                    if (context != null) {
                        UriPermissionUtils.revokeUriForProvider(context, uri)
                    }
                }
            } catch (e: Exception) {
                MyDevicesLogger.e("UriPermissionUtils", "revoke error ! ${e.message}")
            }
        }
        repositoryHolder?.let { conn ->
            conn.removeDevice(deviceInfo.deviceId)
            conn.notifyDeviceChanged()
        }
        // A single-element list is never empty, so a removal always queues the code 6 task.
        val deviceIds = listOf(deviceInfo.deviceId)
        if (deviceIds.isEmpty()) {
            MyDevicesLogger.d(TAG, "current list is empty!")
        } else {
            executor.execute(
                DeviceTaskRunnable(
                    deviceIds,
                    6
                )
            )
        }
    }

    @JvmStatic
    fun updateDevice(deviceInfo: DeviceInfo) {
        val findDevice = repositoryHolder?.findDevice(deviceInfo.deviceId)
        // Unknown ids go to addDevice; with a null repositoryHolder both lookups are null, so the
        // call ends in addDevice without bouncing back.
        if (null == findDevice) {
            addDevice(deviceInfo)
            return
        }
        MyDevicesLogger.i(TAG, "update device: $deviceInfo")
        repositoryHolder?.let { conn ->
            conn.updateDevice(deviceInfo)
            conn.notifyDeviceChanged()
        }
        val deviceId = deviceInfo.deviceId
        if (deviceId.isBlank()) {
            MyDevicesLogger.d(TAG, "current device id is blank.")
        } else {
            MyDevicesLogger.d(TAG, "notifyCardUpdated. : $deviceId")
            executor.execute(
                TaskRunnable(
                    deviceId, 4
                )
            )
        }
        // The comparison uses the raw nullable states, while the task gets DISCONNECTED for a
        // missing connection; e.g. an old null state and a new DISCONNECTED state count as a
        // change and queue a DISCONNECTED task.
        if (findDevice.connection?.connectState != deviceInfo.connection?.connectState) {
            val changedDeviceId = deviceInfo.deviceId
            val connectState = deviceInfo.connection?.connectState ?: ConnectState.DISCONNECTED
            if (changedDeviceId.isBlank()) {
                MyDevicesLogger.d(TAG, "current device id is blank.")
            } else {
                MyDevicesLogger.d(TAG, "notifyCardConnectionChanged.")
                executor.execute(
                    ConnectionChangedTask(
                        changedDeviceId,
                        connectState,
                    )
                )
            }
        }
    }

}
