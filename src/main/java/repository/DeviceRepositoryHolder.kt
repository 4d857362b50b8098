/*
 * Stores device cards through a content provider reached via DeviceRepositoryImpl. Each card is
 * written by Gson into device_data next to its device id and MAC, inserts also stamp this holder's
 * authority, and reads turn device_data back into DeviceInfo. Every resolver call goes through
 * guarded, which logs and swallows SecurityException and IllegalArgumentException, so a failed
 * query returns an empty list and a failed write does nothing. notifyDeviceChanged is separate
 * from the writes, so callers signal changes themselves.
 */
package repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.oplus.mydevices.sdk.UriAndCertificateSupplier
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.oplus.mydevices.sdk.internal.DeviceRepositoryImpl
import log.MyDevicesLogger

/**
 * The device cards kept by this app's device-info provider (found by its authority): one row per
 * device id, the card stored as its JSON in device_data. Storage errors are logged, not thrown.
 */
class DeviceRepositoryHolder(context: Context, val authority: String) {
    private val impl = DeviceRepositoryImpl(context, UriAndCertificateSupplier(this).invoke())
    /**
     * serializeNulls writes null fields too, and HTML escaping is off, so characters such as < and
     * = stay literal in the stored JSON.
     */
    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

    /**
     * Matches only on device_id, not on authority; if several rows share the id, the first one the
     * provider returns that parses is used.
     */
    fun findDevice(deviceId: String): DeviceInfo? {
        return query("device_id = ?", arrayOf(deviceId)).firstOrNull()
    }

    /** Every card of this authority, one per device id. */
    fun listDevices(): List<DeviceInfo> {
        // Keyed by device id in query order, so a later row with the same id replaces the earlier
        // card while the id keeps its first position: rows A1, B, A2 give [A2, B].
        val byId = LinkedHashMap<String, DeviceInfo>()
        for (info in query("authority = ?", arrayOf(authority))) {
            byId[info.deviceId] = info
        }
        return byId.values.toList()
    }

    fun insertDevice(deviceInfo: DeviceInfo) {
        val values = toValues(deviceInfo)
        values.put("authority", authority)
        guarded("insert") {
            MyDevicesLogger.d(TAG, "insert uri: ${impl.getContentResolver().insert(impl.uri, values)}")
        }
    }

    /**
     * The values carry device id, MAC and JSON but not authority, so an updated row keeps the
     * authority it was inserted with; a missing row gives count 0 and nothing is inserted.
     */
    fun updateDevice(deviceInfo: DeviceInfo) {
        guarded("update") {
            val count = impl.getContentResolver()
                .update(impl.uri, toValues(deviceInfo), "device_id = ?", arrayOf(deviceInfo.deviceId))
            MyDevicesLogger.d(TAG, "update devices $count")
        }
    }

    fun removeDevice(deviceId: String) {
        guarded("remove") {
            val count = impl.getContentResolver().delete(impl.uri, "device_id = ?", arrayOf(deviceId))
            MyDevicesLogger.d(TAG, "delete devices $count")
        }
    }

    fun notifyDeviceChanged() {
        impl.notifyDeviceChanged()
    }

    private fun toValues(deviceInfo: DeviceInfo) = ContentValues().apply {
        put("device_id", deviceInfo.deviceId)
        put("device_mac", deviceInfo.macAddress)
        put("device_data", gson.toJson(deviceInfo))
    }

    private fun query(selection: String, args: Array<String>): List<DeviceInfo> {
        val list = ArrayList<DeviceInfo>()
        guarded("query") {
            var cursor: Cursor? = null
            try {
                cursor = impl.getContentResolver().query(impl.uri, null, selection, args, null)
                MyDevicesLogger.d(TAG, "query count: ${cursor?.count}")
                if (cursor != null && cursor.moveToFirst()) {
                    val column = cursor.getColumnIndex("device_data")
                    do {
                        // A missing device_data column gives null JSON, for which Gson returns
                        // null, so that row is skipped; unparsable JSON is skipped the same way
                        // instead of failing the whole query.
                        val json = if (column >= 0) cursor.getString(column) else null
                        val info = try {
                            gson.fromJson(json, DeviceInfo::class.java)
                        } catch (e: Exception) {
                            null
                        }
                        if (info != null) list.add(info)
                    } while (cursor.moveToNext())
                }
            } finally {
                // Runs before guarded sees any exception, so the cursor is released even when
                // reading stops midway.
                cursor?.close()
            }
        }
        return list
    }

    /**
     * Only these two exception types are caught; any other exception from the block reaches the
     * caller.
     */
    private inline fun guarded(what: String, block: () -> Unit) {
        try {
            block()
        } catch (e: SecurityException) {
            MyDevicesLogger.e(TAG, "$what security error!", e)
        } catch (e: IllegalArgumentException) {
            MyDevicesLogger.e(TAG, "$what argument error!", e)
        }
    }

    private companion object {
        const val TAG = "DeviceRepositoryImpl"
    }
}
