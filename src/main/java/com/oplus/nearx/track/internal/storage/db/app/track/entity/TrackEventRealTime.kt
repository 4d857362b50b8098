package com.oplus.nearx.track.internal.storage.db.app.track.entity

import app.database.DbColumn
import app.database.TableDef

/** A stored event of the sent at once table. */
@TableDef(tableName = "track_event_real_time")
data class TrackEventRealTime(
    override val _id: Long = 0,
    @field:DbColumn override val data: String = "",
    @field:DbColumn override val eventTime: Long = 0,
    @field:DbColumn override val netType: Int = 0,
    @field:DbColumn override val isRealTime: Boolean = false,
    @field:DbColumn override val uploadType: Int = 0,
    @field:DbColumn override val encryptType: Int = 0,
    @field:DbColumn override val dataType: Int = 0,
    @field:DbColumn override val eventCacheStatus: Int = 0,
) : ITrackEvent
