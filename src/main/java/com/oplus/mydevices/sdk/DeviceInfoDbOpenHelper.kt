/*
 * Keeps the local SQLite store of device records, creating its single device table and migrating
 * older schema versions to the current layout. SQLiteOpenHelper calls onCreate for a fresh file
 * and onUpgrade for an older one, and onUpgrade walks each version step in order, handing steps 3
 * and 4 to the companion's migration functions. Both migrations read every row into memory first,
 * close the cursor and then write each rebuilt row back with replace-on-conflict, which the unique
 * device_id constraint turns into an overwrite of the same record. parseDeviceInfo is the shared
 * JSON-to-DeviceInfo step that decides which rows are migrated at all.
 */
package com.oplus.mydevices.sdk

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import androidx.media3.session.j1_2
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.oplus.mydevices.sdk.utils.Cryptor
import log.MyDevicesLogger

internal class DeviceInfoDbOpenHelper(
    context: Context?,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(context, name, factory, version) {

    /**
     * Returns null instead of throwing when the database cannot be opened, so callers must handle
     * a null result; the error is written to the platform log only when MyDevicesLogger's level is
     * at or below Log.ERROR.
     */
    fun getWritableDb(): SQLiteDatabase? {
        return try {
            writableDatabase
        } catch (e: Exception) {
            val message = "open writable db error: ${e.message}"
            if (MyDevicesLogger.logLevel <= Log.ERROR) {
                Log.e("MyDevices.SDK.", message)
            }
            null
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        MyDevicesLogger.d(TAG, "onCreate")
        // The unique(device_id) constraint is what lets the migrations' CONFLICT_REPLACE inserts
        // overwrite an existing row for the same device instead of adding a second one.
        db.execSQL(java.lang.StringBuilder().apply {
            append("create table ")
            append("device_info_table_new")
            append("(_id integer primary key autoincrement, ")
            append("device_id text, ")
            append("device_mac text, ")
            append("authority text, ")
            append("device_data text, ")
            append("unique(device_id)")
            append(")")
        }.toString())
        MyDevicesLogger.d(TAG, "onCreate end")
    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        MyDevicesLogger.w(TAG, "onDowngrade")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        MyDevicesLogger.d(TAG, "onUpgrade, oldVersion:$oldVersion; newVersion:$newVersion")
        try {
            // Runs one step per version crossed, e.g. oldVersion 2 and newVersion 5 gives i = 2,
            // 3, 4: recreate the table, then migrate 3 to 4, then 4 to 5.
            for (i in oldVersion until newVersion) {
                when (i) {
                    1 -> {
                        MyDevicesLogger.d(TAG, "db upgrade from 1 to 2")
                    }
                    // Dropping and recreating the table discards every row stored under version 2,
                    // so the later steps start from an empty table.
                    2 -> {
                        MyDevicesLogger.d(TAG, "db upgrade from 2 to 3")
                        db.execSQL(java.lang.StringBuilder().apply {
                            append("drop table if exists ")
                            append("device_info_table_new")
                        }.toString())
                        db.execSQL(java.lang.StringBuilder().apply {
                            append("create table ")
                            append("device_info_table_new")
                            append("(_id integer primary key autoincrement, ")
                            append("device_id text, ")
                            append("device_mac text, ")
                            append("authority text, ")
                            append("device_data text, ")
                            append("unique(device_id)")
                            append(")")
                        }.toString())
                    }
                    3 -> migrateFromV3ToV4(db)
                    4 -> migrateFromV4ToV5(db)
                    else -> {
                        MyDevicesLogger.w(TAG, "Invalid version upgrade")
                    }
                }
            }
        } catch (e: Exception) {
            MyDevicesLogger.e(TAG, "error:${e.message}")
        }
        MyDevicesLogger.d(TAG, "onUpgrade end")
    }

    companion object {
        private const val TAG = "DeviceInfoDbOpenHelper"

        private fun migrateFromV3ToV4(db: SQLiteDatabase?) {
            MyDevicesLogger.d(TAG, "db upgrade from 3 to 4")

            // Rows are collected before anything is written, so the cursor is closed before the
            // same table is modified.
            val oldRecordList = mutableListOf<Pair<DeviceInfo, String?>>()
            var cursor: Cursor? = null
            try {
                val tableName = "device_info_table_new"
                cursor = db?.query(tableName, null, null, null, null, null, null)
                MyDevicesLogger.i(TAG, "migrateOldData count: ${cursor?.count}")

                if (cursor?.moveToFirst() == true) {
                    do {
                        val deviceInfoData = j1_2.getColumnString(cursor, "device_data")
                        val authority = j1_2.getColumnString(cursor, "authority")
                        val deviceInfo = parseDeviceInfo(deviceInfoData)
                        // Rows whose device_data does not parse are not collected, so they stay in
                        // the table exactly as they were.
                        if (deviceInfo != null) {
                            oldRecordList.add(Pair(deviceInfo, authority))
                        }
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                MyDevicesLogger.e(TAG, "query error!", e)
            } finally {
                cursor?.close()
            }

            for (oldRecord in oldRecordList) {
                val deviceInfo = oldRecord.first
                val authority = oldRecord.second
                val contentValues = ContentValues()
                val mac = deviceInfo.macAddress
                // The mac is passed to Cryptor.encrypt with a null second argument, while the JSON
                // below is passed with the device id; only the text property of each result is
                // stored.
                val securityMac = Cryptor.encrypt(mac, null)
                val json = Gson().toJson(deviceInfo)
                val securityJson = Cryptor.encrypt(json, deviceInfo.deviceId)
                contentValues.put("device_id", deviceInfo.deviceId)
                contentValues.put("device_mac", securityMac.text)
                contentValues.put("authority", authority)
                contentValues.put("device_data", securityJson.text)
                // A failed insert is logged and skipped, so one bad record does not stop the
                // others.
                try {
                    db?.insertWithOnConflict(
                        "device_info_table_new",
                        null,
                        contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                } catch (throwable: Throwable) {
                    MyDevicesLogger.e(TAG, "insert error")
                }
            }
        }

        private fun migrateFromV4ToV5(db: SQLiteDatabase?) {
            MyDevicesLogger.d(TAG, "db upgrade from 4 to 5")

            val oldRecordList = mutableListOf<Triple<DeviceInfo, String?, String?>>()
            var cursor: Cursor? = null
            try {
                cursor = db?.query("device_info_table_new", null, null, null, null, null, null)
                MyDevicesLogger.i(TAG, "migrateOldData count: ${cursor?.count}")

                if (cursor?.moveToFirst() == true) {
                    do {
                        val deviceId = j1_2.getColumnString(cursor, "device_id")
                        val deviceInfoData = j1_2.getColumnString(cursor, "device_data")
                        val authority = j1_2.getColumnString(cursor, "authority")
                        // device_data is decoded only to check that it still yields a DeviceInfo
                        // and to reach the mac address; the stored device_data value itself is
                        // written back unchanged.
                        val text = j1_2.splitCipherPair(deviceInfoData)
                        val json = Cryptor.decrypt(text, deviceId)

                        var deviceInfo: DeviceInfo? = null
                        if (!json.isNullOrBlank()) {
                            deviceInfo = parseDeviceInfo(json)
                        }
                        // Rows whose data cannot be decoded or parsed, including a blank decrypt
                        // result, are left untouched.
                        if (deviceInfo != null) {
                            oldRecordList.add(Triple(deviceInfo, deviceInfoData, authority))
                        }
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                MyDevicesLogger.e(TAG, "query error!", e)
            } finally {
                cursor?.close()
            }

            for (oldRecord in oldRecordList) {
                val contentValues = ContentValues()
                contentValues.put("device_id", oldRecord.first.deviceId)
                // Only device_mac gets a new value: whatever j1_2.sha256Hex returns for the
                // decoded mac address replaces the previous column value.
                contentValues.put(
                    "device_mac", j1_2.sha256Hex(
                        oldRecord.first.macAddress
                    )
                )
                contentValues.put("device_data", oldRecord.second)
                contentValues.put("authority", oldRecord.third)
                // CONFLICT_REPLACE on the unique device_id replaces the existing row rather than
                // updating it in place.
                try {
                    db?.insertWithOnConflict(
                        "device_info_table_new", null, contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                } catch (throwable: Throwable) {
                    MyDevicesLogger.e(TAG, "insert error")
                }
            }
        }

        /**
         * Any exception during parsing yields null, which callers treat as a record to skip.
         */
        private fun parseDeviceInfo(json: String): DeviceInfo? {
            return try {
                val gsonBuilder = GsonBuilder()
                gsonBuilder.serializeNulls()
                gsonBuilder.disableHtmlEscaping()
                val gson = gsonBuilder.create()
                gson.fromJson(json, object : TypeToken<DeviceInfo>(){}.type)
            } catch (_: Exception) {
                null
            }
        }
    }
}
