package com.oplus.mydevices.sdk.device

import androidx.annotation.Keep

/** Whether the device is in use (for earphones: worn). */
@Keep
enum class UseState {
    USED,
    UNUSED,
}
