/*
 * Declares the storage contract for track events: batch insert and delete, paged reads filtered by
 * cache status and data type, cache-status updates, and counts. Each read, update and count is
 * aimed at the table chosen by the entity class passed in.
 */
package com.oplus.nearx.track.internal.storage.db.app.track.dao

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent

interface TrackEventDao {

    fun insertEvent(data: List<ITrackEvent>): Int

    fun removeEvent(data: List<ITrackEvent>): Int

    /**
     * In this overload eventCacheStatus defaults to 1. The overload below also takes a dataType,
     * which defaults to the BIZ value.
     */
    fun queryEvent(
        startIndex: Long,
        limit: Int,
        eventCacheStatus: Int = 1,
        clazz: Class<out ITrackEvent>
    ): List<ITrackEvent>?

    fun queryEvent(
        startIndex: Long,
        limit: Int,
        dataType: Int = DataType.BIZ.value(),
        eventCacheStatus: Int = 1,
        clazz: Class<out ITrackEvent>
    ): List<ITrackEvent>?

    fun updateEventCacheStatus(
        ids: List<Long>,
        eventCacheStatus: Int,
        dataType: Int = DataType.BIZ.value(),
        clazz: Class<out ITrackEvent>
    ): Int

    fun queryEventCount(dataType: Int = DataType.BIZ.value(), clazz: Class<out ITrackEvent>): Int
}
