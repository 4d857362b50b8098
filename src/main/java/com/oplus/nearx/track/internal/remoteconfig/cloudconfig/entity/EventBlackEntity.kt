package com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity

/**
 * The black-list entry of one event: the operators (SIM operator codes, "[...]") whose devices
 * must not send it, and the property keys ("[key1,key2]") removed from it before it is sent.
 */
data class EventBlackEntity(
    var eventType: String = "",
    var eventId: String = "",
    var blackKey: String = "",
    var operationBlackList: String? = null,
)
