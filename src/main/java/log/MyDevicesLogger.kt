package log

import android.util.Log

/**
 * The my-devices SDK's log. Lines go to logcat under "MyDevices.SDK." with the caller's tag in
 * front of the message; a line below [logLevel] is dropped.
 */
object MyDevicesLogger {
    private const val LOG_TAG = "MyDevices.SDK."

    /** Whether debug lines are written (follows [logLevel]). */
    @JvmField
    var debugEnabled: Boolean = false

    /** The same as [debugEnabled], under the name some callers read. */
    @JvmField
    var enabled: Boolean = false

    /** The lowest level written, an android.util.Log priority. */
    var logLevel: Int = Log.INFO
        set(value) {
            field = value
            debugEnabled = value <= Log.DEBUG
            enabled = debugEnabled
        }

    init {
        logLevel = if (Log.isLoggable("MyDevices.SDK", Log.DEBUG)) Log.DEBUG else Log.INFO
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (logLevel <= Log.DEBUG) Log.d(LOG_TAG, "$tag: $msg")
    }

    /** A debug line. */
    @JvmStatic
    fun log(tag: String, msg: String) = d(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String) {
        if (logLevel <= Log.INFO) Log.i(LOG_TAG, "$tag: $msg")
    }

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String, t: Throwable? = null) {
        if (logLevel <= Log.WARN) Log.w(LOG_TAG, "$tag: $msg", t)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, t: Throwable? = null) {
        if (logLevel <= Log.ERROR) Log.e(LOG_TAG, "$tag: $msg", t)
    }

    @JvmStatic
    fun info(tag: String, msg: String) = i(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String, t: Throwable?) = e(tag, msg, t)
}
