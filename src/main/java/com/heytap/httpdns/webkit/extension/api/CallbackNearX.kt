package com.heytap.httpdns.webkit.extension.api

/** The end of HttpDnsNearX.init: the service when it could start, else the reason. */
interface CallbackNearX {
    fun callback(success: Boolean, service: HttpDnsNearX?, error: String?)
}
