/*
 * Sends a TrackRequest over HttpURLConnection and turns the answer into a TrackResponse.
 * sendRequest opens the connection and keeps it in the field so addHeader can set the request's
 * headers. Any exception becomes a response with code 400, and the connection is always
 * disconnected afterwards.
 */
package com.oplus.nearx.track.internal.upload.net.control

import com.oplus.nearx.track.internal.common.content.safeLogWithUrl
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.upload.net.model.TrackResponse
import com.oplus.nearx.track.internal.utils.logger
import java.net.HttpURLConnection

/** Sends the request with the platform's HttpURLConnection (when OkHttp is not used). */
class HttpsURLConnectionNetworkControl(appId: Long, trackRequest: TrackRequest) :
    BaseNetworkControl(appId = appId, trackRequest = trackRequest) {

    private var connection: HttpURLConnection? = null

    override fun addHeader() {
        // addHeader does nothing until sendRequest has stored the connection, so it must be called
        // after that.
        val conn = connection ?: return
        trackRequest.header.forEach { (key, value) -> conn.setRequestProperty(key, value) }
        // The sign header always goes out, empty when the request has no signature.
        conn.setRequestProperty("sign", trackRequest.sign.orEmpty())
    }

    override fun sendRequest(): TrackResponse {
        return try {
            val conn = buildUrl().openConnection() as HttpURLConnection
            connection = conn
            conn.connectTimeout = 10000
            conn.readTimeout = 10000
            conn.requestMethod = trackRequest.requestMethod
            addHeader()
            val body = trackRequest.body
            if (trackRequest.requestMethod == "POST" && body != null) {
                conn.doOutput = true
                conn.outputStream.use { it.write(body) }
            }
            val code = conn.responseCode
            // For codes of 400 and up inputStream throws, so the error stream is read; it may be
            // null, which gives an empty body.
            val stream = if (code >= 400) conn.errorStream else conn.inputStream
            val bytes = stream?.use { it.readBytes() } ?: byteArrayOf()
            // HttpURLConnection lists the status line under a null key, which is dropped here; a
            // header with several values becomes one string joined with ", ".
            val headers = conn.headerFields.filterKeys { it != null }
                .mapValues { it.value.joinToString() }.toMutableMap()
            TrackResponse(code, conn.responseMessage.orEmpty(), headers, bytes, bytes.size.toLong(), trackRequest.configs)
        } catch (e: Exception) {
            safeLogWithUrl { logger.e("HttpsURLConnectionNetwork", "Request error $e, url = ${trackRequest.url}") }
            // Reporting the failure as 400 makes callers treat it as an unsuccessful send.
            TrackResponse(400, e.message.orEmpty(), mutableMapOf(), byteArrayOf(), 0, trackRequest.configs)
        } finally {
            connection?.disconnect()
        }
    }
}
