package meeting.assist

import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import app.about.CallbackConsumer
import app.async.LiveDataHelper
import app.async.ThreadUtils
import app.channelswitch.CallbackDispatcher
import app.channelswitch.SwitchCallback
import app.earphone.BaseActivity
import app.earphone.PreferenceListFragment
import app.melody.PreferenceCallback
import app.settings.SettingsStore
import analytics.EarphoneDtoFunction
import com.garberex.appcompat.preference.COUISwitchPreference
import com.heytap.headset.R
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.widget.MelodyCOUIButtonPreference
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import com.oplus.melody.ui.widget.MelodyTipsCOUIPreference
import java.util.Objects
import java.util.concurrent.CompletableFuture

/**
 * 会议助手页面
 */
internal class MeetingAssistFragment : PreferenceListFragment() {

    @JvmField
    var meetingPreference: MelodyCOUIButtonPreference? = null
    @JvmField
    var micControlSwitch: COUISwitchPreference? = null
    private var installState: Int = -1

    private var deviceAddress: String? = null
    private var pendingRequest: CompletableFuture<SetCommandStatusDTO>? = null
    private var viewModel: DetailMainViewModel? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.melody_ui_meeting_assist_preference)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity is BaseActivity) {
            activity.setSupportActionBar(view.findViewById(R.id.toolbar))
            val actionBar: ActionBar? = activity.getSupportActionBar()
            if (actionBar != null) {
                actionBar.show()
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setTitle(R.string.melody_ui_tencent_meeting_title)
            }
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        if (TextUtils.equals("key_mic_control_switch", preference.getKey())) {
            val checked: Boolean = (preference as COUISwitchPreference).isChecked()
            // Cancel the previous toggle's request first, so a stale result cannot overwrite the
            // switch after a newer tap.
            pendingRequest?.cancel(true)
            // viewModel is set only after onCreate finds a device address, so with no address no
            // command is sent and pendingRequest stays null.
            pendingRequest = if (viewModel != null) EarphoneRepository2.getInstance().setSwitchStatus(deviceAddress, 52, checked) else null
            // The completion updates the preference, so it runs on the main executor rather than
            // the repository's thread.
            pendingRequest?.whenCompleteAsync(CallbackConsumer(PreferenceCallback(this, checked, 2), 8), ThreadUtils.Holder.MAIN_EXECUTOR)
        }
        return super.onPreferenceTreeClick(preference)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val addr = IntentUtils.getStringExtra(activity?.getIntent(), "device_mac_info")
        // Without an address the fragment stays inert: no preferences are looked up, viewModel
        // stays null and nothing is observed.
        if (addr == null) {
            LogUtil.w("MeetingAssistFragment", "onCreate, addr is null")
            return
        }
        deviceAddress = addr
        setHasOptionsMenu(true)
        SettingsStore(getContext(), 1).setEnabled(true)

        meetingPreference = findPreference("key_tencent_meeting") as MelodyCOUIButtonPreference?
        micControlSwitch = findPreference("key_mic_control_switch") as COUISwitchPreference?
        val voiceEnhanceSetting: MelodyTipsCOUIPreference? = findPreference("key_voice_enhance_setting")
        Objects.toString(voiceEnhanceSetting)
        val state = pkgInstallState()
        installState = state
        updateInstallBtn(state)
        viewModel = ViewModelProvider(this).get(DetailMainViewModel::class.java)
        // deviceAddress was assigned above in this method, so the non-null assertion holds here.
        LiveDataHelper.mirror(LiveDataHelper.map(EarphoneRepository2.getInstance().getEarphoneState(deviceAddress!!)) { EarphoneDtoFunction(27).apply(it) }).observe(this, SwitchCallback(this, 27)::invoke)
        viewModel?.observeConnectionState(deviceAddress!!)?.observe(this, CallbackDispatcher(this, 23)::invoke)
    }

    override fun onResume() {
        super.onResume()
        val state = pkgInstallState()
        LogUtil.w("MeetingAssistFragment", "onResume, old: $installState, installState: $state")
        // Refresh only when the state changed, e.g. after returning from the store having
        // installed or updated the app.
        if (installState != state) {
            installState = state
            updateInstallBtn(state)
        }
    }

    /**
     * 安装状态
     * 0：已安装
     * 1：未安装
     * 2：版本不满足
     */
    private fun pkgInstallState(): Int {
        // Result is 0, 1 or 2 as listed above; -1 in the field means not yet read.
        var installState = 0
        val versionName = DeviceFeatureUtils.getVersionName(AppContextHolder.context, "com.tencent.wemeet.app")
        // A null or empty version name means the package is not installed.
        if (TextUtils.isEmpty(versionName)) {
            installState = 1
        } else if (DeviceFeatureUtils.compareVersions("3.34.0.0", versionName) < 0) {
            installState = 2
        }
        LogUtil.d("MeetingMicController", "pkgInstallState, result=" + installState + ", " + ("MUTE_SUPPORT_VER=" + "3.34.0.0" + ", versionName=" + versionName), null)
        return installState
    }

    private fun updateInstallBtn(installState: Int) {
        LogUtil.i("MeetingAssistFragment", "updateInstallBtn, meeting pkgInstallState: $installState, meetingPreference: $meetingPreference")
        meetingPreference?.let {
            // States 1 and 2 both show the button and differ only in its label.
            if (installState > 0) {
                it.setButtonText(if (installState == 2) getResources().getString(R.string.melody_ui_meeting_version_not_supported) else getResources().getString(R.string.melody_ui_meeting_to_download))
                it.setButtonVisible(true)
                it.setSelectable(true)
                it.buttonClickListener = InstallButtonListener(this)
            } else {
                it.setButtonVisible(false)
                it.setSelectable(false)
            }
        }
        // The mic control switch is shown only in state 0.
        micControlSwitch?.setVisible(installState == 0)
    }

}
