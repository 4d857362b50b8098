package app.renmezo

import app.backpress.s_2
import com.oplus.melody.common.util.LogUtil

private const val TAG = "m_bt_le.RenmeZoDialogHelper"

/**
 * @FileDescription 处理LeAudio系统返回相关逻辑
 */
internal class RenmeZoBackCallback(enabled: Boolean) : s_2(enabled) {
    /**
     * A back press reaching this callback is only logged. Nothing else happens here.
     */
    override fun b() {
        LogUtil.d(TAG, "checkAndShowInitLoadingDialog, KEYCODE_BACK.")
    }
}
