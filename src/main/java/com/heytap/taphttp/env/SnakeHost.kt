package com.heytap.taphttp.env

/**
 * The DNS-over-HTTP servers: the release one and the test one. Both are settings (system
 * properties httpdns.server.url and httpdns.test.server.url); empty when not set.
 */
object SnakeHost {
    const val KEY_RELEASE = "httpdns.server.url"
    const val KEY_TEST = "httpdns.test.server.url"

    @JvmStatic
    val HOST_RLS: String
        get() = System.getProperty(KEY_RELEASE, "").orEmpty()

    @JvmStatic
    val HOST_TEST: String
        get() = System.getProperty(KEY_TEST, "").orEmpty()
}
