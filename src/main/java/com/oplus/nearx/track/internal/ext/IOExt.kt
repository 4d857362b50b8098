/*
 * Runs block through use so the resource is closed; any exception, including one from closing,
 * yields null.
 */
package com.oplus.nearx.track.internal.ext

import java.io.Closeable

fun <T : Closeable?, R> T.tryUse(block: (T) -> R): R? {
    return runCatching {
        use(block)
    }.getOrNull()
}
