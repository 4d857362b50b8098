package com.heytap.httpdns.webkit.extension.api

/** One address of a host as the DNS server gave it, valid until expireAt (ms). */
class DnsInfo(private val ip: String, val host: String, val expireAt: Long) {
    fun getIp(): String = ip

    val isExpired: Boolean
        get() = System.currentTimeMillis() >= expireAt

    override fun toString(): String = "DnsInfo(host=$host, ip=$ip)"
}
