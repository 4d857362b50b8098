package com.oplus.nearx.track.internal.model

/**
 * 事件组和事件Id
 */
data class TrackEvent(val eventGroup: String, val eventId: String)
