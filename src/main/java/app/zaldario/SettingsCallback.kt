package app.zaldario

import com.oplus.melody.R
import A3.N_2
import A3.x_2
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.preference.Preference
import app.device2.AISummaryFragment
import app.guide.GuideFragment
import app.melody.FastClickUtils
import app.melody.PrivacyPreferences
import app.record.RecordModeFragment
import app.soundsettings.SoundSettingsFragment
import app.widget.SwitchHelper
import app.util.convert.D_2
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.garberex.appcompat.preference.COUIRecommendedPreference
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.zenmode.ZenModeRepository
import com.oplus.melody.ui.component.control.CustomLongPressPreferenceFragment
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import com.oplus.melody.ui.component.detail.about.NetworkView
import com.oplus.melody.ui.component.detail.adaptiveear.AdaptiveEarItem
import com.oplus.melody.ui.component.detail.adaptivevolume.AdaptiveVolumeItem
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.AutoFirmwareUpdateItem
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.FirmwareUpgradeActivity
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel
import com.oplus.melody.ui.component.detail.questiontips.QuestionTipsItem
import com.oplus.melody.ui.component.detail.swiftpair.SwiftPairItem
import com.oplus.melody.ui.component.detail.vocalenhance.VocalEnhanceSwitchItem
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistFragment
import com.oplus.melody.ui.widget.MelodyRadioPreference
import com.oplus.melody.ui.widget.sound.MelodyColorNumberPicker
import soundplay.PlayerController
import java.io.IOException

// Shared listener; [kind] selects which callback body runs for [target].
class SettingsCallback(
    @JvmField val target: Any,
    @JvmField val kind: Int
) :
    Preference.OnPreferenceChangeListener, MelodyColorNumberPicker.OnValueChangeListener,
    f0.q_2.a_2<Any?>, COUIRecommendedPreference.a_2,
    NetworkView.OnActionListener, Preference.OnPreferenceClickListener, o.a_2<Any?, Any?>,
    e.a_2<Any?>, x0.f_2.h.a_2<x0.f_2.b_2>, SwitchHelper.OnSwitchChangeListener,
    COUIPageIndicator.a_2 {

    /**
     * All arguments except loadData are ignored, and kind is fixed at 6, which invoke() sends to
     * its else branch.
     */
    constructor(
        event: l0.b_2.a_2,
        loadInfo: u0.o_2,
        loadData: u0.r_2,
        error: IOException,
        canceled: Boolean
    ) : this(loadData, 6)

    override fun a(index: Int, group: D_2, supports: IntArray): N_2<x0.f_2.b_2> {
        val builder = x_2.a_2<x0.f_2.b_2>()
        for (item in 0 until group.a) {
            // Adds one entry for each item from 0 until group.a. supports must hold at least
            // group.a values, or indexing throws.
            builder.c(x0.f_2.b_2(index, group, item, target as x0.f_2.d_2, supports[item]))
        }
        return builder.f()
    }

    override fun apply_2(t: Any?): Any? {
        val whitelistConfigDTO = t as WhitelistConfigDTO?
        val isAiSummaryEnable = whitelistConfigDTO?.function?.run {
            control?.any { control ->
                control.action == 3
            }
        }
        if (isAiSummaryEnable == true) {
            (target as AISummaryFragment).mAISummarySwitchPreference
                .setSummary(R.string.melody_common_summary_ear_hearsafe_state_on_v2)
        }
        return Unit
    }

    override fun b(view: View) {
        QuestionTipsItem.handleTipClick(target as QuestionTipsItem, view)
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // Kinds other than 0, 11, 13 and 17 all go to VocalEnhanceSwitchItem, so target must then
        // be a DetailMainViewModel.
        when (kind) {
            0 -> {
                val booleanValue = newValue as Boolean
                val customLongPressFragment: CustomLongPressPreferenceFragment =
                    target as CustomLongPressPreferenceFragment
                val preferenceCategory = customLongPressFragment.preferenceGroup
                // Returning false rejects the change. Unchecking a radio item never reaches the
                // loop.
                if (preferenceCategory == null || !booleanValue) {
                    return false
                }
                val count = preferenceCategory.preferenceCount
                var i10 = 0
                while (i10 < count) {
                    // Every child must be a MelodyRadioPreference or the cast throws. All other
                    // items are unchecked so only one stays selected, and the chosen key goes into
                    // deviceAddress.
                    val item1 = preferenceCategory.getPreference(i10) as MelodyRadioPreference
                    if (item1 != preference) {
                        item1.setChecked(false)
                    } else {
                        customLongPressFragment.viewModel?.deviceAddress = item1.key
                    }
                    i10++
                }
                val zaldaRioCustomViewBean = customLongPressFragment.viewModel
                val mutableLiveData = zaldaRioCustomViewBean?.firstOptionSelected
                // firstOptionSelected is true only when the chosen preference has order 0.
                mutableLiveData?.updateValue(preference.order == 0)
                LogUtil.debug(
                    "CustomLongPressPreferenceFragment",
                    "preferenceChange position:" + preference.order + " key:" + preference.key
                )
                return true
            }

            11 -> return AdaptiveEarItem.handlePreferenceChange(target as AdaptiveEarItem, preference, newValue)
            13 -> return AdaptiveVolumeItem.handlePreferenceChange(target as AdaptiveVolumeItem, preference, newValue)
            17 -> return SwiftPairItem.handlePreferenceChange(target as MoreSettingViewModel, preference, newValue)
            else -> return VocalEnhanceSwitchItem.handlePreferenceChange(
                target as DetailMainViewModel,
                preference,
                newValue
            )
        }
    }

    override fun e(position: Int) {
        (target as GuideFragment).viewPager.setCurrentItem(position)
    }

    override fun g(t: Any?) {
        val result = t as ActivityResult
        LogUtil.debug("FirmwareUpgradeActivity", "onActivityResult result = $result")
        val resultCode = result.resultCode
        val activity = target as FirmwareUpgradeActivity
        // Result code 1, or debug mode, starts the upgrade. Any other result closes the activity.
        if (resultCode == 1 || PrivacyPreferences.isDebugMode()) {
            activity.startUpgrade()
            return
        }
        activity.finish()
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        var z = true
        when (kind) {
            12 -> {
                // Fast repeated clicks are dropped and reported as not handled.
                if (FastClickUtils.isFastClick(0)) {
                    z = false
                } else {
                    val fragment = target as SoundSettingsFragment
                    LogUtil.debug(
                        "SoundSettingsFragment",
                        "OnPreferenceClickListener mCleanState = " + fragment.mCleanState
                    )
                    val cleanEvent = fragment.mCleanState
                    // Clean only when no clean is already running.
                    if ((cleanEvent == null || cleanEvent.cleanState != 1) && fragment.hasCache) {
                        if (fragment.viewModel != null) {
                            val controller = PlayerController.getInstance().mediaController
                            controller?.v()
                        }
                        if (fragment.viewModel != null) {
                            val address = fragment.mDeviceAddress
                            val productId = fragment.mProductId
                            val deviceName = fragment.mDeviceName
                            // The current media id is cleared both in the player and in the stored
                            // preference, so neither keeps the old id after the clean.
                            PlayerController.getInstance().setCurrentMediaId(null)
                            ZenModeRepository.getInstance().cleanSoundCache(address, productId, deviceName)
                        }
                        // This write runs even when mViewModel is null, as long as the clean
                        // condition holds.
                        PrivacyPreferences.getSharedPreferences("melody-model-settings").edit()
                            .putString("sound_settings_current_media_id", null)
                            .apply()
                    }
                }
                return z
            }

            15 -> return AutoFirmwareUpdateItem.handlePreferenceClick(target as AutoFirmwareUpdateItem, preference)
            else -> {
                (target as VoiceAssistFragment).updateSetting("enable_full_duplex", true)
                // Any kind other than 12 and 15 enables full duplex on VoiceAssistFragment and
                // reports the click as handled.
                return true
            }
        }
    }

    override fun onSwitchChanged(b: Boolean) {
        val context: RecordModeFragment = target as RecordModeFragment
        // Modes are reset only when updateRecordModeCategoryVisibleState returns true. Modes 0 and
        // 1 both select HD and 2 selects immersive. Other values leave both switches unchanged.
        if (context.updateRecordModeCategoryVisibleState(
                context.binauralRecordPreference.isChecked,
                b
            )
        ) {
            val recordMode = PrivacyPreferences.getHeadsetRecordMode(context.deviceMac)
            if (recordMode == 0 || recordMode == 1) {
                context.hdModePreference.setChecked(true)
                context.immersiveModePreference.setChecked(false)
            } else if (recordMode == 2) {
                context.hdModePreference.setChecked(false)
                context.immersiveModePreference.setChecked(true)
            }
        }
    }

    override fun invoke(o: Any?) {
        // Kinds 2 and 3 dispatch to c0 targets. Any other kind, including 6 from the secondary
        // constructor, expects o as l0.b_2 and target as u0.r_2.
        when (this.kind) {
            2 -> (o as c0.x_2.c_2).w(target as c0.b_2)
            3 -> (o as c0.x_2.c_2).q0((target as k0.y_2.a_2).`this$0`.O)
            else -> (o as l0.b_2).d(target as u0.r_2)
        }
    }
}
