package com.oplus.nearx.track.internal.storage.db.app.track.entity

/**
 * A stored event: its row id, its data (the event's JSON text), when it happened and how it is
 * sent. Each upload type and network kind has its own table (class).
 */
interface ITrackEvent {
    val _id: Long
    val data: String
    val eventTime: Long
    val netType: Int
    val isRealTime: Boolean
    val uploadType: Int
    val encryptType: Int
    val dataType: Int
    val eventCacheStatus: Int
}
