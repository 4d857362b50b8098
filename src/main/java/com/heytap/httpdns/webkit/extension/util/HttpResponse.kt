package com.heytap.httpdns.webkit.extension.util

/** The answer the app's IHttpHandler gives; the body is read when asked for. */
class HttpResponse(
    val code: Int,
    val message: String,
    val header: Map<String, String>,
    private val bodyFunction: () -> ByteArray?,
    private val lengthFunction: () -> Long,
    val configs: MutableMap<String, Any>,
) {
    val body: ByteArray?
        get() = bodyFunction()

    val contentLength: Long
        get() = lengthFunction()

    val isSuccess: Boolean
        get() = code in 200..299
}
