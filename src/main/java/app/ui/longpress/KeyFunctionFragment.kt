package app.ui.longpress

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.TwoStatePreference
import app.about.CallbackConsumer
import app.async.ThreadUtils
import app.earphone.PreferenceListFragment
import app.melody.PreferenceCallback
import com.heytap.headset.R
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import java.util.concurrent.CompletableFuture

/**
 * The switch of LongPressVolumeFragment ("LongPressVolumeChildFragment"): long press on an earbud
 * changes the volume. A tap sends switch 53 (the long-press-volume status, as StatusConsumer reads
 * it back); PreferenceCallback 1 turns the switch back when the earphone refuses. The switch
 * follows the earphone's reported state.
 */
class KeyFunctionFragment : PreferenceListFragment() {
    @JvmField
    var longPressVolumeSwitch: TwoStatePreference? = null

    private var address: String? = null
    private var pendingRequest: CompletableFuture<SetCommandStatusDTO>? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.melody_ui_long_press_volume_preference)
        longPressVolumeSwitch = findPreference(KEY_SWITCH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val addr = IntentUtils.getStringExtra(activity?.intent, "device_mac_info")
        if (addr == null) {
            LogUtil.w(TAG, "onCreate, addr is null")
            return
        }
        address = addr
        EarphoneRepository2.getInstance().getEarphoneStateLiveData(addr).observe(this) { earphone ->
            if (earphone != null) {
                longPressVolumeSwitch?.isChecked = earphone.longPressVolume == 1
            }
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        val addr = address
        if (KEY_SWITCH == preference.key && addr != null) {
            val checked = (preference as TwoStatePreference).isChecked
            pendingRequest?.cancel(true)
            pendingRequest = EarphoneRepository2.getInstance().setSwitchStatus(addr, 53, checked)
            pendingRequest?.whenCompleteAsync(CallbackConsumer(PreferenceCallback(checked, this), 8), ThreadUtils.Holder.MAIN_EXECUTOR)
        }
        return super.onPreferenceTreeClick(preference)
    }

    companion object {
        private const val TAG = "LongPressVolumeChildFragment"
        private const val KEY_SWITCH = "key_long_press_volume_switch"
    }
}
