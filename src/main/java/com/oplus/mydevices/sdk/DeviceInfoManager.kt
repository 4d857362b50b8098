/*
 * Keeps device records in a content provider found at startup and tells a remote card service
 * about changes. On first use the object looks up a provider of this package that handles the
 * DEVICE_INFO action and wraps its authority in a DeviceRepository. Every query and write then
 * goes through repo.impl's content resolver and uri, and reads return an empty list or null when
 * no repository could be built. The result of each write picks the event that follows: an inserted
 * row reports a connection added, an updated row a card update, a removal a device-list event, and
 * a changed connect state a connection change. Events are queued on one background thread and run
 * in order, so callers never wait on the remote call.
 */
package com.oplus.mydevices.sdk

import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import codec.MacEncoder
import com.google.android.material.textfield.j_2
import com.oplus.mydevices.sdk.device.ConnectState
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.oplus.mydevices.sdk.internal.DeviceRepositoryImpl
import com.oplus.mydevices.sdk.internal.InsertOrUpdateResult
import cursors.CursorHelper
import fileprovider.FileProviderUriRevoker
import helpers.ConnectionChangedTask
import helpers.UriPermissionHelper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import logging.Logger
import notifier.DeviceListNotifier
import permissions.ContextUriRevoker

/**
 * A manager to handle interaction with device cards.
 */
object DeviceInfoManager {
    private const val TAG = "DeviceInfoManager"

    /**
     * Executor, for executing multi-task in the backend thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * The lazy value is first read in init, so AppContextHolder.context must be set before this
     * object is first touched. A null context there leaves the repository unset, because init runs
     * only once.
     */
    private val mContext = lazy { AppContextHolder.context }
    /**
     * Stays null when no provider or context was found, and every read and write checks it first.
     */
    private var repository: DeviceRepository? = null

    /**
     * Init a manager object.
     */
    init {
        // Look up the device info content provider declared by this package.
        val ctx = mContext.value
        // Stays null when the context is missing or no provider matches the intent.
        var info: ProviderInfo? = null
        if (ctx == null) {
            Logger.info("Utils", "context is null!")
        } else {
            // The action plus setPackage limits the lookup to providers declared by this same
            // package.
            val intent = Intent("oplus.devicecards.action.DEVICE_INFO")
            intent.setPackage(ctx.packageName)
            val list: List<ResolveInfo>? =
                ctx.packageManager?.queryIntentContentProviders(intent, PackageManager.GET_META_DATA)
            // When several providers match, only the first one is used.
            if (list != null && !list.isEmpty()) {
                info = list.first().providerInfo
            }
        }
        val authority = info?.authority
        // A blank authority and a null context both fall through to the warning branch, leaving
        // the repository null.
        if (info != null && !authority.isNullOrBlank() && mContext.value != null) {
            repository = DeviceRepository(mContext.value!!, info.authority)
            Logger.info(TAG, "init device info manager success.")
        } else {
            Logger.warn(
                TAG,
                "get device repository error! ${info?.authority}, ${mContext.value == null}"
            )
        }
    }

    /**
     * Notify card update to card remote service.
     *
     * @param deviceId device id to update
     */
    fun notifyCardUpdated(deviceId: String) {
        // Empty or whitespace-only ids are dropped before anything is queued.
        if (deviceId.isBlank()) {
            Logger.info(TAG, "current device id is blank.")
            return
        }
        Logger.info(TAG, "notifyCardUpdated. : $deviceId")
        // The bundle is built and sent on the single executor thread, so the caller never blocks
        // on the remote call. Calls run one at a time in the order they were submitted.
        executor.execute {
            val data = Bundle()
            data.putString("deviceId", deviceId)
            dispatchEvent(196615, data)
        }
    }

    /**
     * Dispatch an event to the card remote service.
     */
    private fun dispatchEvent(messageCode: Int, bundle: Bundle?) {
        Logger.info(TAG, "notify event call: $messageCode")
        try {
            // A null service and a null call result both take the elvis branch, and the result
            // then becomes Unit only so that it can be logged.
            val result = AppContextHolder.remoteService()?.call(messageCode, bundle) ?: run {
                Logger.info(TAG, "call with result null!")
                Unit
            }
            Logger.info(TAG, "result with: $result")
        } catch (e: Exception) {
            Logger.error(TAG, "remote call removed error", e)
        }
    }

    /**
     * Notify card connection added to card remote service.
     *
     * @param deviceId device id to add
     */
    private fun notifyCardConnectionAdded(deviceId: String) {
        if (deviceId.isBlank()) {
            Logger.info(TAG, "current device id is blank.")
            return
        }
        Logger.info(TAG, "notifyCardConnectionAdded.")
        // Queued on the same single thread, so it runs after any notification submitted earlier.
        executor.execute(DeviceCardTask(deviceId, 0))
    }

    /**
     * Notify card connection changed to card remote service.
     *
     * @param deviceId device id to update
     * @param connectState connect state to notify
     */
    private fun notifyCardConnectionChanged(deviceId: String, connectState: ConnectState) {
        if (deviceId.isBlank()) {
            Logger.info(TAG, "current device id is blank.")
            return
        }
        Logger.info(TAG, "notifyCardConnectionChanged.")
        executor.execute(ConnectionChangedTask(5, deviceId, connectState))
    }

    /**
     * Query all device info.
     *
     * @return all stored devices
     */
    fun queryAll(): List<DeviceInfo> {
        val repo = repository
        if (repo != null) {
            val list = ArrayList<DeviceInfo>()
            val impl = repo.impl
            if (impl != null) {
                val uri = impl.uri
                var devices: List<DeviceInfo> = emptyList()
                var cursor: Cursor? = null
                try {
                    // The selection keeps only rows tagged with this provider's authority, and
                    // they come back newest _id first.
                    cursor = impl.contentResolver()
                        .query(uri, null, "authority = ?", arrayOf(uri.authority), "_id DESC")
                    // Keyed by device id so that only one entry per device remains.
                    val map = LinkedHashMap<String, DeviceInfo>()
                    Logger.debug("DeviceRepositoryImpl", "query count: ${cursor?.count}")
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            // Rows whose device_data gives null from j_2.o are skipped.
                            val info = j_2.o(CursorHelper.getString(cursor, "device_data"))
                            if (info != null) {
                                // Later rows overwrite earlier ones, while the LinkedHashMap keeps
                                // the position where an id first appeared. For rows _id 7 (A), 5
                                // (B), 3 (A), A keeps the data of row 3 and the order is [A, B].
                                map[info.deviceId] = info
                            }
                        } while (cursor.moveToNext())
                    }
                    devices = map.values.toList()
                    Logger.debug("DeviceRepositoryImpl", "$uri, query list: $devices")
                } catch (e: SecurityException) {
                    Logger.error("DeviceRepositoryImpl", "query security error!", e)
                } catch (e: IllegalArgumentException) {
                    Logger.error("DeviceRepositoryImpl", "query argument error!", e)
                } finally {
                    cursor?.close()
                }
                for (info in devices) {
                    list.add(info)
                }
            }
            return list
        }
        return listOf()
    }

    /**
     * Query device by device mac address.
     *
     * @param mac device mac
     * @return DeviceInfo found matched, if not match, return null.
     */
    fun queryByMac(mac: String): DeviceInfo? {
        // A missing repository, a missing impl or a blank mac all give null.
        val repo = repository ?: return null
        val impl = repo.impl ?: return null
        var info: DeviceInfo? = null
        if (!mac.isBlank()) {
            var cursor: Cursor? = null
            try {
                // The device_mac column is compared against the encoded form of the argument, not
                // the raw string.
                val encodedMac = MacEncoder.encode(mac)
                val resolver = impl.contentResolver()
                val uri = impl.uri
                val args = arrayOf(encodedMac, uri.authority)
                cursor = resolver.query(uri, null, "device_mac = ? AND authority = ?", args, null)
                Logger.debug("DeviceRepositoryImpl", "query by mac count: ${cursor?.count}")
                // Only the first matching row is looked at.
                if (cursor != null && cursor.moveToFirst()) {
                    val found = j_2.o(CursorHelper.getString(cursor, "device_data"))
                    // A row that matches on the encoded column is still rejected unless its
                    // decoded macAddress equals the argument exactly.
                    if (found != null && found.macAddress == mac) {
                        info = found
                    }
                }
            } catch (e: SecurityException) {
                Logger.error("DeviceRepositoryImpl", "query by mac security error", e)
            } catch (e: IllegalArgumentException) {
                Logger.error("DeviceRepositoryImpl", "query by mac argument error", e)
            } finally {
                cursor?.close()
            }
        }
        return info
    }

    /**
     * Add device info into the device repository.
     *
     * @param deviceInfo device to add
     */
    fun addDevice(deviceInfo: DeviceInfo) {
        Logger.debug(TAG, "add device: $deviceInfo")
        val repo = repository
        // Stays null when there is no repository, and then no notification is sent.
        var updateResult: InsertOrUpdateResult? = null
        if (repo != null) {
            val impl = repo.impl
            // With a repository, the default is FAILED, and it stays FAILED when impl is null.
            updateResult = InsertOrUpdateResult.FAILED
            if (impl != null) {
                val uri = impl.uri
                val record = DeviceRepositoryImpl.toRecord(deviceInfo)
                val values = ContentValues()
                values.put("device_id", record.deviceId)
                values.put("device_mac", record.mac)
                values.put("device_data", record.data)
                try {
                    // The update is tried first and is keyed on device_id alone. Any count above
                    // zero counts as an update.
                    val update = impl.contentResolver()
                        .update(uri, values, "device_id = ?", arrayOf(deviceInfo.deviceId))
                    if (update > 0) {
                        Logger.debug("DeviceRepositoryImpl", "insertOrUpdate updated: $update")
                        updateResult = InsertOrUpdateResult.UPDATED
                    }
                } catch (e: SecurityException) {
                    Logger.error("DeviceRepositoryImpl", "insertOrUpdate update security error", e)
                } catch (e: IllegalArgumentException) {
                    Logger.error("DeviceRepositoryImpl", "insertOrUpdate update argument error", e)
                }
                // Insert a new row only when no existing row was updated.
                if (updateResult != InsertOrUpdateResult.UPDATED) {
                    val insertValues = ContentValues()
                    insertValues.put("device_id", record.deviceId)
                    insertValues.put("device_mac", record.mac)
                    // Only an inserted row gets the authority column that queryAll and queryByMac
                    // filter on. Updates leave it as it was set at insert.
                    insertValues.put("authority", uri.authority)
                    insertValues.put("device_data", record.data)
                    try {
                        val inserted = impl.contentResolver().insert(uri, insertValues)
                        Logger.debug("DeviceRepositoryImpl", "insertOrUpdate insert uri: $inserted")
                        // If insert returns a null uri, the result stays FAILED.
                        if (inserted != null) {
                            updateResult = InsertOrUpdateResult.INSERTED
                        }
                    } catch (e: SecurityException) {
                        Logger.error("DeviceRepositoryImpl", "insertOrUpdate insert security error", e)
                    } catch (e: IllegalArgumentException) {
                        Logger.error("DeviceRepositoryImpl", "insertOrUpdate insert argument error", e)
                    }
                }
            }
            // Called whenever impl exists, whether the writes succeeded or not.
            impl?.release()
        }
        // For an existing row, update succeeds and a card update is queued. With no row, a
        // successful insert queues a connection added. FAILED queues nothing.
        updateResult?.let {
            when (it) {
                InsertOrUpdateResult.INSERTED -> {
                    notifyCardConnectionAdded(deviceInfo.deviceId)
                }
                InsertOrUpdateResult.FAILED -> {
                }
                InsertOrUpdateResult.UPDATED -> {
                    notifyCardUpdated(deviceInfo.deviceId)
                }
            }
        }
    }

    /**
     * Remove a device info from cache.
     *
     * @param deviceInfo device to remove
     */
    fun removeDevice(deviceInfo: DeviceInfo) {
        Logger.debug(TAG, "remove device: $deviceInfo")
        val uri = deviceInfo.iconUrl
        // Only content: icon urls get their uri grants revoked; any other url goes straight to
        // deletion.
        if (uri.startsWith("content:")) {
            val ctx = mContext.value
            var uriObj: Uri? = null
            try {
                // If parsing throws, uriObj stays null and revocation is skipped.
                uriObj = Uri.parse(deviceInfo.iconUrl)
            } catch (_: Exception) {
            }
            try {
                // Revocation runs only on API 26 and later. The three revokers are called in order
                // with the same uri.
                if (uriObj != null && Build.VERSION.SDK_INT >= 26) {
                    if (ctx != null) {
                        ContextUriRevoker.revoke(ctx, uriObj)
                    }
                    if (ctx != null) {
                        UriPermissionHelper.revoke(ctx, uriObj)
                    }
                    if (ctx != null) {
                        FileProviderUriRevoker.revoke(ctx, uriObj)
                    }
                }
            } catch (e: Exception) {
                Logger.errorMessage("UriPermissionUtils", "revoke error ! ${e.message}")
            }
        }
        val repo = repository
        if (repo != null) {
            val impl = repo.impl
            if (impl != null) {
                try {
                    // Deletes every row with this device_id, and the count is only logged.
                    val delete = impl.contentResolver()
                        .delete(impl.uri, "device_id = ?", arrayOf(deviceInfo.deviceId))
                    Logger.debug("DeviceRepositoryImpl", "delete devices $delete")
                } catch (e: SecurityException) {
                    Logger.error("DeviceRepositoryImpl", "remove security error!", e)
                } catch (e: IllegalArgumentException) {
                    Logger.error("DeviceRepositoryImpl", "remove argument error!", e)
                }
            }
            impl?.release()
        }
        val deviceIds = listOf(deviceInfo.deviceId)
        if (deviceIds.isEmpty()) {
            Logger.info(TAG, "current list is empty!")
            return
        }
        // The removal event is queued even when the repository is missing or the delete failed.
        executor.execute(DeviceListNotifier(deviceIds, 4))
    }

    /**
     * Update device info in db cache.
     *
     * @param deviceInfo updated device
     */
    fun updateDevice(deviceInfo: DeviceInfo) {
        val repo = repository
        // A null result, which also happens when the repository is null, sends the call to
        // addDevice. That method does its own insert-or-update and notifications.
        val cur = repo?.queryByDeviceId(deviceInfo.deviceId)
        if (cur == null) {
            addDevice(deviceInfo)
            return
        }
        Logger.debug(TAG, "update device: $deviceInfo")
        if (repo != null) {
            val impl = repo.impl
            if (impl != null) {
                val record = DeviceRepositoryImpl.toRecord(deviceInfo)
                val values = ContentValues()
                values.put("device_id", record.deviceId)
                values.put("device_mac", record.mac)
                values.put("device_data", record.data)
                try {
                    // The row count is only logged; the card update below is queued whether or not
                    // any row changed.
                    Logger.debug(
                        "DeviceRepositoryImpl",
                        "update devices " + impl.contentResolver()
                            .update(impl.uri, values, "device_id = ?", arrayOf(deviceInfo.deviceId))
                    )
                } catch (e: SecurityException) {
                    Logger.error("DeviceRepositoryImpl", "update security error", e)
                } catch (e: IllegalArgumentException) {
                    Logger.error("DeviceRepositoryImpl", "update argument error", e)
                }
            }
            impl?.release()
        }
        notifyCardUpdated(deviceInfo.deviceId)
        // A missing new connection is reported as DISCONNECTED. For example, stored CONNECTED and
        // new connection null gives CONNECTED != null, so DISCONNECTED is sent, queued after the
        // card update.
        if (cur.connection?.connectState != deviceInfo.connection?.connectState) {
            notifyCardConnectionChanged(
                deviceInfo.deviceId,
                deviceInfo.connection?.connectState ?: ConnectState.DISCONNECTED
            )
        }
    }
}
