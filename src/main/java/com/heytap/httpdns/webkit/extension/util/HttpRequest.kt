package com.heytap.httpdns.webkit.extension.util

/** A request the DNS SDK asks the app's IHttpHandler to send (always GET). */
class HttpRequest(
    val url: String,
    val header: Map<String, Any> = emptyMap(),
    val params: Map<String, String> = emptyMap(),
    val configs: Map<String, Any> = emptyMap(),
)
