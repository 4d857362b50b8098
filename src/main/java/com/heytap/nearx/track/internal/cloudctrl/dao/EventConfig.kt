/*
 * Holds one event's cloud settings: FieldIndex tags number the fields 1 to 4, and unset fields
 * default to empty strings or the CORE_DATA level value.
 */
package com.heytap.nearx.track.internal.cloudctrl.dao

import androidx.annotation.Keep

import lib.platform.core.cloudconfig.annotation.FieldIndex
import lib.platform.core.track.impl.cloud.EventLevel

@Keep
data class EventConfig(
    @FieldIndex(index = 1)
    val eventType: String = "",
    @FieldIndex(index = 2)
    val eventId: String = "",
    @FieldIndex(index = 3)
    val eventLevel: Int = EventLevel.CORE_DATA.value,
    @FieldIndex(index = 4)
    val blackListMsg: String = ""
) {
}
