package com.oplus.mydevices.sdk.internal

/** What storing a device card did: added a new row, updated the existing one, or failed. */
enum class InsertOrUpdateResult {
    INSERTED,
    UPDATED,
    FAILED,
}
