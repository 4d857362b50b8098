/*
 * Keeps process-wide state for an init loading dialog, a separate loading dialog and a hint
 * dialog, plus a timeout runnable tied to the init dialog. Dismissing the init dialog also cancels
 * that timeout on the main handler, so the two are always cleared together.
 */
package app.renmezo

import androidx.appcompat.app.AlertDialog
import app.async.ThreadUtils
import app.dispatch.DispatchRunnable
import app.headset.support.GeneralHelper
import app.dialog.AlertDialogBuilder
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil

private const val TAG = "m_bt_le.RenmeZoDialogHelper"

internal object RenmeZoDialogHelper {

    /**
     * 初始化页面弹窗
     */
    var initLoadingDialog: AlertDialog? = null

    /**
     * 特殊的Loading框
     */
    @JvmField var loadingDialog: AlertDialog? = null

    /**
     * Removed from the main handler and set to null whenever the init dialog is dismissed.
     */
    private var timeoutRunnable: DispatchRunnable? = null

    /**
     * A missing dialog counts as not showing, and the result is logged before it is returned.
     */
    fun isInitLoadingDialogShowing(): Boolean {
        val isShowing = initLoadingDialog?.isShowing ?: false
        GeneralHelper.logBoolean("isInitLoadingDialogShowing: ", TAG, isShowing)
        return isShowing
    }

    /**
     * Opened when this object is first used; mode 0 is Context.MODE_PRIVATE and the file name is
     * the package name plus "_preferences".
     */
    val preferences =
        AppContextHolder.context.getSharedPreferences(
            AppContextHolder.context.packageName + "_preferences", 0
        )

    @JvmStatic
    fun dismissInitLoadingDialog() {
        LogUtil.v(TAG, "dismissAudioInitLoadingDialog, showing: ${initLoadingDialog?.isShowing}")
        initLoadingDialog?.dismiss()
        initLoadingDialog = null
        // Removing the queued runnable keeps a pending timeout from firing after the dialog is
        // gone.
        timeoutRunnable?.let { ThreadUtils.getMainHandler().removeCallbacks(it) }
        timeoutRunnable = null
    }

    /** The hint dialog's builder (made once) and the hint dialog while it exists. */
    var dialogHolder: AlertDialogBuilder? = null
    var dialog: AlertDialog? = null
}
