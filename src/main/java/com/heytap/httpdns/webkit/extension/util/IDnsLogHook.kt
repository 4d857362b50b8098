package com.heytap.httpdns.webkit.extension.util

/** Takes the DNS SDK's log lines; true when the hook wrote the line itself. */
interface IDnsLogHook {
    fun v(tag: String, format: String, tr: Throwable?): Boolean
    fun d(tag: String, format: String, tr: Throwable?): Boolean
    fun i(tag: String, format: String, tr: Throwable?): Boolean
    fun w(tag: String, format: String, tr: Throwable?): Boolean
    fun e(tag: String, format: String, tr: Throwable?): Boolean
}
