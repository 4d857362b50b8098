package com.oplus.mydevices.sdk.linkage

import androidx.annotation.Keep

/**
 * A device bound to the signed-in account, as the card service's paired-device table gives it
 * (one JSON object per row). boundStatus: 1 bound, 2 no longer valid.
 */
@Keep
data class PairedDevice(
    val ssoid: String? = null,
    val accountKey: String? = null,
    val deviceId: String? = null,
    val deviceName: String? = null,
    val mac: String? = null,
    val productId: String? = null,
    val colorId: String? = null,
    val serverDeviceId: String? = null,
    val deviceType: String? = null,
    val boundStatus: Int = 0,
)
