/*
 * Receives the connect and disconnect callbacks for the translate service binding and writes the
 * results into the shared TranslationHelper. On connect it resolves the binder, links a death
 * handler, marks the translator connected, registers the helper's callback stub and then posts a
 * task to the main thread. On disconnect it unlinks the handler and clears translatorConnected and
 * translateBinder.
 */
package app.service.speech

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.async.ThreadUtils
import app.event.BindServiceEvent
import app.melody.task2.TaskDispatchRunnable
import com.oplus.melody.common.util.LogUtil
import prinodor.core.BinderDeathHandler
import translate.ipc.IEarphoneTranslateBinder

class TranslationServiceConnection(
    val helper: TranslationHelper
) : ServiceConnection {
    override fun onServiceConnected(p0: ComponentName?, service: IBinder?) {
        LogUtil.debug("AITranslationHelper", "call ai translation has onServiceConnected")
        var result: IEarphoneTranslateBinder? = null

        if (service != null) {
            // Use the local implementation if there is one, else wrap the remote binder in a proxy
            val iInterface = service.queryLocalInterface("com.coloros.translate.engine.IEarphoneTranslateBinder")
            // queryLocalInterface returns an object only when the service is in this same process.
            // Otherwise the proxy sends each call through the remote binder.
            result = if (iInterface != null && iInterface is IEarphoneTranslateBinder) {
                iInterface
            } else {
                val proxy = IEarphoneTranslateBinder.Stub.Proxy()
                proxy.remote = service
                proxy
            }
        }
        helper.translateBinder = result
        try {
            if (helper.translateBinder != null) {
                helper.deathRecipient = BinderDeathHandler(2, helper, helper.translateBinder!!)
                helper.translateBinder!!.asBinder().linkToDeath(helper.deathRecipient!!, 0)
                // This is set after linkToDeath, so a binder that is already dead throws before
                // the helper is marked connected.
                helper.translatorConnected = true
                // The lazy stub means the same callback object is registered on every reconnect.
                helper.translateBinder!!.registerCallback(helper.callbackStub.value)
                // TaskDispatchRunnable runs on the main thread only after registration succeeds.
                // If registration throws, the catch reports a failed bind instead.
                ThreadUtils.runOnMainThread(TaskDispatchRunnable(helper, 9))
            } else {
                // With no binder only a warning is logged, and bindCallback is not called.
                LogUtil.warn("AITranslationHelper", "onServiceConnected IEarphoneTranslateBinder is null")
            }
        } catch (e2: Exception) {
            helper.bindCallback.invoke(BindServiceEvent.BIND_SERVICE_FAIL)
            LogUtil.error("AITranslationHelper", "onServiceConnected found exception", e2)
        }
    }

    override fun onServiceDisconnected(p0: ComponentName?) {
        LogUtil.debug("AITranslationHelper", "call ai translation has onServiceDisconnected")
        if (helper.deathRecipient != null) {
            if (helper.translateBinder != null) {
                // The handler is unlinked before it is dropped, so the old binder's death does not
                // reach it after the disconnect.
                helper.translateBinder!!.asBinder()?.unlinkToDeath(helper.deathRecipient!!, 0)
            }
            helper.deathRecipient = null
        }
        helper.translatorConnected = false
        helper.translateBinder = null
    }
}
