/*
 * Single-argument callback whose action depends on kind. Kinds 0 and 1 cancel the target Call. Any
 * other kind treats the target as a BackPressedDispatcher and the argument as a back event.
 */
package retrofit

import app.backpress.BackEventCompat
import app.backpress.BackPressedDispatcher
import app.backpress.OnBackPressedCallback
import kotlin.jvm.internal.Lambda

class CallbackAdapter(private val target: Any?, private val kind: Int) : Lambda<Unit>(1),
    (Any?) -> Unit {
    override fun invoke(value: Any?): Unit = when (kind) {
        0 -> {
            (target as Call<*>).cancel()
        }
        1 -> {
            (target as Call<*>).cancel()
        }
        else -> {
            // Cancels the callback in progress, then hands the back event to the last enabled one.
            val backEvent = value as BackEventCompat
            val dispatcher = target as BackPressedDispatcher
            val lastEnabledCallback =
                dispatcher.onBackPressedCallbacks.findLast(OnBackPressedCallback::isEnabled)
            // This runs before currentCallback is replaced, so the previous callback is the one
            // disabled.
            if (dispatcher.currentCallback != null) {
                dispatcher.disableCurrent()
            }
            // This may become null when no callback is enabled, and onProgress is then skipped.
            dispatcher.currentCallback = lastEnabledCallback
            lastEnabledCallback?.onProgress(backEvent)
            Unit
        }
    }
}
