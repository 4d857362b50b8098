/*
 * Stores device cards in one SQLite table and serves them through the ContentProvider calls.
 * Insert and update first pass their values through encode, so the stored row holds the encrypted
 * and hashed forms. Query reads the table back and builds a MatrixCursor, decrypting device_data
 * with the same row's device_id. onCreate also fills DeviceSdkContext.context, because Cryptor
 * takes its master key from that context and throws IllegalStateException without one.
 */
package com.oplus.mydevices.sdk

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.media3.session.j1_2
import com.oplus.mydevices.sdk.utils.Cryptor
import log.MyDevicesLogger

/**
 * The device cards of this app (found by DeviceInfoManager2 through the action
 * "oplus.devicecards.action.DEVICE_INFO" and read by the card service), in table
 * device_info_table_new. At rest device_data is encrypted under its device id and device_mac is
 * kept as its SHA-256; queries give device_data back as the card's JSON.
 */
class DeviceInfoProvider : ContentProvider() {
    private lateinit var helper: DeviceInfoDbOpenHelper

    override fun onCreate(): Boolean {
        // A context set earlier by MyDevicesSdk.init is kept. Only an unset one is filled from
        // this provider, whose onCreate can run before the application's own start-up.
        DeviceSdkContext.context = DeviceSdkContext.context ?: context?.applicationContext
        helper = DeviceInfoDbOpenHelper(context, DB_NAME, null, DB_VERSION)
        return true
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        // With no database, the caller gets a null cursor instead of an exception.
        val db = helper.getWritableDb() ?: return null
        val rows = db.query(TABLE, null, selection, selectionArgs, null, null, sortOrder)
        // A null projection returns every table column. A projected name the table lacks comes
        // back as a null cell (see the index < 0 branch).
        val columns = projection ?: rows.columnNames
        val result = MatrixCursor(columns)
        rows.use {
            // device_id is looked up once because every row's device_data is decrypted under that
            // row's own device id.
            val idColumn = it.getColumnIndex("device_id")
            while (it.moveToNext()) {
                // Each row is rebuilt cell by cell so that device_data can be swapped for its
                // plain text. Integer columns stay Long and every other type is read as a string.
                result.addRow(columns.map { name ->
                    val index = it.getColumnIndex(name)
                    when {
                        index < 0 -> null
                        // Cryptor.decrypt catches its failures and returns null, so a cell that
                        // does not decrypt under this device id is returned as null.
                        name == "device_data" -> decrypt(it.getString(index), it.getString(idColumn))
                        it.getType(index) == Cursor.FIELD_TYPE_INTEGER -> it.getLong(index)
                        else -> it.getString(index)
                    }
                })
            }
        }
        // Lets observers of this cursor hear change notifications sent for the queried uri.
        result.setNotificationUri(context?.contentResolver, uri)
        return result
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val db = helper.getWritableDb() ?: return null
        // Null values return null before anything is written. Under CONFLICT_REPLACE, a constraint
        // clash replaces the old row instead of failing the insert. A failed insert gives -1,
        // which becomes a null Uri.
        val rowId = db.insertWithOnConflict(TABLE, null, encode(values ?: return null), SQLiteDatabase.CONFLICT_REPLACE)
        MyDevicesLogger.d(TAG, "insert row $rowId")
        return if (rowId < 0) null else ContentUris.withAppendedId(uri, rowId)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val db = helper.getWritableDb() ?: return 0
        // Updates are encoded the same way as inserts, so data and mac written by either path have
        // one stored form.
        return db.update(TABLE, encode(values ?: return 0), selection, selectionArgs)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val db = helper.getWritableDb() ?: return 0
        return db.delete(TABLE, selection, selectionArgs)
    }

    override fun getType(uri: Uri): String = "vnd.android.cursor.dir/$TABLE"

    /** The stored form of a card's values: data encrypted under its device id, the mac hashed. */
    private fun encode(values: ContentValues): ContentValues {
        // Works on a copy, so the caller's values stay plain; columns other than data and mac pass
        // through unchanged.
        val stored = ContentValues(values)
        values.getAsString("device_data")?.let {
            // Cryptor draws a fresh random IV on each call, so the same card data stored twice
            // gives different stored text.
            stored.put("device_data", Cryptor.encrypt(it, values.getAsString("device_id")).text)
        }
        values.getAsString("device_mac")?.let { stored.put("device_mac", j1_2.sha256Hex(it)) }
        return stored
    }

    private fun decrypt(text: String?, deviceId: String?): String? {
        // Null or empty text is returned as it is, without calling Cryptor.
        if (text.isNullOrEmpty()) return text
        return Cryptor.decrypt(j1_2.splitCipherPair(text), deviceId)
    }

    private companion object {
        const val TAG = "DeviceInfoProvider"
        const val TABLE = "device_info_table_new"
        const val DB_NAME = "device_info.db"
        const val DB_VERSION = 5
    }
}
