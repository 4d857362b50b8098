package com.oplus.mydevices.sdk.device

import androidx.annotation.Keep

/**
 * A shortcut on the device card: tapping it sends the uri to the package, with the extra data;
 * selected is 1 for the shortcut that is on now.
 */
@Keep
data class ShortcutMenu(
    val id: String,
    val title: String,
    val iconUri: String?,
    val iconRes: Int,
    val iconResSelected: Int,
    val packageName: String,
    val actionType: Int,
    val uri: String,
    val extraData: String,
    val selected: Int,
)
