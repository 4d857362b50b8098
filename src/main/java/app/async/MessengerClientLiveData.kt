package app.async

import app.channelswitch.CallbackDispatcher
import app.debug.DebugLog
import app.trace.TraceLog
import android.os.Bundle


import com.oplus.melody.common.util.LogUtil

import java.lang.reflect.Type
import java.util.function.Function

/**
 * Messenger客户端的LiveData
 */
class MessengerClientLiveData<T>(
    val code: Int,
    val extras: Bundle?,
    val converter: Function<Any, T>,
    val onInactiveTask: Runnable?
) : androidx.lifecycle.LiveData<T>() {
    /**
     * Future of the current request; onInactive cancels it.
     */
    var request: MessengerClientHelper.ClientFuture? = null
    /** The last value that a reply brought, set on the reply's thread before it reaches observers. */
    @JvmField
    var lastValue: T? = null

    /** The reply's "value" as it came. */
    @Suppress("UNCHECKED_CAST")
    constructor(code: Int, extras: Bundle?) : this(code, extras, Function { (it as Bundle?)?.get("value") as T }, null)

    /** The reply's value decoded as type (CallbackDispatcher 20). */
    @Suppress("UNCHECKED_CAST")
    constructor(code: Int, extras: Bundle?, type: Type) : this(
        code, extras, CallbackDispatcher(type, 20).let { decoder -> Function { decoder.invoke(it) as T } }, null
    )

    override fun getValue(): T? {
        return lastValue
    }

    /** A reply's value: kept as the last value, and handed to the observers on the main thread. */
    fun updateValue(value: T?) {
        lastValue = value
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            setValue(value)
        } else {
            postValue(value)
        }
    }

    // Starts listening on the service side
    override fun onActive() {
        if (LogUtil.isDebugEnabled()) {
            TraceLog.logValue(code, "onActive ", TAG)
        }
        // Each activation sends a new request with a fresh id and replaces the stored future.
        request = MessengerClientHelper.sendMessage(code, extras, MessengerClientCallback(this, 1))
    }

    // Cancels the pending request and runs the optional task
    override fun onInactive() {
        if (LogUtil.isDebugEnabled()) {
            DebugLog.appendAndLog(StringBuilder("onInactive "), code, TAG)
        }
        // Cancelling it also tells the service to stop, through stopListen.
        request?.cancel(true)
        onInactiveTask?.run()
    }

    companion object {
        private const val TAG = "MelodyMessengerClientLiveData"
    }
}
