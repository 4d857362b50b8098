/*
 * Stamps every outgoing request with account SDK headers, then builds a one-line summary of the
 * exchange. The header values come from the AcOpenAccountManager config (country, brand) and
 * AcOpenAppUtil.isExp(). Header rewriting sits in one try block, so any failure is logged and the
 * unmodified request is sent instead. After the call it appends the status, URL, elapsed time,
 * request headers and a body classification to a summary string. That string is handed to upload
 * on every path. The body classification is no body, encoded, undecodable charset, binary, or a
 * byte count.
 */
package com.platform.usercenter.account.sdk.open.interceptor

import android.content.Context
import com.platform.usercenter.account.sdk.open.AcOpenAccountManager
import com.platform.usercenter.account.sdk.open.utils.AcOpenAppUtil
import com.platform.usercenter.account.sdk.open.utils.AcOpenDeviceInfoUtil
import com.platform.usercenter.account.sdk.open.utils.AcOpenRequestUtil
import com.platform.usercenter.common.util.AcLogUtil
import java.io.EOFException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.nio.charset.UnsupportedCharsetException
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

/**
 * 添加 请求头
 */

internal class AcOpenSdkHeaderInterceptor(val mContext: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        try {
            val country = AcOpenAccountManager.getInstance().config.country
            val brand = AcOpenAccountManager.getInstance().config.brand
            val exp = AcOpenAppUtil.isExp()
            val headers = request.headers
            val xContext = headers["X-Context"]
            // Starting from the existing headers means set replaces a same-named header rather
            // than adding a duplicate.
            val builder = headers.newBuilder()
            builder.set("X-Client-Country", country)
            builder.set("Ext-Mobile", createExtMobile(country, exp))
            builder.set("X-BusinessSystem", brand)
            val languageTag: String = AcOpenDeviceInfoUtil.getLanguageTag(mContext)
            builder.set("accept-language", languageTag)
            builder.set("country", country)
            // X-Context and X-APP are only rewritten when the caller already supplied them; absent
            // ones are not created.
            if (xContext != null) {
                builder.set("X-Context", createXContext(xContext, country))
            }
            val xApp = headers["X-APP"]
            if (xApp != null) {
                // The boolean becomes the string "true" or "false" before going into the JSON.
                builder.set("X-APP", createXApp(xApp, exp.toString()))
            }
            val builder1: Request.Builder = request.newBuilder()
            builder1.headers(builder.build())
            request = builder1.build()
        } catch (e: Exception) {
            e.message?.let { AcLogUtil.e("AcOpenSdkHeaderInterceptor", it) }
        }

        val builder = StringBuilder("<-- ")
        val startNs = System.nanoTime()
        val response = chain.proceed(request)
        val responseBody = response.body
        responseBody!! // its body is read below for the log
        // The elapsed time spans proceed, so it includes later interceptors and the network round
        // trip.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        builder.append(response.message).append(' ').append(response.code).append(' ')
            .append(response.request.url).append(" (").append(tookMs)
            .append("ms)")
            .append("<--request head ")
        val requestHeaders = request.headers
        val headers = response.headers
        // Each header pair is appended with no separator between entries, and a failure on one
        // pair is swallowed so the rest are still logged.
        var i = 0
        val size = requestHeaders.size
        while (i < size) {
            try {
                builder.append(requestHeaders.name(i))
                    .append(": ")
                    .append(requestHeaders.value(i))
            } catch (e: Exception) {
            }
            i++
        }

        builder.append(" request head -->")
        if (!AcOpenRequestUtil.hasBody(response)) {
            builder.append("<-- END HTTP")
        } else if (bodyEncoded(headers)) {
            builder.append("<-- END HTTP (encoded body omitted)")
        } else {
            val source = responseBody.source()
            // This pulls the whole body into memory; the buffer belongs to the source, and
            // isPlaintext only copies from it, so the caller can still read the full body.
            source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source.buffer
            val contentType = responseBody.contentType()
            if (contentType != null) {
                try {
                    contentType.charset(StandardCharsets.UTF_8)
                } catch (e: UnsupportedCharsetException) {
                    builder.append("Couldn't decode the response body; charset is likely malformed.")
                        .append("<-- END HTTP")
                    val toString = builder.toString()
                    upload(toString)
                    return response
                }
            }
            if (!isPlaintext(buffer)) {
                builder.append("<-- END HTTP (binary ")
                    .append(buffer.size)
                    .append("-byte body omitted)")
                val toString = builder.toString()
                upload(toString)
                return response
            }
            builder.append("<-- END HTTP (")
                .append(buffer.size)
                .append("-byte body)")
        }

        builder.append("toString ")
            .append(request.toString())
        val toString = builder.toString()
        upload(toString)
        return response
    }

    private fun bodyEncoded(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"]
        return contentEncoding != null && !contentEncoding.equals(
            "identity",
            ignoreCase = true
        )
    }

    private fun upload(msg: String) {

    }

    /**
     * Copies at most the first 64 bytes and decodes up to 16 code points. A non-whitespace ISO
     * control character, such as a leading NUL byte, makes the body binary. A UTF-8 sequence cut
     * off at the copy limit raises EOFException and also yields false.
     */
    private fun isPlaintext(buffer: Buffer): Boolean {
        return try {
            val prefix = Buffer()
            val byteCount = if (buffer.size < 64) buffer.size else 64
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            true
        } catch (e: EOFException) {
            false
        }
    }

    /**
     * The value is URL-decoded, parsed as a JSON object, given country, and re-encoded. Bad
     * encoding or non-JSON input returns the original string; with org.json, a null country
     * removes the key.
     */
    private fun createXContext(xContext: String, country: String?): String {
        return try {
            val xContextString = URLDecoder.decode(xContext, "utf-8")
            val xContextJson = JSONObject(xContextString)
            xContextJson.put("country", country)
            URLEncoder.encode(xContextJson.toString(), "utf-8")
        } catch (e: Exception) {
            xContext
        }

    }

    private fun createXApp(xApp: String, client: String): String {
        return try {
            val xAppString = URLDecoder.decode(xApp, "utf-8")
            val xAppJson = JSONObject(xAppString)
            xAppJson.put("overseaClient", client)
            URLEncoder.encode(xAppJson.toString(), "utf-8")
        } catch (e: Exception) {
            xApp
        }

    }

    /**
     * For example, exp true and country "IN" give "///0/IN". A null country appends the text
     * "null".
     */
    private fun createExtMobile(country: String?, expTag: Boolean): String {
        val builder = StringBuilder()
        builder.append("///")
        builder.append(if (expTag) "0" else "1")
        builder.append('/')
        builder.append(country)
        return builder.toString()
    }

}
