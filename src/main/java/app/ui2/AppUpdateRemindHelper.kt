/*
 * Decides whether an app-update reminder may be shown for a device key and, if so, starts an
 * asynchronous check. Each early exit reports onDismiss(false) to a non-null callback. Otherwise
 * DeviceStateSupplier runs on the common fork-join pool, and UpdateReminderCallback, wrapped in
 * ConsumerDispatch, gets the outcome on the ThreadUtils executor.
 */
package app.ui2

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.async.ThreadUtils
import app.callback.ConsumerDispatch
import app.callbacks3.DeviceStateSupplier
import app.tasks.DismissCallback
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import java.util.concurrent.CompletableFuture

object AppUpdateRemindHelper {
    @JvmField
    var dialog: AlertDialog? = null

    @JvmStatic
    fun checkAndShowDialog(activity: FragmentActivity?, model: DetailMainViewModel?, callback: DismissCallback?, key: String?) {
        if (activity == null) {
            if (callback != null) {
                callback.onDismiss(false)
            }
            return
        }
        // Any non-zero dialog state means another dialog is up; a null model skips this check.
        if (model != null && model.getDialogState() != 0) {
            LogUtil.debug("AppUpdateRemindHelper", "checkAndShowDialog other dialog shown, flag: " + model.getDialogState())
            callback?.onDismiss(false)
            return
        }
        val d = dialog
        // A reminder still on screen blocks a second one for any key.
        if (d != null && d.isShowing) {
            LogUtil.debug("AppUpdateRemindHelper", "checkAndShowDialog dialog isShowing")
            callback?.onDismiss(false)
            return
        }
        CompletableFuture.supplyAsync(DeviceStateSupplier(key, 3))
            .whenCompleteAsync(ConsumerDispatch(UpdateReminderCallback(activity, model, callback, key), 27), ThreadUtils.ExecutorHolder.executor)
    }
}
