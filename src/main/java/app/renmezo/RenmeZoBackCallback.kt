/*
 * Back-press callback that, while enabled, takes the system back event and only logs it, so the
 * default back handling does not run.
 */
package app.renmezo

import androidx.activity.OnBackPressedCallback
import com.oplus.melody.common.util.LogUtil

private const val TAG = "m_bt_le.RenmeZoDialogHelper"

/**
 * @FileDescription 处理LeAudio系统返回相关逻辑
 */
internal class RenmeZoBackCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        LogUtil.d(TAG, "checkAndShowInitLoadingDialog, KEYCODE_BACK.")
    }
}
