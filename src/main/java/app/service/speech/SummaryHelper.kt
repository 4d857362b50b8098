/*
 * Binds to the accessibility assistant's earphone summary service and holds the connection state
 * that SummaryServiceConnection fills in. bindAccessibilityAssistantService stores the caller's
 * callback, then either binds or, if already connected, reports success at once; the outcome of a
 * real bind arrives later through the connection object. unbindAccessibilityAssistantService
 * undoes this by unlinking the death handler, unregistering the summary listener off the calling
 * thread and clearing the state. One shared instance is built from the application context.
 */
package app.service.speech

import android.content.ComponentName
import android.content.Intent
import app.async.ThreadUtils
import app.event.BindServiceEvent
import app.task3.MultiTask
import app.ui.multiconnection.DispatchingConsumer
import com.heytap.headset.HeyMelodyApplication
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import prinodor.core.BinderDeathHandler
import java.util.concurrent.CompletableFuture
import summary.ipc.GlobalSummaryService
import summary.ipc.SummaryBinderPool

class SummaryHelper(val mContext: HeyMelodyApplication) {
    var summaryService: SummaryBinderPool? = null
    var deathRecipient: BinderDeathHandler? = null
    /**
     * Set to true only by the connection once linkToDeath has succeeded. Cleared by unbind and on
     * disconnect.
     */
    var connected = false

    /**
     * Replaced on every bind call, so later failures reported by the connection reach only the
     * most recent caller.
     */
    var bindCallback: (BindServiceEvent) -> Unit = { }

    var unbindCallback: (BindServiceEvent) -> Unit = { }

    @JvmField
    val summaryListener = lazy { GlobalSummaryListenerStub(this) }

    @JvmField
    var summaryBinder: GlobalSummaryService? = null

    /**
     * Lazy, so every bindService call passes the same connection object.
     */
    @JvmField
    val serviceConnection = lazy { SummaryServiceConnection(this) }

    fun bindAccessibilityAssistantService(m: (BindServiceEvent) -> Unit) {
        val sb2 = StringBuilder()
        sb2.append("bindAccessibilityAssistantService start, mConnected=")
        sb2.append(connected)
        LogUtil.debug("AISummaryHelper", sb2.toString())
        bindCallback = m
        // If not connected, a bind returning false reports failure at once, while true reports
        // nothing here because the outcome comes from the connection. Flag 1 is BIND_AUTO_CREATE.
        if (!connected) {
            val intent = Intent()
            intent.action = "action.oplus.accessibilityassistant.service.summary.ear"
            intent.component = ComponentName("com.coloros.accessibilityassistant", "com.coloros.accessibilityassistant.EarPhoneSummaryService")
            try {
                if (!mContext.bindService(intent, serviceConnection.value, 1)) {
                    bindCallback.invoke(BindServiceEvent.BIND_SERVICE_FAIL)
                }
                return
            } catch (e2: Exception) {
                bindCallback.invoke(BindServiceEvent.BIND_SERVICE_FAIL)
                return
            }
        }
        // Already connected: success is reported without binding again.
        bindCallback.invoke(BindServiceEvent.BIND_SERVICE_SUCCESS)
    }

    fun unregisterGlobalSummaryListener(iGlobalSummaryService: GlobalSummaryService?) {
        LogUtil.debug("AISummaryHelper", "unRegisterGlobalSummaryListener, IGlobalSummaryServiceBinder:$iGlobalSummaryService")
        // MultiTask runs on the common pool, and its completion is handed to StateCallback on the
        // main executor.
        CompletableFuture.runAsync(MultiTask(4, iGlobalSummaryService, this))
            .whenCompleteAsync(DispatchingConsumer(StateCallback(this, 0), 8), ThreadUtils.ThreadHolder.mainExecutor)
    }

    fun unbindAccessibilityAssistantService() {
        try {
            val sb2 = StringBuilder()
            sb2.append("unbindAccessibilityAssistantService mConnected=")
            sb2.append(connected)
            LogUtil.debug("AISummaryHelper", sb2.toString())
            // When not connected, nothing is unlinked or unregistered.
            if (connected) {
                if (deathRecipient != null) {
                    LogUtil.debug("AISummaryHelper", "unbindAccessibilityAssistantService unlinkToDeath")
                    if (summaryService != null) {
                        // The handler is unlinked before it is dropped, so a later death of the
                        // old binder does not reach it.
                        summaryService!!.asBinder()?.unlinkToDeath(deathRecipient!!, 0)
                    }
                    deathRecipient = null
                }
                // Must run before summaryBinder is set to null, or null would be passed.
                unregisterGlobalSummaryListener(summaryBinder)
                connected = false
                summaryBinder = null
            }
        } catch (e2: Exception) {
            LogUtil.error("AISummaryHelper", "unbindAccessibilityAssistantService found exception", e2)
        }
    }

    companion object {
        val instance: SummaryHelper by lazy { SummaryHelper(AppContextHolder.context) }
    }
}
