/*
 * Resolves host names for OkHttp by asking HttpDnsNearX first and falling back to the system
 * resolver when HttpDns gives no usable address. The init block configures HttpDnsNearX with the
 * feedback region, an environment-dependent API and log level, and a log hook that forwards to the
 * track logger. HttpDnsNearX's own HTTP calls go through DnsRequestHandler, which turns them into
 * TrackRequests sent by NetworkManager. The httpDns field is filled only from the init callback,
 * so lookups made before that callback, or after a failed init, use the system resolver.
 */
package com.oplus.nearx.track.internal.upload.net

import com.heytap.httpdns.webkit.extension.api.CallbackNearX
import com.heytap.httpdns.webkit.extension.api.ConfigNearX
import com.heytap.httpdns.webkit.extension.api.DnsInfo
import com.heytap.httpdns.webkit.extension.api.HttpDnsNearX
import com.heytap.httpdns.webkit.extension.util.DnsEnv
import com.heytap.httpdns.webkit.extension.util.DnsLogLevel
import com.heytap.httpdns.webkit.extension.util.HttpRequest
import com.heytap.httpdns.webkit.extension.util.HttpResponse
import com.heytap.httpdns.webkit.extension.util.IDnsLogHook
import com.heytap.httpdns.webkit.extension.util.IHttpHandler
import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.utils.isIpv4
import com.oplus.nearx.track.internal.utils.isValidIpv6
import com.oplus.nearx.track.internal.utils.logger
import com.oplus.nearx.track.internal.utils.textToByteV4
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

class OkHttpDns : Dns {

    /**
     * Stays null until HttpDnsNearX.init calls back. The callback may also store null when init
     * did not succeed.
     */
    private var httpDns: HttpDnsNearX? = null

    init {
        try {
            val configNearX = ConfigNearX.Builder().setRequestHandler(DnsRequestHandler())
                .setRegion(GlobalConfigHelper.feedbackRegion).setApiEnv(
                    when (GlobalConfigHelper.env) {
                        TrackEnv.TEST -> {
                            DnsEnv.TEST
                        }
                        else -> {
                            DnsEnv.RELEASE
                        }
                    }
                ).setLogLevel(
                    when (GlobalConfigHelper.env) {
                        TrackEnv.TEST -> {
                            DnsLogLevel.LEVEL_VERBOSE
                        }
                        else -> {
                            DnsLogLevel.LEVEL_NONE
                        }
                    }
                ).setLogHook(
                    object : IDnsLogHook {
                        override fun d(tag: String, format: String, tr: Throwable?): Boolean {
                            logger.d(tag, format, tr)
                            return true
                        }

                        override fun e(tag: String, format: String, tr: Throwable?): Boolean {
                            logger.e(tag, format, tr)
                            return true
                        }

                        override fun i(tag: String, format: String, tr: Throwable?): Boolean {
                            logger.i(tag, format, tr)
                            return true
                        }

                        override fun v(tag: String, format: String, tr: Throwable?): Boolean {
                            logger.v(tag, format, tr)
                            return true
                        }

                        override fun w(tag: String, format: String, tr: Throwable?): Boolean {
                            logger.w(tag, format, tr)
                            return true
                        }
                    }
                ).build()
            // With no application context, init is skipped and httpDns stays null, so every lookup
            // uses the system resolver.
            if (GlobalConfigHelper.context.applicationContext != null) {
                HttpDnsNearX.init(GlobalConfigHelper.context, configNearX, object : CallbackNearX {
                    override fun callback(
                        success: Boolean,
                        service: HttpDnsNearX?,
                        error: String?
                    ) {
                        httpDns = service
                        logger.d(TAG, "HttpDnsNearX init is success:$success, error:$error")
                    }
                })
            }
        } catch (e: Exception) {
            // A failure while building the config or starting init is only logged. The resolver
            // still works through the system fallback.
            logger.w(TAG, "httpdns initialize failed.." + e, e)
        }
    }

    companion object {
        private const val TAG = "OkHttpDns"
    }

    /**
     * Adapts an HttpDnsNearX request to the tracker's own network stack and wraps the
     * TrackResponse back into an HttpResponse.
     */
    class DnsRequestHandler : IHttpHandler {

        override fun doRequest(request: HttpRequest): HttpResponse {
            // Every HttpDns request is sent as GET, whatever it asks for. Config values are stored
            // as their toString() text.
            val builder = TrackRequest.Builder().setRequestMethod("GET")
            for (entry in request.configs.entries) {
                builder.addConfig(entry.key, entry.value.toString())
            }
            for (entry in request.header.entries) {
                // Header values must be Strings. The cast throws for any other type.
                builder.addHeader(entry.key, entry.value as String)
            }
            builder.addParams(request.params)

            val trackRequest = builder.build(request.url)

            // -1 is passed as the appId for these DNS-service requests.
            val trackResponse = NetworkManager.buildUploadNetwork(-1, trackRequest).sendRequest()

            // The body and content length are given as lambdas, so they are read from
            // trackResponse only when HttpDns asks for them.
            return HttpResponse(
                trackResponse.code,
                trackResponse.message,
                trackResponse.header, { trackResponse.body }, { trackResponse.contentLength },
                mutableMapOf()
            )
        }
    }

    override fun lookup(hostname: String): List<InetAddress> {
        var addresses: List<InetAddress>? = null
        try {
            // Entries that createAddress cannot turn into an InetAddress are dropped. Any
            // exception from HttpDns is logged and treated as no result.
            addresses = httpDns?.lookup(hostname)?.mapNotNull { createAddress(it, hostname) }?.toList()
        } catch (e: Exception) {
            logger.w(TAG, "httpdns lookup failed.." + e, e)
        }
        // Fall back to the system resolver when HttpDns yields nothing
        if (addresses.isNullOrEmpty()) {
            try {
                addresses = InetAddress.getAllByName(hostname).toList()
            } catch (nullPointerException: NullPointerException) {
                val unknownHostException = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                unknownHostException.initCause(nullPointerException)
                throw unknownHostException
            }
        }
        // Non-null here: it is either the non-empty HttpDns list or the list built from
        // getAllByName.
        return addresses!!
    }

    private fun createAddress(dnsInfo: DnsInfo, host: String): InetAddress? {
        try {
            return when {
                isIpv4(dnsInfo.getIp()) -> {
                    InetAddress.getByAddress(host, dnsInfo.getIp().textToByteV4())
                }
                // A valid IPv6 literal is parsed by getByName without a DNS query.
                dnsInfo.getIp().isValidIpv6() -> {
                    InetAddress.getByName(dnsInfo.getIp())
                }
                else -> {
                    // Anything that is neither IPv4 nor valid IPv6 yields null and is skipped by
                    // the caller's mapNotNull.
                    null
                }
            }
        } catch (e: UnknownHostException) {
            logger.e(TAG, "create inetAddress fail ${dnsInfo.getIp()}")
        }
        return null
    }

}
