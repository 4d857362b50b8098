package com.oplus.mydevices.sdk.device

import androidx.annotation.Keep

/** The device's connection state, with when it last connected and disconnected (0 when unknown). */
@Keep
data class Connection(
    var connectState: ConnectState,
    var lastConnectTime: Long = 0L,
    var lastDisconnectTime: Long = 0L,
)
