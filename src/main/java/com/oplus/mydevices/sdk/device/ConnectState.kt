package com.oplus.mydevices.sdk.device

import androidx.annotation.Keep

/** Whether a device card's device is connected to the phone. */
@Keep
enum class ConnectState {
    CONNECTED,
    DISCONNECTED,
}
