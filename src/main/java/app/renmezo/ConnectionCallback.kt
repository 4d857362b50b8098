package app.renmezo

import android.app.Activity
import android.view.ViewGroup
import android.widget.ProgressBar
import app.detail4.DetailMainFragment
import app.dialog.AlertDialogBuilder
import app.noisereduction2.NoiseReductionChildModeManager
import com.oplus.melody.common.util.LogUtil

private const val TAG = "m_bt_le.RenmeZoDialogHelper"

/**
 * The completion (value, error) of two jobs; kind picks which:
 * - 0: the detail page's LE audio init check (address, activity, DetailMainFragment). A true value means the init
 *   loading dialog is due: it is shown and kept in RenmeZoDialogHelper, which dismisses it when the init commands
 *   finish or the page goes. The tree names no timeout for it, so it can be cancelled with back.
 * - 1: the expand animation of a noise reduction child item (NoiseReductionChildModeManager, container, view holder).
 */
class ConnectionCallback(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : (Any?, Any?) -> Any? {

    override fun invoke(value: Any?, error: Any?): Any? {
        when (kind) {
            0 -> {
                val address = first as String?
                val activity = second as Activity
                val fragment = third as DetailMainFragment
                if (error != null) {
                    LogUtil.w(TAG, "checkAndShowInitLoadingDialog failed, addr: " + LogUtil.maskAddress(address), error as Throwable)
                    return Unit
                }
                if (value != true || !fragment.isAdded || activity.isFinishing || activity.isDestroyed ||
                    RenmeZoDialogHelper.isInitLoadingDialogShowing()) {
                    return Unit
                }
                LogUtil.d(TAG, "checkAndShowInitLoadingDialog show, addr: " + LogUtil.maskAddress(address))
                RenmeZoDialogHelper.initLoadingDialog = AlertDialogBuilder(activity)
                    .setView(ProgressBar(activity))
                    .show()
            }
            else -> {
                val manager = first as NoiseReductionChildModeManager
                LogUtil.d("NoiseReductionChildModeManager", "whenComplete switch item from empty, mCurrentAnimType:" + manager.animType.get())
                // The expand is over; a collapse or switch started meanwhile has set its own type.
                manager.animType.compareAndSet(2, 0)
                (second as ViewGroup?)?.requestLayout()
            }
        }
        return Unit
    }
}
