package com.oplus.nearx.track.internal.storage.db.app.track.entity

/** A stored event of the timed, any network table. */
data class TrackEventAllNet(
    override val _id: Long = 0,
    override val data: String = "",
    override val eventTime: Long = 0,
    override val netType: Int = 0,
    override val isRealTime: Boolean = false,
    override val uploadType: Int = 0,
    override val encryptType: Int = 0,
    override val dataType: Int = 0,
    override val eventCacheStatus: Int = 0,
) : ITrackEvent
