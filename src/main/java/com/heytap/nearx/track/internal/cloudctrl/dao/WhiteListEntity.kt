/*
 * Holds one whitelist row of string keys; each field defaults to an empty string, so Kotlin also
 * generates a no-argument constructor.
 */
package com.heytap.nearx.track.internal.cloudctrl.dao

import androidx.annotation.Keep

import sdk.nearx.track.cloudconfig.annotation.IndexedColumn

@Keep
data class WhiteListEntity(
        @IndexedColumn(index = 1) val viewId: String = "",
        @IndexedColumn(index = 2) val operationId: String = "",
        @IndexedColumn(index = 3) val eventType: String = "",
        @IndexedColumn(index = 4) val eventId: String = "",
        @IndexedColumn(index = 5) val extend: String = ""
)
