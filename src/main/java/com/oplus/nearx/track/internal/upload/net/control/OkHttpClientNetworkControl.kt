/*
 * Sends a TrackRequest through one OkHttpClient that the companion builds once and every instance
 * shares. The client uses TLS with the system trust manager, uses the HttpDns resolver only when
 * both optional libraries are found, has 10-second timeouts and runs the cloud-control
 * interceptor. sendRequest builds the URL through buildUrl and calls addHeader before it builds
 * the request. It then runs the call synchronously and turns the result into a TrackResponse. Any
 * Exception is turned into a status-400 response instead of being thrown.
 */
package com.oplus.nearx.track.internal.upload.net.control

import android.content.Context
import android.net.SSLSessionCache
import com.heytap.httpdns.webkit.extension.api.HttpDnsNearX
import com.heytap.taphttp.env.SnakeHost
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.common.content.safeLogWithUrl
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.CloudCtrlUpdateInterceptor
import com.oplus.nearx.track.internal.upload.net.OkHttpDns
import com.oplus.nearx.track.internal.upload.net.SSLHelper
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.upload.net.model.TrackResponse
import com.oplus.nearx.track.internal.utils.logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

class OkHttpClientNetworkControl(appId: Long, trackRequest: TrackRequest) :
    BaseNetworkControl(appId = appId, trackRequest = trackRequest) {

    companion object {
        /**
         * Set only by the probes in init, and both must be true before OkHttpDns is installed.
         */
        private var isSupportOkHttpDns = false
        private var isHttpDnsEnvImpl = false
        private val okhttpClient: OkHttpClient
        /**
         * The session cache lives in the app-private directory "track_sslcache". Any exception
         * yields null, and the socket factory is then created without a cache.
         */
        private fun createSSLSessionCache(): SSLSessionCache? {
            return runCatching {
                SSLSessionCache(GlobalConfigHelper.context.getDir("track_sslcache", Context.MODE_PRIVATE))
            }.getOrNull()
        }

        init {
            // Probe whether the optional HttpDns classes are available at runtime
            runCatching {
                // Loading the class throws if the library is absent, and runCatching then leaves
                // the flag false.
                HttpDnsNearX::class.java
                isSupportOkHttpDns = true
            }

            runCatching {
                // Accessing this field serves as the probe for the host-environment library.
                SnakeHost.HOST_RLS
                isHttpDnsEnvImpl = true
            }

            val okBuild = OkHttpClient.Builder()
            val systemDefaultTrustManager: X509TrustManager? = SSLHelper.systemDefaultTrustManager()
            // Without a system trust manager there is no custom factory, and OkHttp's own TLS
            // setup is kept.
            val sslSocketFactory: SSLSocketFactory? = if (systemDefaultTrustManager != null) {
                SSLHelper.createSslSocketFactory(
                    systemDefaultTrustManager,
                    createSSLSessionCache()
                )
            } else {
                null
            }

            // A TLS context with default key managers, trust managers and randomness, whose
            // factory is the fallback when SSLHelper returns null.
            val sslContext = SSLContext.getInstance("TLS")?.apply {
                init(null, null, null)
            }
            // OkHttp takes a custom socket factory only together with a trust manager, so this
            // step is skipped when none was found.
            if (systemDefaultTrustManager != null) {
                val defaultSSLSocketFactory =
                    sslSocketFactory ?: sslContext?.socketFactory
                if (defaultSSLSocketFactory != null) {
                    okBuild.sslSocketFactory(defaultSSLSocketFactory, systemDefaultTrustManager)
                }
            }

            if (isSupportOkHttpDns && isHttpDnsEnvImpl) {
                okBuild.dns(OkHttpDns())
            }

            okBuild
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)

            // Added as an application interceptor, so it sees every call made by the shared
            // client.
            val obtainCloudCtrlInterceptor = CloudCtrlUpdateInterceptor()
            okBuild.addInterceptor(obtainCloudCtrlInterceptor)

            okhttpClient = okBuild.build()
        }
    }

    private val requestBuilder = Request.Builder()

    /**
     * Request headers are added first, then "sign", which is sent as an empty value when
     * trackRequest.sign is null.
     */
    override fun addHeader() {
        trackRequest.header.forEach { entry ->
            requestBuilder.addHeader(entry.key, entry.value)
        }
        requestBuilder.addHeader("sign", trackRequest.sign.orEmpty())
    }

    override fun sendRequest(): TrackResponse {
        return try {
            val url = buildUrl()
            safeLogWithUrl {
                logger.d(
                    "RequestNet_OKHttp",
                    "requestUrl=[$url]"
                )
            }
            addHeader()
            // The comparison is exact and case-sensitive. Any other method string, including
            // "post", is sent as GET.
            if (trackRequest.requestMethod == "POST") {
                requestBuilder.url(url)
                val body = trackRequest.body
                if (body != null) {
                    requestBuilder.post(body.toRequestBody())
                }
            } else {
                requestBuilder.url(url)
                requestBuilder.get()
            }

            // execute() blocks the calling thread until a response arrives or a timeout is hit.
            val okHttp = okhttpClient.newCall(requestBuilder.build()).execute()

            // bytes() reads the whole body into memory. contentLength() is -1 when the server did
            // not declare a length.
            val responseBuf = okHttp.body?.bytes()
            val responseLen = okHttp.body?.contentLength()

            // toMultimap lowercases header names, and repeated values are joined with ", ". For
            // example, two "Set-Cookie" values a and b become "a, b".
            val requestHeaderMap: MutableMap<String, String> =
                okHttp.headers.toMultimap().filterValues {
                    !it.isNullOrEmpty()
                }.map { it.key to it.value.joinToString() }.toMap().toMutableMap()

            TrackResponse(
                okHttp.code, okHttp.message, requestHeaderMap, responseBuf ?: byteArrayOf(),
                responseLen ?: 0L, trackRequest.configs
            )
        } catch (e: Exception) {
            safeLogWithUrl {
                logger.e("OkHttpClientNetwork", "Request error $e, url = ${trackRequest.url}") }
            TrackResponse(
                400,
                e.message.orEmpty(),
                mutableMapOf(),
                byteArrayOf(),
                0,
                trackRequest.configs
            )
        }
    }
}
