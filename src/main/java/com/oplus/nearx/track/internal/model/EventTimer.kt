package com.oplus.nearx.track.internal.model

/**
 * 事件时间片Model
 */
data class EventTimer(val startTime: Long, var endTime: Long)
