/*
 * Stores track events in an ObjectDatabase that picks its table from the entity class, and
 * serializes every public read and write on one lock. Before an insert, it compares the database
 * file size with TrackApi's max cache size. When the cap is reached, it deletes up to 100 oldest
 * events, TECH before BIZ and starting with the incoming batch's table, and refuses the insert if
 * nothing was deleted. Reads build SQL where-clauses from ids, cache status and data type, while
 * removals and status updates build "_id in (...)" lists. Most failures are caught and returned as
 * 0 or -1 instead of thrown.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import android.content.ContentValues
import android.os.SystemClock
import app.db.migration.DowngradeException
import app.storage.ObjectDatabase
import app.storage.EntityRows
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import com.oplus.nearx.track.internal.utils.logger
import app.storage.QueryFilter
import java.io.File

internal class TrackEventDaoImpl(
    private val appId: Long,
    private val database: ObjectDatabase,
    private val databaseFile: File
) : TrackEventDao {

    /**
     * This is a per-instance lock. Because synchronized is reentrant, removeEvent can take it
     * again when called from the eviction path while insertEvent already holds it.
     */
    private val lock = Any()

    override fun insertEvent(data: List<ITrackEvent>): Int {
        logger.i(TAG, "insert ITrackEventList:${data.size}")
        // An empty batch returns INSERT_ERROR (-1), the same value as a failed insert.
        if (data.isEmpty()) {
            return INSERT_ERROR
        }
        synchronized(lock) {
            // This compares the database file's length with the configured max cache size, not
            // with free device storage.
            return if (belowMemThreshold()) {
                logger.i(TAG,"There is not enough space left on the device to store events, so will delete 100 oldest events")
                val deletedRows = deleteEventFromTables(data)
                // If eviction removed no rows, the batch is dropped and INSERT_ERROR is returned.
                if (deletedRows > 0) {
                    insertTrackEvent(data)
                } else {
                    INSERT_ERROR
                }
            } else {
                insertTrackEvent(data)
            }
        }
    }

    override fun queryEvent(
        startIndex: Long,
        limit: Int,
        eventCacheStatus: Int,
        clazz: Class<out ITrackEvent>
    ): List<ITrackEvent>? {
        // A dataType of -1 makes the other overload leave out the data_type condition entirely.
        return queryEvent(startIndex, limit, -1, eventCacheStatus, clazz)
    }

    override fun queryEvent(
        startIndex: Long,
        limit: Int,
        dataType: Int,
        eventCacheStatus: Int,
        clazz: Class<out ITrackEvent>
    ): List<ITrackEvent>? {
        logger.d(
            TAG, "appId[$appId]  queryTrackMetaBeanList start, clazz=${clazz.simpleName}" +
                    ", eventCacheStatus:$eventCacheStatus , dataType:$dataType"
        )
        return synchronized(lock) {
            // The values are interpolated as numbers. For example, startIndex 10, status 1 and
            // dataType 2 give "_id >= 10 AND event_cache_status=1 AND data_type=2".
            val whereClause = StringBuilder().apply {
                append("_id >= $startIndex")
                append(" AND ")
                append("event_cache_status=$eventCacheStatus")
                if (dataType != -1) {
                    append(" AND ")
                    append("data_type=$dataType")
                }
            }

            // Results come in ascending _id order and are capped at limit, so a following page can
            // start just after the last returned _id. Unlike the other reads, this query does not
            // catch exceptions.
            database.query(
                filter = QueryFilter(
                    where = whereClause.toString(),
                    orderBy = "_id ASC",
                    limit = limit.toString()
                ), table = clazz
            ) as List<ITrackEvent>?
        }
    }

    override fun queryEventCount(dataType: Int, clazz: Class<out ITrackEvent>): Int {

        return synchronized(lock) {
            val where = "data_type=$dataType"
            try {
                // The count runs against the writable database handle.
                val db = database.dbHelper.writableDatabase
                EntityRows.count(database.parser, clazz, where, db)
            } catch (e: Exception) {
                // A DowngradeException is rethrown to the caller, and any other exception counts
                // as 0 rows.
                if (e is DowngradeException) {
                    throw e
                }
                0
            }
        }
    }

    override fun removeEvent(data: List<ITrackEvent>): Int {
        if (data.isNullOrEmpty()) {
            logger.d("TrackRecord", "appId=[$appId], delete event data is null or empty.")
            return 0
        }
        return synchronized(lock) {
            runCatching {
                // Ids are joined with a trailing comma that substring then trims. For example, ids
                // 3, 5 and 9 give "3,5,9," and then "3,5,9".
                val ids = StringBuilder().apply {
                    data.forEach {
                        append(it._id)
                        append(",")
                    }
                }.run {
                    substring(0, length -1)
                }
                val where = "_id in ($ids)"
                // The table comes from the first element's class, so events of another class in
                // the same list would be looked up only in that table. The return value is
                // data.size, not the number of rows actually deleted, and 0 if the delete throws.
                database.delete(data[0].javaClass, where)
                data.size
            }.getOrDefault(0)
        }
    }

    override fun updateEventCacheStatus(
        ids: List<Long>,
        eventCacheStatus: Int,
        dataType: Int,
        clazz: Class<out ITrackEvent>
    ): Int {

        return synchronized(lock) {
            runCatching {
                // An empty ids list makes substring(0, -1) throw, which runCatching turns into 0.
                val id = StringBuilder().apply {
                    ids.forEach {
                        append(it)
                        append(",")
                    }
                }.run {
                    substring(0, length -1)
                }
                val where = "_id in ($id)"
                val contentValues = ContentValues()
                contentValues.put("event_cache_status", eventCacheStatus)
                database.insert(contentValues, where, clazz)
                0
            }
        }.getOrDefault(0)
    }

    /**
     * Returns true only when the file exists and its length is at least getMaxCacheSize(), so a
     * missing file counts as under the cap. The log line divides by 1024*1024 as a float to report
     * megabytes.
     */
    private fun belowMemThreshold(): Boolean {
        if (databaseFile.exists()) {
            logger.d(TAG, "database size is:${databaseFile.length() / (1024 * 1024.toFloat())}M")
            if (databaseFile.length() >= TrackApi.getInstance(appId).getMaxCacheSize()) {
                return true
            }
        }
        return false
    }

    /**
     * Groups events by runtime class, keeping the order in which classes first appear
     * (mutableMapOf is insertion-ordered). For example, [Wifi a, AllNet b, Wifi c] becomes {Wifi:
     * [a, c], AllNet: [b]}.
     */
    private fun classify(beanList: List<ITrackEvent>): Map<Class<out ITrackEvent>, List<ITrackEvent>> {
        val map = mutableMapOf<Class<out ITrackEvent>, MutableList<ITrackEvent>>()
        beanList.forEach { event ->
            val clz = event.javaClass
            if (map.containsKey(clz)) {
                map[clz]!!.add(event)
            } else {
                map[clz] = mutableListOf<ITrackEvent>().apply {
                    add(event)
                }
            }
        }
        return map
    }

    private fun deleteEventFromTables(data: List<ITrackEvent>): Int {
        // delete 'numToDelete' number of old events
        val numToDelete = 100

        // This fixed order is used for the other tables after the batch's own table has been
        // tried.
        val classList = listOf(
            TrackEventHashWifi::class.java,
            TrackEventHashAllNet::class.java,
            TrackEventWifi::class.java,
            TrackEventAllNet::class.java,
            TrackEventRealTime::class.java
        )

        var deletedRows = 0
        var deleteStart = SystemClock.elapsedRealtime()
        // TECH events are evicted first, and BIZ events are touched only if fewer than numToDelete
        // TECH rows could be removed.
        val whereClause = "data_type = ${DataType.TECH.value()}"

        // delete oldest events from the table of the given events first
        deletedRows += deleteDataLowMemory(numToDelete, data[0].javaClass, whereClause)

        for (index in classList.indices) {
            // Each table is asked only for the rows still missing. For example, if the batch's own
            // table gave up 30 TECH rows, the next table is asked for 70.
            if (deletedRows >= numToDelete) {
                break
            }

            // The batch's own table was already handled before the loop, so it is skipped here.
            if (classList[index] == data[0].javaClass) {
                continue
            }

            deletedRows += deleteDataLowMemory(
                numToDelete - deletedRows,
                classList[index],
                whereClause
            )
        }

        logger.d("TrackRecord", "appId=[$appId], deleted [$deletedRows] TECH oldest events. 耗时:${SystemClock.elapsedRealtime() - deleteStart} ms")

        // This is the BIZ pass, with the same table order and the same shrinking quota. For
        // example, after 60 TECH deletions it asks for 40 BIZ rows.
        if (deletedRows < numToDelete) {
            deleteStart = SystemClock.elapsedRealtime()
            val whereClause = "data_type = ${DataType.BIZ.value()}"
            var bizDeletedRows = deleteDataLowMemory(
                numToDelete - deletedRows,
                data[0].javaClass,
                whereClause
            )
            for (index in classList.indices) {
                if (deletedRows + bizDeletedRows >= numToDelete) {
                    break
                }

                if (classList[index] == data[0].javaClass) {
                    continue
                }

                bizDeletedRows += deleteDataLowMemory(
                    numToDelete - deletedRows - bizDeletedRows,
                    classList[index],
                    whereClause
                )
            }
            logger.d("TrackRecord", "appId=[$appId], deleted [$bizDeletedRows] BIZ oldest events. 耗时:${SystemClock.elapsedRealtime() - deleteStart} ms")
            // The total combines both passes. It is compared with 0 in insertEvent to decide
            // whether the insert goes ahead.
            return deletedRows + bizDeletedRows
        }
        return deletedRows

    }

    private fun deleteDataLowMemory(
        limit: Int,
        clazz: Class<out ITrackEvent>,
        selection: String?
    ): Int {
        return kotlin.runCatching {
            // Picks the oldest events by event_time within the given table and selection, then
            // deletes them through removeEvent. Any failure in the query or the delete counts as
            // 0.
            val events = database.query(
                QueryFilter(
                    where = selection,
                    orderBy = "event_time ASC",
                    limit = limit.toString()
                ), table = clazz
            ) as List<ITrackEvent>?
            events?.run {
                removeEvent(this)
            } ?: 0

        }.getOrDefault(0)
    }

    private fun insertTrackEvent(data: List<ITrackEvent>): Int {
        return kotlin.runCatching {
            val dataMap = classify(data)
            var array: Array<Long>? = null
            for (list in dataMap.values) {
                // Each class group is inserted separately, and array keeps only the result of the
                // last group inserted.
                array = database.insertAll(list)
                logger.d(TAG, "appId[$appId] insertTrackMetaBean array=${array?.get(0)}")
            }

            // Only the first id of the last group is checked against INSERT_ERROR. Success reports
            // data.size, and a thrown exception gives -1, which is the same value as INSERT_ERROR.
            if (array == null || array[0] == INSERT_ERROR.toLong()) {
                //return an error if modify none rows
                INSERT_ERROR
            } else {
                data.size
            }
        }.getOrDefault(-1)
    }

    companion object {
        private const val TAG = "Track.TrackEventDaoImpl"
        /**
         * Public, so callers can compare insertEvent's result against it.
         */
        const val INSERT_ERROR = -1
    }

}
