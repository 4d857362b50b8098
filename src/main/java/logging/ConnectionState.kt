package logging

import android.util.Log

/**
 * The cloud config's log (one per instance, with its own tag and level). A line at or above the
 * level goes to the hook first, and to logcat when no hook took it.
 */
class ConnectionState(private val level: LogLevel = LogLevel.LEVEL_INFO, private val tag: String = "NearX.CloudConfig") {
    /** Takes the log lines instead of logcat. */
    interface LogHook {
        /** True when the hook wrote the line itself. */
        fun log(level: LogLevel, tag: String, msg: String, tr: Throwable?): Boolean
    }

    var logHook: LogHook? = null

    fun verbose(subTag: String, msg: String, tr: Throwable? = null) = write(LogLevel.LEVEL_VERBOSE, subTag, msg, tr)

    fun debug(subTag: String, msg: String, tr: Throwable? = null) = write(LogLevel.LEVEL_DEBUG, subTag, msg, tr)

    fun info(subTag: String, msg: String, tr: Throwable? = null) = write(LogLevel.LEVEL_INFO, subTag, msg, tr)

    fun warn(subTag: String, msg: String, tr: Throwable? = null) = write(LogLevel.LEVEL_WARNING, subTag, msg, tr)

    fun error(subTag: String, msg: String, tr: Throwable? = null) = write(LogLevel.LEVEL_ERROR, subTag, msg, tr)

    fun v(subTag: String, msg: String, tr: Throwable? = null) = verbose(subTag, msg, tr)

    fun d(subTag: String, msg: String, tr: Throwable? = null) = debug(subTag, msg, tr)

    fun i(subTag: String, msg: String, tr: Throwable? = null) = info(subTag, msg, tr)

    fun w(subTag: String, msg: String, tr: Throwable? = null) = warn(subTag, msg, tr)

    fun e(subTag: String, msg: String, tr: Throwable? = null) = error(subTag, msg, tr)

    /** A debug line. */
    fun log(subTag: String, msg: String, tr: Throwable? = null) = debug(subTag, msg, tr)

    /** An exception worth an error line. */
    fun logException(subTag: String, msg: String, tr: Throwable?) = error(subTag, msg, tr)

    private fun write(lineLevel: LogLevel, subTag: String, msg: String, tr: Throwable?) {
        if (lineLevel.priority < level.priority) return
        if (logHook?.log(lineLevel, subTag, msg, tr) == true) return
        Log.println(lineLevel.priority, tag, "[$subTag] $msg" + (tr?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
    }

    companion object {
        fun info(logger: ConnectionState, subTag: String, msg: String) = logger.info(subTag, msg)
    }
}
