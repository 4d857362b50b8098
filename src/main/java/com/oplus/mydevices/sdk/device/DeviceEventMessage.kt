/*
 * Plain holder for one device event: a type code, an optional timestamp, text content and an event
 * code, all printed unmasked by toString.
 */
package com.oplus.mydevices.sdk.device

import androidx.annotation.Keep

@Keep
data class DeviceEventMessage(
    val eventMessageType: Int,
    val timestamp: Long?,
    val content: String,
    val eventCode: Int
) {

    override fun toString(): String {
        return "DeviceEventMessage(eventMessageType=$eventMessageType, timestamp=$timestamp, content=$content, eventCode=$eventCode)"
    }
}
