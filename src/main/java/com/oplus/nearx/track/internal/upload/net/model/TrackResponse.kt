package com.oplus.nearx.track.internal.upload.net.model

/** The answer to a [TrackRequest]; a request that could not be sent answers code 400. */
class TrackResponse(
    val code: Int,
    val message: String,
    val header: MutableMap<String, String>,
    val body: ByteArray,
    val contentLength: Long,
    val configs: MutableMap<String, String>,
) {
    val isSuccess: Boolean
        get() = code in 200..299
}
