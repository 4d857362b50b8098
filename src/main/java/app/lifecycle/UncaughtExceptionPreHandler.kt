/*
 * On API levels 26 and 27, w0 passes the exception to the Thread pre-handler obtained through a
 * reflected static method and caches that lookup; on other levels it does nothing.
 */
package app.lifecycle

import Oa.v_2
import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier

@Suppress("unused")
internal class UncaughtExceptionPreHandler : sa.a_2(v_2.a_2.a), v_2 {

    @Volatile
    private var _preHandler: Any? = this // uninitialized marker

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun w0(exception: Throwable) {
        // Invoke pre-handler
        if (Build.VERSION.SDK_INT in 26..27) {
            var preHandler = _preHandler
            if (preHandler !== this) preHandler as Method? else {
                preHandler = try {
                    Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler")
                        .takeIf { Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers) }
                } catch (e: Throwable) {
                    null // cannot figure out -- assume it is not there
                }.also {
                    _preHandler = it // store back pre-handled method
                }
            }
            val uncaughtExceptionHandler = preHandler?.invoke(null)
            if (uncaughtExceptionHandler is Thread.UncaughtExceptionHandler)
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception)
        }
    }
}
