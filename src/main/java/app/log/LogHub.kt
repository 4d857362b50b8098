/*
 * Gates and routes logging. isLoggable returns false under a restriction; otherwise it asks the
 * lazily made logger and then refreshes LogUtil. Observers added while logging is off wait in a
 * private queue, and log writes to both the logger and LogUtil.
 */
package app.log

import app.provider.ServiceFactory
import app.mapping.ConnectionObserver
import com.oplus.melody.common.util.AuditionFileInfo
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.PermissionUtils
import java.util.LinkedList
import java.util.Observable
import java.util.Observer

object LogHub: Observable() {

    private val observers: LinkedList<Observer> = LinkedList()
    /**
     * Built on first use, so a restricted isLoggable never creates it, while log always does.
     */
    private val logger: AuditionFileInfo by lazy { ServiceFactory(10).invoke() as AuditionFileInfo }

    @JvmStatic
    val isLoggable: Boolean get() {
        if (PermissionUtils.isRestricted()) {
            return false
        }
        val isLoggable = logger.isEnabled()
        LogUtil.refresh()
        return isLoggable
    }

    // Notifies the observer at once when logging is available, otherwise queues it
    @JvmStatic
    fun addObserver(observer: ConnectionObserver) {
        synchronized(observers) {
            when (isLoggable) {
                true -> observer.update(this, true)
                false -> observers.offer(observer)
            }
        }
    }

    /** The observers still waiting for logging; they are told once the statement is accepted. */
    @JvmStatic
    val pendingObservers: LinkedList<Observer> get() = observers

    /**
     * The value is appended as text, so a null value logs as the prefix followed by null.
     */
    @JvmStatic
    fun logValue(value: Any?, prefix: String, tag: String) {
        LogUtil.d(tag, prefix + value)
    }

    @JvmStatic
    fun log(tag: String?, msg: String) {
        logger.write(tag, msg)
        LogUtil.print(tag, msg, null)
    }

}
