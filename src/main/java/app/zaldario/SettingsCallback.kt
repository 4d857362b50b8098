/*
 * Routes several listener interfaces through one class. Each callback casts target to the type it
 * expects, and for preference changes and clicks, kind picks the branch. A mismatched target and
 * kind fails with ClassCastException at the first cast. Most branches hand off to static helpers
 * on the target's class, while the long-press and sound-cache branches do the work inline.
 */
package app.zaldario

import android.view.View
import androidx.activity.result.ActivityResult
import androidx.preference.Preference
import app.guide.GuideFragment
import app.melody.FastClickUtils
import app.melody.PrivacyPreferences
import app.soundsettings.SoundSettingsFragment
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.garberex.appcompat.preference.COUIRecommendedPreference
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.zenmode.ZenModeRepository
import com.oplus.melody.ui.component.control.CustomLongPressPreferenceFragment
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import com.oplus.melody.ui.component.detail.adaptiveear.AdaptiveEarItem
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

// Shared listener; [kind] selects which callback body runs for [target].
class SettingsCallback(
    @JvmField val target: Any,
    @JvmField val kind: Int
) :
    Preference.OnPreferenceChangeListener, MelodyColorNumberPicker.OnValueChangeListener,
    COUIRecommendedPreference.OnItemClickListener, Preference.OnPreferenceClickListener,
    COUIPageIndicator.OnDotClickListener {

    /**
     * Assumes target is a QuestionTipsItem whatever kind is.
     */
    override fun b(view: View) {
        QuestionTipsItem.handleTipClick(target as QuestionTipsItem, view)
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // Kinds other than 0, 11 and 17 all go to VocalEnhanceSwitchItem, so target must then
        // be a DetailMainViewModel.
        when (kind) {
            0 -> {
                // Kind 0 behaves as a radio group, so newValue must be a Boolean.
                val booleanValue = newValue as Boolean
                val customLongPressFragment: CustomLongPressPreferenceFragment =
                    target as CustomLongPressPreferenceFragment
                val preferenceCategory = customLongPressFragment.preferenceGroup
                // Returning false rejects the change, so an attempt to uncheck, or a missing
                // group, leaves the checked state as it was.
                if (preferenceCategory == null || !booleanValue) {
                    return false
                }
                val count = preferenceCategory.preferenceCount
                var i10 = 0
                while (i10 < count) {
                    // Every child must be a MelodyRadioPreference or this cast throws; all but the
                    // selected one are unchecked.
                    val item1 = preferenceCategory.getPreference(i10) as MelodyRadioPreference
                    if (item1 != preference) {
                        item1.setChecked(false)
                    } else {
                        customLongPressFragment.viewModel?.deviceAddress = item1.key
                    }
                    i10++
                }
                val zaldaRioCustomViewBean = customLongPressFragment.viewModel
                val mutableLiveData = zaldaRioCustomViewBean?.booleanLiveData
                // Posts true only when the chosen preference has order 0; order 2, for example,
                // posts false.
                mutableLiveData?.updateValue(preference.order == 0)
                LogUtil.debug(
                    "CustomLongPressPreferenceFragment",
                    "preferenceChange position:" + preference.order + " key:" + preference.key
                )
                return true
            }

            11 -> return AdaptiveEarItem.handlePreferenceChange(target as AdaptiveEarItem, preference, newValue)
            17 -> return SwiftPairItem.handlePreferenceChange(target as MoreSettingViewModel, preference, newValue)
            else -> return VocalEnhanceSwitchItem.handlePreferenceChange(
                target as DetailMainViewModel,
                preference,
                newValue
            )
        }
    }

    /**
     * A dot click moves the guide's pager to that page; target must be a GuideFragment.
     */
    override fun e(position: Int) {
        (target as GuideFragment).viewPager.setCurrentItem(position)
    }

    /**
     * Takes an ActivityResult typed as Any. Result code 1, or any result in debug mode, starts the
     * upgrade; anything else finishes the activity.
     */
    fun g(t: Any?) {
        val result = t as ActivityResult
        LogUtil.debug("FirmwareUpgradeActivity", "onActivityResult result = $result")
        val resultCode = result.resultCode
        val activity = target as FirmwareUpgradeActivity
        if (resultCode == 1 || LogUtil.isDebugMode()) {
            activity.startUpgrade()
            return
        }
        activity.finish()
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Only the fast double-click guard clears this, so kind 12 returns false just for a click
        // that comes too soon after the last.
        var z = true
        when (kind) {
            12 -> {
                if (FastClickUtils.isFastDoubleClick(0)) {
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
                            // Playback is stopped before the media list is nulled and the cache is
                            // cleaned.
                            val controller = PlayerController.getInstance().controller
                            controller?.stop()
                        }
                        if (fragment.viewModel != null) {
                            val address = fragment.mDeviceAddress
                            val productId = fragment.mProductId
                            val deviceName = fragment.mDeviceName
                            PlayerController.getInstance().mediaItems.value = null
                            ZenModeRepository.getInstance().cleanSoundCache(address, productId, deviceName)
                        }
                        // The stored current media id is cleared even when viewModel is null.
                        PrivacyPreferences.getPreferences("melody-model-settings").edit()
                            .putString("sound_settings_current_media_id", null)
                            .apply()
                    }
                }
                return z
            }

            15 -> return AutoFirmwareUpdateItem.handlePreferenceClick(target as AutoFirmwareUpdateItem, preference)
            else -> {
                (target as VoiceAssistFragment).updateSetting("enable_full_duplex", true)
                // Any kind other than 12 and 15 lands here, enables full duplex on a
                // VoiceAssistFragment target and consumes the click.
                return true
            }
        }
    }
}
