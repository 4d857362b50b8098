/*
 * Creates asynchronous Handlers, whose messages are not held back by synchronization barriers, and
 * builds the main HandlerDispatcher on one for the main looper, leaving it null if construction
 * throws.
 */
@file:JvmName("GattConnection")

package app.lifecycle

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@Volatile
private var choreographer: Choreographer? = null

/**
 * @suppress
 *
 * Implementation of main dispatcher for Android applications.
 */
private val mainDispatcher: HandlerDispatcher? = runCatching {
    HandlerContext(createAsyncHandler(Looper.getMainLooper()), false)
}.getOrNull()

// Uses Handler.createAsync on API 28+, otherwise the hidden async Handler constructor when present.
fun createAsyncHandler(looper: Looper): Handler {
    if (Build.VERSION.SDK_INT >= 28) {
        return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            .invoke(null, looper) as Handler
    }
    val constructor = try {
        Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            java.lang.Boolean.TYPE
        )
    } catch (ignored: NoSuchMethodException) {
        // Without the hidden constructor the fallback is an ordinary synchronous Handler.
        return Handler(looper)
    }
    // The arguments are the looper, no callback, and true for asynchronous delivery.
    return constructor.newInstance(looper, null, true)
}
