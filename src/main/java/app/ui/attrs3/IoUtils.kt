package app.ui.attrs3

import java.io.Closeable

/** Closing helpers. */
object IoUtils {
    /** Closes it, if any, and drops what closing throws. */
    @JvmStatic
    fun closeSilently(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            // nothing to do
        }
    }
}
