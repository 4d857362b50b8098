/*
 * Attaches one throwable to another as suppressed, choosing how by the Android SDK level, which is
 * read once through reflection and cached in a holder object.
 */
package exception

import platform.ThrowableStrategy

/**
 * @description 抑制异常的实现
 */
open class SuppressingThrowableStrategy : ThrowableStrategy() {

    object SdkVersionHolder {
        /**
         * Null if the Build.VERSION class or SDK_INT field can't be read, the value isn't an Int,
         * or it isn't positive.
         */
        val sdkInt: Int? = try {
            val sdkIntField = Class.forName("android.os.Build\$VERSION").getField("SDK_INT")
            val sdkInt = sdkIntField[null]
            when (sdkInt) {
                is Int -> sdkInt
                else -> null
            }?.takeIf { it > 0 }
        } catch (e: Throwable) {
            null
        }
    }

    final override fun addSuppressedException(cause: Throwable, exception: Throwable) {
        val apiVersion = SdkVersionHolder.sdkInt
        // A null level goes to Throwable.addSuppressed, as does any level of 19 or higher.
        if (apiVersion != null && apiVersion < 19) {
            super.addSuppressedException(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }
}
