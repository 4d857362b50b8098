package com.heytap.httpdns.webkit.extension.util

/** The app's HTTP client for the DNS SDK's lookups. */
interface IHttpHandler {
    fun doRequest(request: HttpRequest): HttpResponse
}
