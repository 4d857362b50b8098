/*
 * Keeps process-wide per-address maps of game sound mutex state and one shared notice dialog.
 * isLowLatencyDisabled answers from mutexStates, but only inside the two headset app packages.
 * showMutexNoticeDialog builds the dialog on first use, then on each call picks title and message
 * from the mutex type and shows it. Button clicks go to GameSoundMutexClickListener and
 * ClickDispatcher, both given the caller's MutexCallback.
 */
package app.gamemode

import com.oplus.melody.R
import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.callbacks2.ClickDispatcher
import app.recycler.AlertDialogBuilder
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.component.detail.gamemode.GameSetViewModel
import java.util.concurrent.ConcurrentHashMap

/**
 * 游戏音效互斥处理：互斥提示弹窗及各设备的互斥状态缓存
 */
public object GameSoundMutexHelper {
    private const val TAG = "GameSoundMutexHelper"

    @JvmField
    val lowLatencyStates: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    // key = 设备地址: value = 互斥状态
    @JvmField
    val mutexStates: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    @JvmField
    val mutexTypes: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    @JvmField
    val noticeShown: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    // 避免重复创建弹窗
    @JvmField
    var noticeDialog: AlertDialog? = null

    /**
     * 判断游戏音效是否和游戏低延迟互斥，仅在耳机应用中查询
     */
    @JvmStatic
    public fun isLowLatencyDisabled(address: String?): Boolean {
        val packageNames = DeviceFeatureUtils.packageNames
        // In any other app package the answer is false, whatever mutexStates holds.
        if ("com.heytap.headset" != AppContextHolder.context.getPackageName() &&
            "com.oneplus.twspods" != AppContextHolder.context.getPackageName()
        ) {
            return false
        }
        // An address with no entry in the map counts as not disabled.
        return mutexStates.get(address) ?: false
    }

    /**
     * 处理游戏音效互斥弹窗显示逻辑
     *
     * @param address 设备地址
     * @param mutexType 与游戏音效互斥的内容类型
     */
    @JvmStatic
    public fun showMutexNoticeDialog(
        context: Context,
        viewModel: GameSetViewModel,
        address: String,
        lowLatencyDisabled: Boolean,
        mutexType: Int,
        callback: MutexCallback?,
    ) {
        LogUtil.e(
            TAG,
            "dealMutexNoticeDialog, address: " + address + ", lowLatencyDisabled: " + lowLatencyDisabled + " mutexType: " + mutexType,
            null,
        )
        // Only the first call builds the dialog, so its buttons keep that call's view model,
        // address, flag, mutex type and callback; later calls reuse it and change only title and
        // message.
        if (noticeDialog == null) {
            noticeDialog =
                AlertDialogBuilder(context)
                    .setPositiveButton(
                        R.string.melody_ui_detail_gameset_sound_disable_mutex_close_all,
                        GameSoundMutexClickListener(
                            viewModel,
                            address,
                            lowLatencyDisabled,
                            mutexType,
                            callback,
                        ),
                    )
                    .setNegativeButton(
                        R.string.melody_ui_detail_gameset_sound_disable_mutex_cancel,
                        ClickDispatcher(callback, 6),
                    )
                    .setCancelable(false)
                    .create()
        }
        var message: String
        var title: Int
        // Types 1 and 3 share the 3D texts, 4 gets the ultra-low-latency texts, and any other
        // value, such as 0 or 2, falls back to the generic mutex texts.
        if (mutexType == 1 || mutexType == 3) {
            title = R.string.melody_ui_detail_gameset_sound_disable_mutex_notice_title_3d
            message =
                context.getResources().getString(
                    R.string.melody_ui_detail_gameset_sound_disable_mutex_notice_message_3d,
                )
        } else if (mutexType == 4) {
            title =
                R.string.melody_ui_detail_gameset_sound_not_support_ultra_low_latency_notice_title
            message =
                context.getResources().getString(
                    R.string.melody_ui_detail_gameset_sound_not_support_ultra_low_latency_notice_message,
                )
        } else {
            title = R.string.melody_ui_detail_gameset_sound_disable_mutex_notice_title
            message =
                context.getResources().getString(
                    R.string.melody_ui_detail_gameset_sound_disable_mutex_notice_message,
                )
        }
        // Title and message are set before every show, so the reused dialog matches the current
        // mutexType.
        noticeDialog?.setTitle(title)
        noticeDialog?.setMessage(message)
        noticeDialog?.show()
    }

    /**
     * Passed to both dialog buttons: the positive one through GameSoundMutexClickListener, the
     * negative one through ClickDispatcher.
     */
    public interface MutexCallback {
        public fun onCancel()

        public fun onConfirm()
    }
}
