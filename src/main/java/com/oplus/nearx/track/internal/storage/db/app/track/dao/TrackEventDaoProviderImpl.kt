/*
 * Stores and reads tracking events by forwarding each operation to a content provider through
 * ContentResolver.call, never touching a database directly. Each method packs its arguments into a
 * Bundle under fixed string keys, names the provider method by string, and reads an int count or a
 * string list from the reply Bundle. Events travel as JSON strings built by TrackEventUtils.toJson
 * and are rebuilt with fromJson on query. The constructor's appId goes into every request except
 * updateEventCacheStatus, which targets rows by _id alone. Each provider call sits inside
 * runCatching, so exceptions are logged at debug level and become 0 or null instead of
 * propagating.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import android.content.Context
import android.os.Bundle
import com.oplus.nearx.track.internal.ext.getIntSafely
import com.oplus.nearx.track.internal.ext.getStringArrayListSafely
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent
import com.oplus.nearx.track.internal.storage.db.interfaces.TrackEventContract
import com.oplus.nearx.track.internal.utils.TrackEventUtils
import com.oplus.nearx.track.internal.utils.logger

/**
 * appId scopes the events this instance asks for; context is used only to reach its
 * contentResolver.
 */
class TrackEventDaoProviderImpl(private val appId: Long, private val context: Context) :
    TrackEventDao {
    companion object {
        private const val TAG = "TrackEventDaoProviderImpl"
    }

    /**
     * Returns the count the provider reports, or 0 when the provider returns no Bundle or any step
     * throws, so 0 means both "nothing inserted" and "failed".
     */
    override fun insertEvent(data: List<ITrackEvent>): Int {
        return runCatching {
            val jsonArrList = arrayListOf<String>()
            // Serialization keeps the order of data; an empty list still triggers a provider call,
            // with an empty eventList.
            data.forEach {
                val event = TrackEventUtils.toJson(it).toString()
                jsonArrList.add(event)
            }
            return@runCatching context.contentResolver.call(
                TrackEventContract.AUTHORITY_URI, "insertEvent",
                null, Bundle().apply {
                    putLong("appId", appId)
                    putStringArrayList("eventList", jsonArrList)
                }
            )?.getIntSafely("count") ?: 0
        }.onFailure {
            logger.d(TAG, "insertEvent: error=${it}")
        }.getOrDefault(0)
    }

    /**
     * Sends exactly the same appId plus JSON-list payload as insertEvent, differing only in the
     * method name, so which stored rows count as matching is decided by the provider.
     */
    override fun removeEvent(data: List<ITrackEvent>): Int {
        return runCatching {
            val jsonArrList = arrayListOf<String>()
            data.forEach {
                val event = TrackEventUtils.toJson(it).toString()
                jsonArrList.add(event)
            }
            return@runCatching context.contentResolver.call(
                TrackEventContract.AUTHORITY_URI, "removeEvent",
                null, Bundle().apply {
                    putLong("appId", appId)
                    putStringArrayList("eventList", jsonArrList)
                }
            )?.getIntSafely("count") ?: 0
        }.onFailure {
            logger.d(TAG, "removeEvent: error=${it}")
        }.getOrDefault(0)
    }

    /**
     * Delegates to the full overload with dataType fixed at -1 instead of a caller-supplied value.
     */
    override fun queryEvent(
        startIndex: Long,
        limit: Int,
        eventCacheStatus: Int,
        clazz: Class<out ITrackEvent>
    ): List<ITrackEvent>? {
        return queryEvent(startIndex, limit, -1, eventCacheStatus, clazz)
    }

    override fun queryEvent(
        startIndex: Long,
        limit: Int,
        dataType: Int,
        eventCacheStatus: Int,
        clazz: Class<out ITrackEvent>
    ): List<ITrackEvent>? {
        return runCatching {
            val callResult = context.contentResolver.call(
                TrackEventContract.AUTHORITY_URI,
                "queryEvent",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                    putLong("startIndex", startIndex)
                    putInt("limit", limit)
                    putInt("dataType", dataType)
                    // The class itself is never sent; it is reduced to the eventNetType and
                    // uploadType ints, so two classes that map to the same pair look identical to
                    // the provider.
                    putInt(
                        "eventNetType",
                        TrackEventUtils.getEventNetTypeByClazz(clazz)
                    )
                    putInt(
                        "uploadType",
                        TrackEventUtils.getUploadTypeByClazz(clazz)
                    )
                    putInt("eventCacheStatus", eventCacheStatus)
                }
            ) ?: return@runCatching null
            val queryDbData =
                callResult.getStringArrayListSafely("queryData")
            // An empty result also yields null rather than an empty list, so callers get null for
            // no data, no reply and a caught exception alike.
            if (queryDbData.isNullOrEmpty()) return@runCatching null
            val result = arrayListOf<ITrackEvent>()
            // Strings that fromJson turns into null are skipped silently, so the result can be
            // shorter than the reply: 5 strings with 1 unparseable give a 4-element list.
            queryDbData.forEach {
                val event = TrackEventUtils.fromJson(it)
                if (event != null) {
                    result.add(event)
                }
            }
            return@runCatching result
        }.onFailure {
            logger.d(TAG, "queryEvent: error=${it}")
        }.getOrDefault(null)
    }

    /**
     * Unlike the other calls, no appId is sent; rows are chosen by the _id array together with
     * dataType and the class-derived ints.
     */
    override fun updateEventCacheStatus(
        ids: List<Long>,
        eventCacheStatus: Int,
        dataType: Int,
        clazz: Class<out ITrackEvent>
    ): Int {
        return runCatching {
            return@runCatching context.contentResolver.call(
                TrackEventContract.AUTHORITY_URI,
                "updateEventCacheStatus",
                null,
                Bundle().apply {
                    // The List<Long> is unboxed into a LongArray because a Bundle stores primitive
                    // long arrays, not lists.
                    putLongArray("_id", ids.toLongArray())
                    putInt("dataType", dataType)
                    putInt("eventCacheStatus", eventCacheStatus)
                    putInt(
                        "eventNetType",
                        TrackEventUtils.getEventNetTypeByClazz(clazz)
                    )
                    putInt(
                        "uploadType",
                        TrackEventUtils.getUploadTypeByClazz(clazz)
                    )

                }
            )?.getIntSafely("count") ?: 0
        }.onFailure {
            logger.d(TAG, "updateEventCacheStatus: error=${it}")
        }.getOrDefault(0)
    }

    /**
     * Uses the same appId, dataType and class-derived filter keys as queryEvent, minus paging and
     * cache status, and yields 0 on a null reply or an exception.
     */
    override fun queryEventCount(dataType: Int, clazz: Class<out ITrackEvent>): Int {
        return runCatching {
            return@runCatching context.contentResolver.call(
                TrackEventContract.AUTHORITY_URI,
                "queryEventCount",
                null,
                Bundle().apply {
                    putLong("appId", appId)
                    putInt("dataType", dataType)
                    putInt(
                        "eventNetType",
                        TrackEventUtils.getEventNetTypeByClazz(clazz)
                    )
                    putInt(
                        "uploadType",
                        TrackEventUtils.getUploadTypeByClazz(clazz)
                    )
                }
            )?.getIntSafely("count") ?: 0
        }.onFailure {
            logger.d(TAG, "queryEventCount: error=${it}")
        }.getOrDefault(0)
    }

}
