/*
 * Serves the app's event tables to other processes through ContentProvider.call: a method name
 * plus a Bundle of arguments in, a Bundle result out. onCreate must run first, since it opens the
 * one database that holds all five event tables. Each call then takes the dao for the app id in
 * the extras, made on first use, and the table class chosen from eventNetType and uploadType. It
 * runs the matching dao method and writes back a count or a list of event JSON texts. The flush
 * methods skip the dao and go to that app id's upload manager in this process. The Cursor-style
 * methods are not used.
 */
package com.oplus.nearx.track.internal.storage.db

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import app.storage.DatabaseConfig
import app.storage.ObjectDatabase
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDaoImpl
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import com.oplus.nearx.track.internal.storage.db.interfaces.TrackEventContract
import com.oplus.nearx.track.internal.upload.TrackUploadManager
import com.oplus.nearx.track.internal.utils.TrackEventUtils
import com.oplus.nearx.track.internal.utils.logger
import java.util.concurrent.ConcurrentHashMap

/**
 * The event store of every tracker of this app ("<package>.Track.TrackEventProvider"), reached
 * through call(): the TrackEventDao methods (TrackEventDaoProviderImpl's side) and the flushes a
 * process that does not upload itself hands over. One database for all app ids.
 */
class TrackEventProvider : ContentProvider() {
    private lateinit var database: ObjectDatabase
    /**
     * One dao per app id, kept for the provider's life; under a race getOrPut may build two, but
     * the map keeps only the first one stored.
     */
    private val daos = ConcurrentHashMap<Long, TrackEventDaoImpl>()

    override fun onCreate(): Boolean {
        val context = context ?: return false
        // GlobalConfigHelper.context is lateinit, so reading it unset throws; the failure is the
        // cue to set the application context here, and a context already set by
        // TrackApi.staticInit is kept.
        if (runCatching { GlobalConfigHelper.context }.isFailure) {
            GlobalConfigHelper.context = context.applicationContext
        }
        // All five table classes share this one database file, DB_NAME, at version 1.
        database = ObjectDatabase(
            context,
            DatabaseConfig(DB_NAME, 1, arrayOf(
                TrackEventAllNet::class.java, TrackEventWifi::class.java, TrackEventRealTime::class.java,
                TrackEventHashAllNet::class.java, TrackEventHashWifi::class.java,
            ), null)
        )
        return true
    }

    private fun dao(appId: Long): TrackEventDaoImpl = daos.getOrPut(appId) {
        // context is non-null here once onCreate has returned true; the database path lets the dao
        // reach the file directly.
        TrackEventDaoImpl(appId, database, context!!.getDatabasePath(DB_NAME))
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Missing extras read as an empty Bundle, so the app id and every int argument come out as
        // 0.
        val args = extras ?: Bundle()
        val appId = args.getLong(TrackEventContract.EXTRA_COMMON_PARAM_KEY_APP_ID)
        // The table class is worked out for every method, flushes included, where it goes unused.
        val clazz = TrackEventUtils.getEventClazz(args.getInt("eventNetType"), args.getInt("uploadType"))
        val result = Bundle()
        logger.d(TAG, "call $method appId=[$appId]")
        when (method) {
            "insertEvent", "removeEvent" -> {
                // Entries that do not parse are dropped, so the count returned can be lower than
                // the list sent.
                val events = args.getStringArrayList("eventList").orEmpty().mapNotNull { TrackEventUtils.fromJson(it) }
                val count = if (method == "insertEvent") dao(appId).insertEvent(events) else dao(appId).removeEvent(events)
                result.putInt("count", count)
            }
            "queryEvent" -> {
                // An absent dataType arrives here as -1, unlike the other ints, which arrive as 0.
                val events = dao(appId).queryEvent(
                    args.getLong("startIndex"), args.getInt("limit"), args.getInt("dataType", -1),
                    args.getInt("eventCacheStatus"), clazz,
                ).orEmpty()
                // Each row goes back as JSON text, which the caller turns back into an event with
                // TrackEventUtils.fromJson.
                result.putStringArrayList("queryData", ArrayList(events.map { TrackEventUtils.toJson(it).toString() }))
            }
            "queryEventCount" -> result.putInt("count", dao(appId).queryEventCount(args.getInt("dataType"), clazz))
            "updateEventCacheStatus" -> {
                // A missing _id array becomes an empty id list.
                val ids = args.getLongArray("_id")?.toList().orEmpty()
                result.putInt("count", dao(appId).updateEventCacheStatus(ids, args.getInt("eventCacheStatus"), args.getInt("dataType"), clazz))
            }
            "flush" -> uploadManager(appId)?.flushAll()
            "flushCheck" -> uploadManager(appId)?.flushChecked(args.getInt("num"), args.getInt("uploadType"), args.getInt("dataType"))
            "flushWithTrackBean" -> TrackBean.fromJsonWhenRemote(args.getString("trackBean").orEmpty())
                ?.let { uploadManager(appId)?.flushWithTrackBean(it) }
            else -> return super.call(method, arg, extras)
        }
        // Flush methods return this Bundle empty; a method name not listed above goes to
        // ContentProvider's own call instead.
        return result
    }

    /**
     * When the tracker for this app id has no upload manager, the flush calls do nothing.
     */
    private fun uploadManager(appId: Long): TrackUploadManager? = TrackApi.getInstance(appId).uploadManager

    /**
     * The store is reached only through call(); these URI methods return null or 0.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    private companion object {
        const val TAG = "TrackEventProvider"
        const val DB_NAME = "track_event.db"
    }
}
