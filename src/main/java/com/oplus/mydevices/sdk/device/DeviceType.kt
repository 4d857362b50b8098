/*
 * Lists device kinds, each with a lowercase name; productId defaults to null and is mutable, so it
 * is shared state on each enum constant.
 */
package com.oplus.mydevices.sdk.device

import androidx.annotation.Keep

@Keep
enum class DeviceType(val typeName: String, var productId: Int? = null) {
    TV("tv"),
    WATCH("watch"),
    WRISTBAND("wristband"),
    HEADSET("headset"),
    COMPUTER("computer"),
    PAD("pad"),
    CAR("car"),
    PENCIL("pencil"),
    PHONE("phone"),
    KEYBOARD("keyboard"),
}
