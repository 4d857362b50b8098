package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

/**
 * The rule of one event ("<eventType>_<eventId>" in the rule map): how it is sent (uploadType,
 * dataType, the networks it may use), its track type, whether the common head goes with it, and
 * the sampling intervals ("[0-50000],[70000-100000]") a device's hash must fall in.
 */
data class EventRuleEntity(
    var eventType: String = "",
    var eventId: String = "",
    var headSwitch: Int = 0,
    var trackType: Int = 0,
    var uploadType: Int = 0,
    var dataType: Int = 0,
    var acceptNetType: String = "",
    var samplingIntervals: String = "",
)
