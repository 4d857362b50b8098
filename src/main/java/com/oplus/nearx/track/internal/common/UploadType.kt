package com.oplus.nearx.track.internal.common

/** When an event goes up: at once, with the timed batch, or with the hashed (spread) batch. */
enum class UploadType(private val value: Int) {
    REALTIME(1),
    TIMING(2),
    HASH(3);

    fun value(): Int = value
}
