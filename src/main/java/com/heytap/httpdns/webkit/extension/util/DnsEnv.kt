package com.heytap.httpdns.webkit.extension.util

/** Which DNS server is asked: the release one or the test one (see SnakeHost). */
enum class DnsEnv {
    RELEASE,
    TEST,
}
