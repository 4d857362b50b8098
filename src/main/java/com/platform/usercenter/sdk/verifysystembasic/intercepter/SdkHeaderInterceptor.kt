/*
 * Adds region, brand and client-type headers to outgoing requests when the open SDK client reports
 * itself open, then times the call and builds a one-line log of the response status, URL, elapsed
 * time, request headers and a body summary. All the work runs through intercept. Header rewriting
 * comes first, inside a try block, so a failure there sends the request as it was. After
 * chain.proceed returns, hasBody, bodyEncoded and isPlaintext decide whether the log ends with no
 * body, an encoded-body note, a binary-body note or the body size. The log text goes to upload and
 * the same response object is returned.
 */
package com.platform.usercenter.sdk.verifysystembasic.intercepter

import com.platform.usercenter.sdk.verifysystembasic.open.OpenSdkClient
import com.platform.usercenter.tools.log.UCLogUtil

import java.io.EOFException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import java.util.concurrent.TimeUnit

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

import okio.Buffer

import org.json.JSONObject

class SdkHeaderInterceptor : Interceptor {

    /**
     * Default charset passed to contentType.charset when the Content-Type header names no charset.
     */
    private val UTF8 = Charset.forName("UTF-8")

    /**
     * For example, "gzip" gives true, while a missing header or "IDENTITY" gives false; a true
     * result keeps the body from being inspected as text.
     */
    private fun bodyEncoded(headers: Headers): Boolean {
        val contentEncoding = headers.get("Content-Encoding")
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
    }

    /**
     * Returns -1 when the header is missing or not a number, which hasBody treats as an unknown
     * length.
     */
    private fun contentLength(headers: Headers): Long {
        return stringToLong(headers.get("Content-Length"))
    }

    /**
     * The flag maps inversely to the digit: ("CN", true) gives "///0/CN" and ("CN", false) gives
     * "///1/CN".
     */
    private fun createExtMobile(s: String, z1: Boolean): String {
        return "///" + (if (z1) "0" else "1") + "/" + s
    }

    /**
     * The X-APP value is URL-encoded JSON: it is decoded, overseaClient is set (replacing any
     * earlier value) and the result is re-encoded. Any decode or JSON parse failure returns the
     * input unchanged, so the header keeps its old value.
     */
    private fun createXApp(xApp: String, overseaClient: String): String {
        try {
            val value = URLDecoder.decode(xApp, "utf-8")
            val jsonObject = JSONObject(value)
            jsonObject.put("overseaClient", overseaClient)
            return URLEncoder.encode(jsonObject.toString(), "utf-8")
        } catch (e: Exception) {

        }
        return xApp
    }

    /**
     * Same decode, put and encode pattern as createXApp, but sets the country key, and returns the
     * input unchanged on failure.
     */
    private fun createXContext(xContext: String, country: String): String {
        try {
            val value = URLDecoder.decode(xContext, "utf-8")
            val jsonObject = JSONObject(value)
            jsonObject.put("country", country)
            return URLEncoder.encode(jsonObject.toString(), "utf-8")
        } catch (e: Exception) {

        }
        return xContext
    }

    private fun hasBody(response: Response): Boolean {
        // HEAD requests never yield a body regardless of the response headers.
        if (response.request.method == "HEAD") {
            return false
        }

        val responseCode = response.code
        // Any status outside 1xx, other than 204 and 304, counts as having a body; for example,
        // 200 returns true here, while 204 and 304 fall through to the header checks.
        if ((responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
            return true
        }

        // If the Content-Length or Transfer-Encoding headers disagree with the response code, the
        // response is malformed. For best compatibility, we honor the headers.
        if (contentLength(response.headers) != -1L || "chunked".equals(response.header("Transfer-Encoding"), ignoreCase = true)) {
            return true
        }

        return false
    }

    /**
     * Maps null or non-numeric input to -1 instead of throwing.
     */
    private fun stringToLong(s: String?): Long {
        if (s == null) return -1
        return try {
            java.lang.Long.parseLong(s)
        } catch (e: NumberFormatException) {
            -1
        }

    }

    private fun upload(s: String) {

    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        try {
            // When the client is not open, the request goes on with its headers untouched.
            if (OpenSdkClient.get().isOpen) {
                val curRegion = OpenSdkClient.get().curRegion
                val xContext = request.headers.get("X-Context")
                val builder = request.newBuilder()
                // header() replaces any existing value with the same name instead of adding a
                // second one, so repeated passes through this interceptor don't duplicate these
                // headers.
                builder.header("X-Client-Country", curRegion)
                builder.header("Ext-Mobile", createExtMobile(curRegion, OpenSdkClient.get().isExp))
                val currentBrand = OpenSdkClient.get().curBrand
                builder.header("X-BusinessSystem", currentBrand)
                builder.header("country", curRegion)
                // X-Context and X-APP are rewritten only when the caller already set them; they
                // are never created here.
                if (xContext != null) {
                    builder.header("X-Context", createXContext(xContext, curRegion))
                }
                val xApp = request.headers.get("X-APP")
                if (xApp != null) {
                    // isExp is sent as the string "true" or "false" inside the X-APP JSON.
                    val context = createXApp(xApp, OpenSdkClient.get().isExp.toString())
                    builder.header("X-APP", context)
                }
                request = builder.build()
            }
        } catch (e: Exception) {
            // The request is reassigned only after every header step succeeds, so after an
            // exception the original request is sent.
            UCLogUtil.e(e)
        }

        val logBuilder = StringBuilder("<-- ")
        val startNs = System.nanoTime()
        val response = chain.proceed(request)
        val responseBody = response.body
        responseBody!!.contentLength()
        // Measured after proceed returns, so the time covers the rest of the chain up to the
        // response headers, not any later body read.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        logBuilder.append(response.code).append(' ').append(response.message).append(' ')
                .append(request.url).append(" (").append(tookMs).append("ms)")
                .append("<--request head ")
        val s = response.headers
        // Logs the request headers as rewritten above, not the response headers; the response
        // headers are used only for the Content-Encoding check.
        val size = request.headers.size
        for (i in 0 until size) {
            logBuilder.append(request.headers.name(i)).append(": ").append(request.headers.value(i))
        }
        logBuilder.append(" request head -->")
        if (!hasBody(response)) {
            logBuilder.append("<-- END HTTP")
        } else if (bodyEncoded(s)) {
            logBuilder.append("<-- END HTTP (encoded body omitted)")
        } else {

            val source = responseBody.source()
            // Asks the source to buffer the whole body. Reading through the source's own buffer
            // with copyTo leaves the body unconsumed, so the caller can still read it.
            source.request(java.lang.Long.MAX_VALUE)
            val buffer = source.buffer

            val contentType = responseBody.contentType()
            if (contentType != null) {
                try {
                    contentType.charset(UTF8)
                } catch (e: UnsupportedCharsetException) {
                    logBuilder.append("Couldn't decode the response body; charset is likely malformed.")
                    logBuilder.append("<-- END HTTP")
                    upload(logBuilder.toString())
                    return response
                }

            }

            // A body that looks binary is logged only by its size, as in "binary 512-byte body
            // omitted".
            if (!isPlaintext(buffer)) {
                logBuilder.append("<-- END HTTP (binary ").append(buffer.size).append("-byte body omitted)")
                upload(logBuilder.toString())
                return response
            }

            logBuilder.append("<-- END HTTP (").append(buffer.size).append("-byte body)")
        }

        logBuilder.append("toString ").append(request.toString())
        upload(logBuilder.toString())
        return response
    }

    /**
     * Copies up to the first 64 bytes into a separate buffer, leaving the original unread, and
     * decodes up to 16 code points. Any ISO control character that is not whitespace marks the
     * data as binary: "{\n" gives true and a NUL byte gives false. An empty buffer gives true. A
     * multi-byte sequence cut off by the copy throws EOFException and gives false.
     */
    fun isPlaintext(buffer: Buffer) : Boolean{
        try {
            val prefix = Buffer()
            val byteCount = if (buffer.size < 64) buffer.size else 64
            buffer.copyTo(prefix, 0, byteCount)
            var i = 0
            while (i < 16) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
                i++
            }
            return true
        } catch (e: EOFException) {
            return false // Truncated UTF-8 sequence.
        }
    }
}
