/*
 * Holds the settings HttpDnsNearX reads: request handler, region, server environment, log level
 * and log hook, fixed once built. The private constructor leaves Builder as the only way to make
 * one. Each setter returns the builder so calls chain, and build() takes the values as they stand
 * at that moment.
 */
package com.heytap.httpdns.webkit.extension.api

import com.heytap.httpdns.webkit.extension.util.DnsEnv
import com.heytap.httpdns.webkit.extension.util.DnsLogLevel
import com.heytap.httpdns.webkit.extension.util.IDnsLogHook
import com.heytap.httpdns.webkit.extension.util.IHttpHandler

/** How HttpDnsNearX works: who sends its requests, which server, for which region, its log. */
class ConfigNearX private constructor(
    val requestHandler: IHttpHandler?,
    val region: String,
    val apiEnv: DnsEnv,
    val logLevel: DnsLogLevel,
    val logHook: IDnsLogHook?,
) {
    class Builder {
        private var requestHandler: IHttpHandler? = null
        /**
         * Defaults: with no handler, lookup returns an empty list. An empty region is left out of
         * the query. RELEASE picks SnakeHost.HOST_RLS, and LEVEL_NONE's priority of Int.MAX_VALUE
         * drops every log line.
         */
        private var region = ""
        private var apiEnv = DnsEnv.RELEASE
        private var logLevel = DnsLogLevel.LEVEL_NONE
        private var logHook: IDnsLogHook? = null

        fun setRequestHandler(handler: IHttpHandler) = apply { requestHandler = handler }

        fun setRegion(value: String) = apply { region = value }

        fun setApiEnv(env: DnsEnv) = apply { apiEnv = env }

        fun setLogLevel(level: DnsLogLevel) = apply { logLevel = level }

        fun setLogHook(hook: IDnsLogHook) = apply { logHook = hook }

        fun build() = ConfigNearX(requestHandler, region, apiEnv, logLevel, logHook)
    }
}
