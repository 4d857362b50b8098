package com.heytap.httpdns.webkit.extension.util

/** How much the DNS SDK logs: everything from the level up, nothing at LEVEL_NONE. */
enum class DnsLogLevel(val priority: Int) {
    LEVEL_VERBOSE(2),
    LEVEL_DEBUG(3),
    LEVEL_INFO(4),
    LEVEL_WARNING(5),
    LEVEL_ERROR(6),
    LEVEL_NONE(Int.MAX_VALUE),
}
