/*
 * Holds the state of the earphone translation feature: the binding to the translate service, the
 * target device address, and the activity names that count as translation targets.
 * bindAITranslationService binds the com.oplus.translate service when that package is installed
 * and otherwise the com.coloros one, and TranslationServiceConnection reports the result.
 * sendTranslationAppStatus turns a target activity's enter or exit into an async earphone command.
 * Before it sends a new command, it cancels the one that is still pending. A single shared
 * instance is built from the application context.
 */
package app.service.speech

import android.content.ComponentName
import android.content.Intent
import app.event.BindServiceEvent
import app.core.TimelineAdapter
import app.noisereduction2.ActionConsumer
import com.heytap.headset.HeyMelodyApplication
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.PermissionUtils
import com.oplus.melody.model.repository.earphone.EarphoneRepository
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction
import prinodor.core.BinderDeathHandler
import java.util.concurrent.CompletableFuture
import translate.ipc.IEarphoneTranslateBinder

class TranslationHelper(val mContext: HeyMelodyApplication) {
    /**
     * True after a status of 1 is sent and false after any other status. Left unchanged when the
     * type is 0.
     */
    var translationAppActive = false
    var connected = false
    var deviceAddress: String? = null
    var status = 0
    /**
     * Set and cleared by TranslationServiceConnection, and it decides whether a bind call binds
     * again.
     */
    var translatorConnected = false
    var primaryTargetName: String? = null
    var secondaryTargetName: String? = null
    var tertiaryTargetName: String? = null
    /**
     * Only the latest command's future is kept, and sending a new command cancels the previous
     * one.
     */
    var pendingStatusFuture: CompletableFuture<SetCommandStatusDTO>? = null
    var deathRecipient: BinderDeathHandler? = null
    var translateBinder: IEarphoneTranslateBinder? = null

    var bindCallback: (BindServiceEvent) -> Unit = { }

    val callbackStub = lazy { TranslationCallbackStub() }

    val serviceConnection = lazy { TranslationServiceConnection(this) }

    /**
     * The app switch observer ("mTranslationObserver"): entering a target activity sends status 1,
     * leaving it sends status 0, each with the target's type.
     */
    val appMonitor = TimelineAdapter(this)

    fun bindAITranslationService(m: (BindServiceEvent) -> Unit) {
        val sb2 = StringBuilder()
        sb2.append("bindAITranslationService start, mConnected=")
        sb2.append(translatorConnected)
        LogUtil.debug("AITranslationHelper", sb2.toString())
        bindCallback = m
        if (!translatorConnected) {
            val intent = Intent()
            intent.action = "action.oplus.translate.service.earphone"
            val a2 = mContext
            // Prefers the com.oplus.translate package and falls back to com.coloros.translate,
            // keeping the same action and service class name.
            if (PermissionUtils.isPackageInstalled(a2, "com.oplus.translate")) {
                intent.component = ComponentName("com.oplus.translate", "com.oplus.translate.EarPhoneTranslateService")
            } else {
                intent.component = ComponentName("com.coloros.translate", "com.coloros.translate.EarPhoneTranslateService")
            }
            try {
                // If not connected, a bind returning false reports failure at once, while a true
                // result waits for the connection's callbacks.
                if (!a2.bindService(intent, serviceConnection.value, 1)) {
                    bindCallback.invoke(BindServiceEvent.BIND_SERVICE_FAIL)
                }
                return
            } catch (e2: Exception) {
                bindCallback.invoke(BindServiceEvent.BIND_SERVICE_FAIL)
                return
            }
        }
        LogUtil.debug("AITranslationHelper", "bindAITranslationService already connected")
        bindCallback.invoke(BindServiceEvent.BIND_SERVICE_SUCCESS)
    }

    /**
     * Example: with primary "A", secondary "B" and tertiary "C", "A" and "B" give 1, "C" gives 2
     * and "D" gives 0. A null name never matches, and if the primary and tertiary names are equal
     * the result is 1 because it is checked first.
     */
    fun getTargetType(targetName: String): Int {
        if (targetName == primaryTargetName || targetName == secondaryTargetName) {
            return 1
        }
        return if (targetName == tertiaryTargetName) 2 else 0
    }


    companion object {
        val instance: TranslationHelper by lazy { TranslationHelper(AppContextHolder.context) }

        fun sendTranslationAppStatus(helper: TranslationHelper, status: Int, type: Int) {
            // Type 0 means the activity is not a target, so nothing is sent and no state changes.
            if (type == 0) {
                LogUtil.warn("AITranslationHelper", "no target activity enter or exit")
                return
            }
            helper.translationAppActive = status == 1
            if (helper.pendingStatusFuture != null) {
                // Cancelling completes the old future with a CancellationException, so its
                // exceptionally handler runs; the true flag has no effect on a CompletableFuture.
                helper.pendingStatusFuture!!.cancel(true)
            }
            LogUtil.debug("AITranslationHelper", "sendTranslationAppStatus start status = $status,type = $type")
            // deviceAddress is passed as it is, even when it is null.
            helper.pendingStatusFuture = EarphoneRepository.getInstance().sendCommandAsync(status, type, helper.deviceAddress)

            if (helper.pendingStatusFuture != null) {
                // A result is only logged.
                val consumer: (Any?) -> Unit = { result ->
                    LogUtil.debug("AITranslationHelper", "sendTranslationAppStatus result = $result")
                }

                // A successful result is only logged. A failure goes through
                // ResultConverterFunction(10), and the chain then completes with null.
                helper.pendingStatusFuture?.thenAccept(ActionConsumer(consumer, 10))?.exceptionally { ResultConverterFunction(10).apply(it); null }
            }
        }
    }
}
