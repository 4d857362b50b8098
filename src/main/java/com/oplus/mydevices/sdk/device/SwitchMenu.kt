package com.oplus.mydevices.sdk.device

import androidx.annotation.Keep

/** A switch on the device card, with its icons for on and off; tapping it sends the uri. */
@Keep
data class SwitchMenu(
    val id: String,
    val title: String,
    val description: String,
    val iconOn: Int,
    val iconOff: Int,
    val checked: Boolean,
    val uri: String,
)
