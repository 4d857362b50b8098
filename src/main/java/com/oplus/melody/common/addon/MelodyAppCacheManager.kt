package com.oplus.melody.common.addon

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * Answers of other apps' providers, kept for a while so that a screen can ask often without a
 * cross-process call each time. The extras name the provider ("uri") and its method
 * ("call_method"); the rest of them go to the call.
 */
object MelodyAppCacheManager {
    private const val TAG = "MelodyAppCacheManager"
    private const val CACHE_MILLIS = 30_000L

    private class Entry(val value: Bundle?, val time: Long)

    private val cache = ConcurrentHashMap<String, Entry>()

    /** "query" reads the cached answer, calling the provider when there is none or it is old; "refresh" always calls it. */
    @JvmStatic
    fun queryProviderCache(operation: String, extras: Bundle): Bundle? {
        val uri = extras.getString("uri") ?: return null
        val method = extras.getString("call_method") ?: return null
        val key = "$uri#$method#" + extras.keySet().sorted().joinToString(",") { "$it=${extras.get(it)}" }
        val now = SystemClock.elapsedRealtime()
        val entry = cache[key]
        if (operation == "query" && entry != null && now - entry.time < CACHE_MILLIS) {
            return entry.value
        }
        val value = try {
            AppContextHolder.context.contentResolver.call(Uri.parse(uri), method, null, extras)
        } catch (e: Exception) {
            LogUtil.w(TAG, "queryProviderCache $key", e)
            return entry?.value
        }
        cache[key] = Entry(value, now)
        return value
    }
}
