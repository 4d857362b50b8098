package com.oplus.mydevices.sdk

import android.net.Uri
import android.util.Log

/** The host of a page's address, and the web container's log. */
object DomainUtils {
    private const val TAG = "WebPro"

    /** The host of the address, lower case, or "" when it has none. */
    @JvmStatic
    fun getHost(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }
        return try {
            Uri.parse(url).host?.lowercase() ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /** Logs a formatted info line. */
    @JvmStatic
    fun i(format: String, vararg args: Any?) {
        Log.i(TAG, String.format(format, *args))
    }
}
