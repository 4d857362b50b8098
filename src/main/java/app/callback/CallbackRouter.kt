/*
 * One listener class serves many screens: it implements several callback and function interfaces,
 * and each instance is built with a fixed kind and a target. Inside each callback, a when on kind
 * picks the behaviour and casts target to the type that behaviour needs. onEvent,
 * onPreferenceClick, apply and onPreferenceChange branch on kind, while i and onDismiss ignore it.
 * Kinds with no explicit branch fall to defaults: onEvent does nothing, onPreferenceClick returns
 * false, apply queries the repository and onPreferenceChange hands off to LongPowerItem. If the
 * target does not match the type the chosen branch expects, the cast throws ClassCastException
 * when the callback fires.
 */
package app.callback

import androidx.appcompat.app.AppCompatActivity
import androidx.arch.core.util.Function
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.TwoStatePreference
import app.async.ThreadUtils
import app.headset.codec.CodecInfo
import app.quaverex.EventSource
import ui.multidevice.ConfirmDialogFragment
import ui.multidevice.MultiConnectFragment
import ui.multidevice.SwitchRevertCallback
import app.melody.PrivacyPreferences
import screen.ScreenStateMonitor
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.preference.COUIButtonPreference
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.widget.MelodyCOUIButtonPreference
import com.oplus.melody.model.repository.earphone.BoxCoverActionDTO
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.repository.earphone.EarphoneRepository
import com.oplus.melody.ui.component.detail.dress.PersonalDressActivity
import com.oplus.melody.ui.component.detail.dress.PersonalDressFunctionFragment
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditFragment
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditViewModel
import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem
import com.oplus.melody.ui.component.detail.diagnostic.DiagnosticItem
import com.oplus.melody.ui.component.detail.fitdetection.FitDetectionItem
import com.oplus.melody.ui.component.detail.freedialog.FreeDialogItem
import com.oplus.melody.ui.component.detail.highaudio.HighAudioPreferenceFragment
import com.oplus.melody.ui.component.detail.highaudio.HighAudioViewModel
import com.oplus.melody.ui.component.detail.longpower.LongPowerItem
import com.oplus.melody.ui.widget.MelodyRadioPreference

/**
 * Shared callback implementation. [kind] selects the behaviour, [target] is the object it acts on.
 */
class CallbackRouter : EventSource.Listener, Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener, COUIBottomSheetDialogFragment.OnDismissListener,
        Function<Any?, Any?>, COUIButtonPreference.OnButtonClickListener {

    /**
     * Set once in the constructor, so an instance always takes the same branch of every when
     * below.
     */
    @JvmField
    val kind: Int

    /**
     * Each branch casts this to its own type, so a wrong pairing with kind fails only at callback
     * time.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }

    /**
     * Only kinds 0 and 8 react; every other kind makes this a no-op.
     */
    override fun onEvent() {
        when (kind) {
            0 -> {
                val target = this.target as DiagnosticItem
                DiagnosticItem.handleEvent(target)
            }
            8 -> {
                val target = this.target as FitDetectionItem
                FitDetectionItem.handleEvent(target)
            }
        }
    }

    /**
     * Ignores kind and forwards to the preference's own button listener; if none is set, the click
     * is dropped.
     */
    override fun i() {
        val target = this.target as MelodyCOUIButtonPreference
        val listener = target.onButtonClickListener
        if (listener != null) {
            listener.onButtonClick(target)
        }
    }

    /**
     * Returns true only for kinds 1 and 17, which marks the click as handled; any other kind
     * returns false.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        return when (kind) {
            1 -> {
                val target = this.target as PersonalDressFunctionFragment
                // Both branches need the hosting activity to be a PersonalDressActivity; only the
                // route differs, chosen by carouselEnabled.
                if (target.carouselEnabled) {
                    val activity = target.requireActivity() as PersonalDressActivity
                    activity.navigateTo("/ui/carousel_dress")
                } else {
                    val activity = target.requireActivity() as PersonalDressActivity
                    activity.navigateTo("/ui/carousel_dress_edit")
                }
                true
            }
            17 -> {
                // The add-new-device row of the multi-connect page opens the system's Bluetooth
                // settings, where a new device is paired.
                val target = this.target as androidx.fragment.app.Fragment
                target.startActivity(android.content.Intent("android.settings.BLUETOOTH_SETTINGS"))
                true
            }
            else -> false
        }
    }

    /**
     * Ignores kind; the target must be an EqualizerItem.
     */
    override fun onDismiss() {
        val target = this.target as EqualizerItem
        EqualizerItem.handleDismiss(target)
    }

    /**
     * The return type depends on kind: kind 6 yields a Boolean, kind 15 a CodecInfo, and any other
     * kind whatever queryByAddress returns.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            6 -> {
                val state = input as ScreenStateMonitor.ScreenState
                // Any state but SCREEN_OFF maps to true; SCREEN_OFF maps to false.
                state != ScreenStateMonitor.ScreenState.SCREEN_OFF
            }
            15 -> {
                val realValue1 = input as EarphoneDTO
                val codecType = realValue1.codecType
                val target = this.target as HighAudioViewModel
                target.codecType = codecType
                // Only the value 1 counts as opened; 0, 2 or any other value gives false.
                val hiResOpened = realValue1.highToneQualityStatus == 1
                target.hiResOpened = hiResOpened
                // status takes a snapshot only from the first EarphoneDTO; later inputs refresh
                // codecType and hiResOpened but leave status untouched.
                if (!target.initialized) {
                    val status = target.status
                    status.codec = target.codecType
                    status.hiResOpened = hiResOpened
                    target.initialized = true
                }
                LogUtil.i("HighAudioViewModel", "getHiResStatus: " + target.codecType + " " + hiResOpened)
                CodecInfo(realValue1)
            }
            else -> {
                val target = this.target as EarphoneRepository
                // The nullable cast lets a null input through, so queryByAddress then receives a
                // null address.
                val realValue0 = input as BoxCoverActionDTO?
                val macAddress = realValue0?.macAddress
                target.queryByAddress(macAddress)
            }
        }
    }

    /**
     * The Boolean result decides whether the preference keeps the new value.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        return when (kind) {
            2 -> {
                // A kind 2 change under any other key is still accepted (true) but updates
                // nothing.
                if (preference.key == "carousel_dress_update_cycle") {
                    val target = this.target as CarouselDressEditFragment
                    // Starts at 0, so a value matching none of the three strings also selects mode
                    // 0; a match on the second string gives 1.
                    var mode = 0
                    if (newValue == target.getString(2131886564)) {
                        mode = 0
                    } else if (newValue == target.getString(2131886563)) {
                        mode = 1
                    } else if (newValue == target.getString(2131886565)) {
                        mode = 2
                    }
                    val viewModel: CarouselDressEditViewModel? = target.viewModel
                    // With no view model, the change is still accepted but not recorded.
                    if (viewModel != null) {
                        viewModel.updateCycle.setValue(mode)
                    }
                }
                true
            }
            10 -> {
                val target = this.target as FreeDialogItem
                FreeDialogItem.handlePreferenceChange(target, preference, newValue)
            }
            11 -> {
                val target = this.target as MultiConnectFragment
                val realValue0 = newValue as Boolean
                // When no reboot is needed, the switch is written at once; otherwise a
                // confirmation dialog is shown first.
                if (target.noNeedReboot) {
                    val address = target.deviceMac
                    // Writes directly without asking; failures are logged (ResultMapper 4).
                    EarphoneRepository.getInstance().setFunctionSwitch(address, 17, realValue0)
                        .thenAcceptAsync(app.hearing.EventDispatchConsumer(target, realValue0, 1), ThreadUtils.ExecutorHolder.executor)
                        .exceptionally(app.hearing.ResultMapper(4) as java.util.function.Function<Throwable, Void>)
                } else {
                    // If the fragment is detached and activity is null, no dialog appears, yet the
                    // change is still accepted below.
                    val activity = target.activity as AppCompatActivity?
                    if (activity != null) {
                        val fragmentManager: FragmentManager = activity.supportFragmentManager
                        // The tag lookup keeps a second dialog from stacking on one already
                        // showing; a toggle made meanwhile gets no dialog.
                        if (fragmentManager.findFragmentByTag("mutli_connect_dialog_tag") as DialogFragment? == null) {
                            val dialog = ConfirmDialogFragment()
                            dialog.alternate = realValue0
                            // The callback receives the fragment and the requested value.
                            dialog.listener = SwitchRevertCallback(target, realValue0)
                            dialog.show(fragmentManager, "mutli_connect_dialog_tag")
                            // Made non-cancelable, so the dialog can only be closed through its
                            // own buttons.
                            dialog.isCancelable = false
                        }
                    }
                }
                // Runs on every path, whether the write was direct, a dialog was shown or nothing
                // happened.
                PrivacyPreferences.clearAutoSwitchDialogFlag(target.deviceMac)
                // Returns true even while confirmation is pending, so the switch shows the new
                // state at once.
                true
            }
            14 -> {
                val realValue0 = newValue as Boolean
                val target = this.target as HighAudioPreferenceFragment
                val preferenceGroup: PreferenceGroup? = target.codecGroup
                var handled = false
                // Only checking a codec does anything; unchecking returns false and so rejects the
                // change.
                if (realValue0 && preferenceGroup != null) {
                    val size = preferenceGroup.preferenceCount
                    // Gives radio-group behaviour by unchecking every sibling; each child must be
                    // a MelodyRadioPreference or the cast throws.
                    for (i in 0 until size) {
                        val p: TwoStatePreference = preferenceGroup.getPreference(i) as MelodyRadioPreference
                        if (p != preference) {
                            p.isChecked = false
                        }
                    }
                    LogUtil.debug("HighAudioPreferenceFragment", "preferenceChange position:" + preference.order + " key:" + preference.key)
                    val viewModel = target.viewModel
                    // The preference's order, not its loop index, is what gets passed as the codec
                    // choice.
                    viewModel?.selectCodec(preference.order)
                    handled = true
                }
                handled
            }
            else -> {
                // Catches every kind not listed above (2, 10, 11, 14), which must then be paired
                // with a LongPowerItem target.
                val target = this.target as LongPowerItem
                LongPowerItem.handlePreferenceChange(target, preference, newValue)
            }
        }
    }
}
