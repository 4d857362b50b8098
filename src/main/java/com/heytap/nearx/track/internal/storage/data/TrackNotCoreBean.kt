/*
 * Describes one stored tracking event as a row of the track_not_core table. Every property except
 * _id is marked as a column, and the record is exposed through NetEventBean.
 */
package com.heytap.nearx.track.internal.storage.data

import sdk.common.database.orm.annotation.Column
import sdk.common.database.orm.annotation.Table
import sdk.common.track.internal.storage.db.entity.NetEventBean

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. As a data
 * class, equals and copy include _id, so two otherwise identical events with different ids are
 * unequal.
 */
@Table(tableName = "track_not_core")
data class TrackNotCoreBean(
    override var _id: Long = 0L,
    @Column override var eventType: String = "",
    @Column override var eventId: String = "",
    @Column override var eventTime: Long = 0L,
    @Column override var eventCount: Long = 0L,
    @Column override var appVersion: String = "",
    @Column override var access: String = "",
    @Column override var sequenceId: String = "",
    @Column override var uploadTryCount: Long = 0L,
    @Column override var sessionId: String = "",
    @Column override var eventInfo: String = "",
    @Column override var eventExtField: String = ""
) : NetEventBean
