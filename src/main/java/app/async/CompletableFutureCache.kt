/*
 * Caches CompletableFutures by string key, each with an expiry on the uptime clock set from a
 * duration given in minutes. getIfFresh and getOrCompute reuse an entry only while its future has
 * not failed and its expiry lies ahead. getOrCompute checks and replaces inside
 * ConcurrentHashMap.compute, so for one key the check and the supplier call happen as one atomic
 * step. put overwrites without checking.
 */
package app.async

import android.os.SystemClock
import androidx.core.util.Supplier
import com.oplus.melody.common.util.LogUtil
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class CompletableFutureCache(duration: Long) {
    /**
     * Example: a duration of 5 gives 300000 ms.
     */
    val ttlMillis: Long = TimeUnit.MINUTES.toMillis(duration)
    val cache: ConcurrentHashMap<String, Entry> = ConcurrentHashMap()

    fun <T> getIfFresh(key: String): CompletableFuture<T>? {
        val entry = cache[key]
        if (entry != null) {
            val future = entry.future
            // A future that is still pending counts as fresh, so callers can share an unfinished
            // computation.
            if (!future.isCompletedExceptionally && entry.expiresAtMillis > SystemClock.uptimeMillis()) {
                @Suppress("UNCHECKED_CAST")
                return future as CompletableFuture<T>
            }
        }
        return null
    }

    fun <T> getOrCompute(key: String, forceRefresh: Boolean, supplier: Supplier<CompletableFuture<T>>): CompletableFuture<T> {
        // Keeps a live, unexpired entry unless a refresh is forced.
        val entry = cache.compute(key) { _, old ->
            if (!forceRefresh && old != null && !old.future.isCompletedExceptionally &&
                old.expiresAtMillis > SystemClock.uptimeMillis()
            ) {
                old
            } else {
                // supplier.get() runs inside compute, so other updates to this key wait until it
                // returns.
                Entry(supplier.get(), ttlMillis)
            }
        }
        @Suppress("UNCHECKED_CAST")
        return entry?.future as CompletableFuture<T>
    }

    fun put(key: String, future: CompletableFuture<*>) {
        LogUtil.debug("MelodyCompletableFutureCache", "put new " + key, null)
        // Replaces any existing entry, fresh or not, and restarts its expiry.
        cache[key] = Entry(future, ttlMillis)
    }

    /**
     * Example: a duration of 60000 created at uptime 1000 expires at 61000.
     */
    class Entry(val future: CompletableFuture<*>, duration: Long) {
        // A non-positive duration is stored as is and never counts as fresh.
        val expiresAtMillis: Long = if (duration > 0L) duration + SystemClock.uptimeMillis() else duration
    }
}
