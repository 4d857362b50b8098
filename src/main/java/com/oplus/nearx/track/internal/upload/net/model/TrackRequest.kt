/*
 * Collects an HTTP request's parts through chained Builder setters; build(url) supplies the
 * address and returns the request. Parts left unset give a GET with empty maps and a null body and
 * sign.
 */
package com.oplus.nearx.track.internal.upload.net.model

/** One HTTP request of the SDK (an upload or a DNS lookup), built with [Builder]. */
class TrackRequest private constructor(
    val url: String,
    val requestMethod: String,
    val header: Map<String, String>,
    val params: Map<String, String>,
    val configs: MutableMap<String, String>,
    val body: ByteArray?,
    val sign: String?,
) {
    class Builder {
        private var requestMethod = "GET"
        private val header = LinkedHashMap<String, String>()
        private val params = LinkedHashMap<String, String>()
        private val configs = LinkedHashMap<String, String>()
        private var body: ByteArray? = null
        private var sign: String? = null

        fun setRequestMethod(method: String) = apply { requestMethod = method }

        fun addHeader(key: String, value: String) = apply { header[key] = value }

        /**
         * A key that is already present takes the value from the given map.
         */
        fun addParams(map: Map<String, String>) = apply { params.putAll(map) }

        fun addConfig(key: String, value: String) = apply { configs[key] = value }

        fun setBody(bytes: ByteArray?) = apply { body = bytes }

        fun setSign(value: String?) = apply { sign = value }

        /**
         * Hands over these same maps, not copies, so setters called after build also change the
         * built request.
         */
        fun build(url: String) = TrackRequest(url, requestMethod, header, params, configs, body, sign)
    }
}
