package com.oplus.nearx.track.internal.ext

/** Lower-case hex of the bytes, two digits each. */
fun ByteArray.convertToHexString(): String = joinToString("") { "%02x".format(it) }
