package com.heytap.httpdns.webkit.extension.api

import android.content.Context
import android.net.Uri
import android.util.Log
import com.heytap.httpdns.webkit.extension.util.DnsEnv
import com.heytap.httpdns.webkit.extension.util.HttpRequest
import com.heytap.taphttp.env.SnakeHost
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * DNS over HTTP: asks the DNS server (SnakeHost, by the configured environment) for a host's
 * addresses with GET <server>/d?dn=<host>&region=<region>, through the app's request handler, and
 * keeps each answer for its ttl. The server answers {"host": ..., "ttl": seconds, "ips": [...]}.
 */
class HttpDnsNearX private constructor(private val config: ConfigNearX, private val server: String) {
    private val cache = ConcurrentHashMap<String, List<DnsInfo>>()

    /** The host's addresses; empty when the server has none or cannot be asked. */
    fun lookup(host: String): List<DnsInfo> {
        cache[host]?.takeIf { list -> list.isNotEmpty() && list.none { it.isExpired } }?.let { return it }
        val handler = config.requestHandler ?: return emptyList()
        val url = Uri.parse(server).buildUpon().appendPath("d").build().toString()
        val params = linkedMapOf("dn" to host)
        if (config.region.isNotEmpty()) params["region"] = config.region
        val response = try {
            handler.doRequest(HttpRequest(url, params = params))
        } catch (e: Exception) {
            log(Log.WARN, "lookup $host failed", e)
            return emptyList()
        }
        if (!response.isSuccess) {
            log(Log.WARN, "lookup $host: ${response.code} ${response.message}", null)
            return emptyList()
        }
        val list = try {
            val json = JSONObject(String(response.body ?: ByteArray(0), Charsets.UTF_8))
            val expireAt = System.currentTimeMillis() + json.optLong("ttl", 60) * 1000
            val ips = json.optJSONArray("ips")
            (0 until (ips?.length() ?: 0)).map { DnsInfo(ips!!.getString(it), host, expireAt) }
        } catch (e: Exception) {
            log(Log.WARN, "lookup $host: bad answer", e)
            emptyList()
        }
        log(Log.DEBUG, "lookup $host -> $list", null)
        if (list.isNotEmpty()) cache[host] = list
        return list
    }

    private fun log(priority: Int, msg: String, tr: Throwable?) = log(config, priority, msg, tr)

    companion object {
        private const val TAG = "HttpDnsNearX"

        /**
         * Starts the service on a background thread and hands it to [callback]; fails when no
         * DNS server is set for the configured environment.
         */
        @JvmStatic
        fun init(context: Context, config: ConfigNearX, callback: CallbackNearX) {
            Thread({
                val server = if (config.apiEnv == DnsEnv.TEST) SnakeHost.HOST_TEST else SnakeHost.HOST_RLS
                if (server.isBlank()) {
                    log(config, Log.WARN, "no DNS server is set", null)
                    callback.callback(false, null, "no DNS server is set")
                } else {
                    callback.callback(true, HttpDnsNearX(config, server), null)
                }
            }, "HttpDnsNearX-init").start()
        }

        private fun log(config: ConfigNearX, priority: Int, msg: String, tr: Throwable?) {
            if (priority < config.logLevel.priority) return
            val hook = config.logHook
            val handled = when (priority) {
                Log.VERBOSE -> hook?.v(TAG, msg, tr)
                Log.DEBUG -> hook?.d(TAG, msg, tr)
                Log.INFO -> hook?.i(TAG, msg, tr)
                Log.WARN -> hook?.w(TAG, msg, tr)
                else -> hook?.e(TAG, msg, tr)
            }
            if (handled != true) Log.println(priority, TAG, msg + (tr?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
        }
    }
}
