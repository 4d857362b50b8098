/*
 * Receives the connect and disconnect callbacks for the summary service binding and writes the
 * results into the shared SummaryHelper. On connect it turns the IBinder into a SummaryBinderPool,
 * links a death handler to it, marks the helper connected and starts an async task whose result
 * goes to StateCallback. On disconnect it unlinks the handler and clears connected and
 * summaryBinder.
 */
package app.service.speech

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.event.BindServiceEvent
import app.melody.task.TaskSupplier
import app.ui.multiconnection.DispatchingConsumer
import com.oplus.melody.common.util.LogUtil
import prinodor.core.BinderDeathHandler
import java.util.concurrent.CompletableFuture
import summary.ipc.SummaryBinderPool

class SummaryServiceConnection(
    val helper: SummaryHelper
) : ServiceConnection {
    override fun onServiceConnected(p0: ComponentName?, service: IBinder?) {
        LogUtil.debug("AISummaryHelper", "call summary has onServiceConnected")
        var iGlobalSummaryServiceBinder: SummaryBinderPool? = null
        if (service != null) {
            // Use the local implementation if there is one, else wrap the remote binder in a proxy
            iGlobalSummaryServiceBinder = service.queryLocalInterface(
                "com.oplus.summary.ISummaryBinderPool"
            ) as? SummaryBinderPool

            if (iGlobalSummaryServiceBinder == null) {
                // Calls on the proxy go through the remote binder across processes.
                val proxy = SummaryBinderPool.BinderPoolStub.BinderPoolProxy()
                proxy.remote = service
                iGlobalSummaryServiceBinder = proxy
            }
        }
        helper.summaryService = iGlobalSummaryServiceBinder
        try {
            if (helper.summaryService != null) {
                // The handler holds the helper and the pool it watches, and it is stored on the
                // helper so unbind or disconnect can unlink it.
                helper.deathRecipient = BinderDeathHandler(1, helper, helper.summaryService!!)
                helper.summaryService!!.asBinder()
                    .linkToDeath(helper.deathRecipient!!, 0)
                // Set only after linkToDeath returns. If the binder is already dead, linkToDeath
                // throws, the catch reports a failed bind, and connected keeps its old value.
                helper.connected = true
                // TaskSupplier runs on the common pool against the pool, and its result or failure
                // is delivered to StateCallback.
                CompletableFuture.supplyAsync(TaskSupplier(helper.summaryService!!, 7))
                    .whenComplete(DispatchingConsumer(StateCallback(helper, 1), 9))
                return
            } else {
                // With no binder only a warning is logged, and bindCallback is not called.
                LogUtil.warn("AISummaryHelper", "onServiceConnected mBinderPool is null")
                return
            }
        } catch (e2: Exception) {
            helper.bindCallback.invoke(BindServiceEvent.BIND_SERVICE_FAIL)
            LogUtil.error("AISummaryHelper", "onServiceConnected found exception", e2)
        }
    }

    override fun onServiceDisconnected(p0: ComponentName?) {
        LogUtil.debug("AISummaryHelper", "call summary has onServiceDisconnected")
        if (helper.deathRecipient != null) {
            if (helper.summaryService != null) {
                helper.summaryService!!.asBinder()?.unlinkToDeath(helper.deathRecipient!!, 0)
            }
            helper.deathRecipient = null
        }
        helper.connected = false
        helper.summaryBinder = null
    }
}
