package com.oplus.mydevices.sdk.device

import androidx.annotation.Keep

/** Which part of the device a battery level belongs to. */
@Keep
enum class BatteryType {
    SINGLE,
    LEFT,
    RIGHT,
    BOX,
}
