package com.oplus.nearx.track.internal.common

/** What an event is about: the app's business events or the SDK's own technical ones. */
enum class DataType(private val value: Int) {
    BIZ(1),
    TECH(2);

    fun value(): Int = value
}
