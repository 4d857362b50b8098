/*
 * Shared helpers: the SDK's single logger, stack-trace text and IP address checks.
 */
package com.oplus.nearx.track.internal.utils

import android.util.Log

val logger: Logger = Logger()

fun Throwable.getStackMsg(): String = Log.getStackTraceString(this)

/**
 * The extension above already compiles to a static getStackMsg(Throwable), so this function needs
 * another JVM name to avoid a clash.
 */
@JvmName("stackMsgOf")
fun getStackMsg(t: Throwable): String = t.getStackMsg()

private val IPV4 = Regex("^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}$")

fun isIpv4(ip: String?): Boolean = ip != null && IPV4.matches(ip)

/** Hex groups separated by ':' (one "::" allowed), optionally ending in a dotted IPv4 part. */
fun String.isValidIpv6(): Boolean {
    if (!contains(':') || count { it == ':' } > 7) return false
    if (split("::").size > 2) return false
    val groups = split(':').filter { it.isNotEmpty() }
    return groups.withIndex().all { (i, g) ->
        g.matches(Regex("[0-9a-fA-F]{1,4}")) || (i == groups.lastIndex && isIpv4(g))
    }
}

/** "10.1.2.3" as its four bytes. */
fun String.textToByteV4(): ByteArray = split('.').map { it.toInt().toByte() }.toByteArray()
