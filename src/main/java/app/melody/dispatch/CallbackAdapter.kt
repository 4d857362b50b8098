/*
 * Routes callbacks from Android preferences, activity results, dialogs, link spans, mapping
 * functions and value listeners to the screen objects that own them. One adapter holds an untyped
 * `target` and an integer `kind`. Each callback casts `target` to the type that its branch of
 * `kind` expects, so creating the adapter with a pairing that doesn't match throws
 * ClassCastException when the callback fires. Some callbacks ignore `kind` and always treat
 * `target` as one fixed type: link clicks, detection results, value results, dialog cancels and
 * `toggleHighAudio`.
 */
package app.melody.dispatch


import app.dispatch4.DressResultConsumer
import app.dialog.AlertDialogBuilder
import app.callbacks.FirmwareStateHolder
import app.gamemode.GameModeStateConsumer
import ui.zenmode.scene.ZenModeMainFragment
import app.guide.GuideFragment
import app.earphone.Router as RouteRequest
import app.earphone.Router as RouteManager
import screen.ScreenStateMonitor
import app.melody.PrivacyPreferences
import app.hearing2.WaveAnimationUpdateListener
import app.detail.preference.DropDetectionFragment

import ui.callback.DialogClickListener
import ui.callback.DialogDismissListener
import ui.callback.ZenModeFragment
import ui.span.LinkClickSpan

import app.hearing.HearingEnhancementDetectFragment
import app.hearing.ValueCallback

import android.animation.AnimatorSet
import android.animation.ValueAnimator

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.preference.Preference


import com.oplus.melody.btsdk.api.data.UpgradeStateInfo
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository
import com.oplus.melody.model.repository.firmware.FirmwareUpgradeStateDTO
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import com.oplus.melody.ui.component.detail.connectioninfo.DisconnectItem
import com.oplus.melody.ui.component.detail.dress.PersonalDressActivity
import com.oplus.melody.ui.component.detail.dress.PersonalDressFunctionFragment
import com.oplus.melody.ui.component.detail.fitdetection.FitDetectionItem
import com.oplus.melody.ui.component.detail.freedialog.FreeDialogItem
import com.oplus.melody.ui.component.detail.gamemode.GameModeItem
import com.oplus.melody.ui.component.detail.gamemode.GameSetFragment
import com.oplus.melody.ui.component.detail.hearingoptimize.HearingOptimizeItem
import com.oplus.melody.ui.component.detail.highaudio.HighAudioItem
import com.oplus.melody.ui.component.detail.highaudio.HighAudioPreferenceFragment
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel
import com.oplus.melody.ui.component.detail.weardetection.ChannelSwitchItem
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity
import com.heytap.headset.view.VoiceWaveView
import com.oplus.melody.ui.widget.MelodyRadioPreference



/**
 * The kinds handled are 1, 7, 18, 19 and 20 in `onPreferenceChange`, with any other kind treated
 * as high audio; 2 in `apply`, with any other kind treated as screen state; 4 in
 * `onActivityResult`, with any other kind treated as the guide; and 0, 3, 14 and 16 in
 * `onPreferenceClick`. The same `kind` can therefore mean different things in different callbacks.
 */
class CallbackAdapter(val target: Any, val kind: Int) : Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener, Function<Any?, Any?>, ActivityResultCallback<Any?>, LinkClickSpan.ClickListener,
    HearingEnhancementActivity.FetchResourceCallback, ValueCallback<Any?>, android.content.DialogInterface.OnCancelListener {

    /** Kind 8: the drop-detection permission dialog was cancelled; it only closes. */
    override fun onCancel(dialog: android.content.DialogInterface) {
        LogUtil.d("DropDetectionFragment", "permission dialog cancel, kind=$kind")
    }

    override fun onLinkClicked() {
        // The zen mode page's link to the volume-adjust control; its view model keeps the device
        // name in detailText, the product id in modeName and the colour in summary.
        val fragment = target as ZenModeMainFragment
        RouteManager.getInstance()
        val request = RouteRequest.build("/ui/ear_control")
        request.putExtra("device_mac_info", fragment.deviceMac)
        request.putExtra("device_name", fragment.viewModel.detailText)
        request.putExtra("product_id", fragment.viewModel.modeName)
        request.putExtra("product_color", fragment.viewModel.summary)
        // The highlight value goes into the extras as a string rather than an int, so the
        // receiving screen has to read it as text.
        request.putExtra("control_high_light", 18.toString())
        request.navigate(fragment.activity)
    }

    /**
     * Kind 2 turns an upgrade state into a DTO. Any other kind turns a screen state into a Boolean
     * that is true for every state except USER_PRESENT, so USER_PRESENT maps to false.
     */
    override fun apply(t: Any?): Any? = when (kind) {
        // startLocalUpgrade clears the state with null, which maps to nothing (no new value).
        2 -> if (t == null) null else {
            val upgradeStateInfo = t as UpgradeStateInfo
            val holder = target as FirmwareStateHolder
            // The status and upgrade type are read from the holder at the moment of mapping, so
            // each DTO snapshots them alongside the incoming info.
            FirmwareUpgradeStateDTO(upgradeStateInfo, holder.status.get(), holder.upgradeType)
        }
        else -> {
            val state = t as ScreenStateMonitor.ScreenState
            target as ScreenStateMonitor
            state != ScreenStateMonitor.ScreenState.USER_PRESENT
        }
    }

    /**
     * Following the Preference contract, returning true accepts the new value and returning false
     * rejects it. Kinds 1, 18 and 20 delegate, kind 7 writes to the repository, kind 19 handles
     * the game sound radios, and any kind not matched falls through to the high-audio handling
     * below.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            1 -> return ChannelSwitchItem.onChannelSwitchChange(target as MoreSettingViewModel, preference, newValue)
            7 -> {
                val viewModel = (target as DropDetectionFragment).mViewModel
                // The new value has to be a Boolean; any other type throws here before the
                // repository is called.
                val enabled = newValue as Boolean
                EarphoneRepository.getInstance().setSafeRemindEnable(viewModel.address, 22, enabled)
                return true
            }
            18 -> return GameModeItem.onGameModeChange(target as GameModeItem, preference, newValue)
            19 -> {
                var handled = false
                // Only a change to true is handled. Unchecking a radio returns false, so a
                // selected radio can't be cleared by tapping it again.
                if (newValue is Boolean && newValue) {
                    // The preference key has to be a decimal integer, otherwise parseInt throws
                    // NumberFormatException.
                    val soundType = Integer.parseInt(preference.key)
                    val fragment = target as GameSetFragment
                    LogUtil.d(
                        "GameSetFragment",
                        "select gameSoundType:" + soundType + " mGameLowLatencyDisabled:" + fragment.mGameLowLatencyDisabled
                    )
                    // Sound type 0 while low latency is disabled doesn't select anything yet. It
                    // starts an asynchronous request and returns false, and the outcome reaches
                    // GameModeStateConsumer through DressResultConsumer.
                    if (soundType == 0 && fragment.mGameLowLatencyDisabled) {
                        val future = fragment.setLowLatency(fragment.mAddress, fragment.mProductId, false)
                        // A null future means no request was made, so nothing follows and the
                        // change stays rejected.
                        if (future != null) {
                            val callback = GameModeStateConsumer(fragment, 1)
                            future.thenAccept(DressResultConsumer(callback, 14))
                        }
                    } else {
                        // The category's radios are made mutually exclusive by hand: every other
                        // MelodyRadioPreference is unchecked, and children of other types are left
                        // alone. For example, picking key "2" among three radios clears the other
                        // two and then stores sound type 2.
                        val size = fragment.mGameSoundCategory.preferenceCount
                        for (i in 0 until size) {
                            val child = fragment.mGameSoundCategory.getPreference(i)
                            if (preference != child && child is MelodyRadioPreference) {
                                if (child.isChecked) {
                                    child.isChecked = false
                                }
                            }
                        }
                        fragment.mGameSetVM.setGameSoundType(soundType, fragment.mAddress)
                        handled = true
                    }
                }
                return handled
            }
            20 -> return HearingOptimizeItem.onHearingOptimizeChange(target as HearingOptimizeItem, preference, newValue)
        }
        // This is the fallback for every unmatched kind, so `target` has to be a
        // HighAudioPreferenceFragment. A null view model still returns true.
        val viewModel = (target as HighAudioPreferenceFragment).mViewModel
        if (viewModel != null) {
            val enabled = newValue as Boolean
            val state = viewModel.hiResState
            LogUtil.i("HighAudioViewModel", "hiResStatusChanged: enable: " + enabled + ", hiResOpened: " + state.hiResOpened)
            // The state is changed before the notification so that observers read the new value.
            state.hiResOpened = enabled
            viewModel.notifyStateChanged()
        }
        return true
    }

    /**
     * This is not an interface override; callers invoke it directly, and it ignores `kind`.
     */
    fun toggleHighAudio() {
        HighAudioItem.onClickHighAudio(target as HighAudioItem)
    }

    override fun showDetectionResult() {
        val activity = target as HearingEnhancementActivity
        LogUtil.d("HearingEnhancementActivity", "fetchResource, callback.HearingEnhancementDetectCompleteFragment")
        activity.showFragment(HearingEnhancementDetectFragment::class.java.name)
        // The activity's callback is cleared after the fragment is shown, so it stops referring to
        // this adapter.
        activity.mFetchResourceCallback = null
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            4 -> {
                val granted = result as Boolean
                val fragment = target as ZenModeFragment
                // The rationale dialog is dismissed whether or not permission was granted.
                val tips = fragment.rationaleDialog
                if (tips != null) {
                    tips.dismiss()
                }
                if (granted) {
                    LogUtil.i("ZenModeFragment", "user granted permission")
                    // 32: listen for call state changes
                    fragment.telephonyManager.listen(fragment.phoneStateListener, 32)
                } else {
                    LogUtil.w("ZenModeFragment", "user refused permission")
                    val shouldShowRationale =
                        fragment.shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE")
                    // This stores the post-request rationale flag in a static field, which is
                    // shared by every ZenModeFragment instance.
                    ZenModeFragment.readPhoneStateRationaleAfterReq = shouldShowRationale
                    // The settings dialog appears only when the rationale flag was false both
                    // before and after the request.
                    if (!fragment.readPhoneStateRationaleBeforeReq && !shouldShowRationale) {
                        // The dialog is built once and reused. Its message is set again on each
                        // showing, and because it isn't cancelable the user has to press one of
                        // its buttons.
                        if (fragment.dialog == null) {
                            val builder = AlertDialogBuilder(fragment.requireContext())
                            builder.setTitle(fragment.getString(2131887057))
                            builder.setPositiveButton(fragment.getString(2131886861), DialogClickListener(fragment, 0))
                            builder.setNegativeButton(fragment.getString(2131887132), DialogDismissListener(0))
                            fragment.dialog = builder.setCancelable(false).create()
                        }
                        fragment.dialog!!.setMessage(
                            fragment.getString(2131887095, DeviceFeatureUtils.getAppName(fragment.requireContext()))
                        )
                        fragment.dialog!!.show()
                    }
                }
            }
            else -> {
                val activityResult = result as ActivityResult?
                val fragment = target as GuideFragment
                LogUtil.d("GuideFragment", "onActivityResult result = " + activityResult)
                // && binds tighter than ||, so the page stays open if the result is non-null with
                // code 1, or if the statement is already accepted. A null result with no
                // acceptance finishes the activity, provided one is attached.
                if (activityResult != null && activityResult.resultCode == 1 || PrivacyPreferences.isHeyMelodyStatementAccepted()) {
                    LogUtil.d("GuideFragment", "onActivityResult accepted!")
                } else if (fragment.activity != null) {
                    fragment.activity?.finish()
                }
            }
        }
    }

    /**
     * Returns true only when a branch reports the click as handled; kinds without a branch return
     * false.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val owner = target
        return when (kind) {
            0 -> DisconnectItem.updateDisconnectItem(owner as DetailMainViewModel, preference)
            3 -> {
                val activity = (owner as PersonalDressFunctionFragment).requireActivity()
                (activity as PersonalDressActivity).showDressPage(null, null)
                true
            }
            14 -> FitDetectionItem.onClickFitDetection(owner as FitDetectionItem, preference)
            16 -> FreeDialogItem.accept(owner as FreeDialogItem, preference)
            else -> false
        }
    }

    /**
     * The incoming value is ignored. Each column with segments gets a new AnimatorSet, built from
     * one animator per segment that runs from its fromValue to its toValue once, with the
     * segment's delay and duration.
     */
    override fun onResult(value: Any?) {
        var index = 0
        var view: VoiceWaveView
        while (true) {
            // `columns` entries and lines without segments are skipped, and their slots in
            // `animators` keep the previous set.
            view = target as VoiceWaveView
            if (index >= view.columns.size()) {
                break
            }
            val line = view.columns[index]
            if (line != null) {
                val segments = line.segments
                if (segments != null) {
                    val set = AnimatorSet()
                    // Every slot gets filled because the loop covers each segment, so the array
                    // passed to the set holds no nulls.
                    val animators = arrayOfNulls<ValueAnimator>(segments.size())
                    var i = 0
                    while (i < segments.size()) {
                        val segment = segments.valueAt(i)
                        val animator = ValueAnimator.ofFloat(segment.fromValue, segment.toValue)
                        animator.interpolator = view.interpolator
                        animator.repeatCount = 0
                        animator.startDelay = segment.startDelay.toLong()
                        animator.duration = segment.duration.toLong()
                        // The listener receives the line's own index, not the loop index used as
                        // the key in `animators`.
                        animator.addUpdateListener(WaveAnimationUpdateListener(view, animator, line.index, 0))
                        animators[i] = animator
                        i++
                    }
                    // When played in sequence, each delay counts from the end of the previous
                    // animator. For example, durations 100 and 200 with delays 0 and 50 start the
                    // second animator at 150 and end the set at 350.
                    set.playSequentially(*animators)
                    set.addListener(view.animationListener)
                    set.start()
                    val running = view.animators
                    if (running != null) {
                        // The new set starts before the old one at the same index is cancelled.
                        // `cancel()` runs before `removeAllListeners()`, so `animationListener`
                        // still receives the cancel and end callbacks of the replaced set.
                        val previous = running.get(index)
                        if (previous != null) {
                            previous.cancel()
                            previous.removeAllListeners()
                        }
                    }
                    // `view.animators` has to be non-null here. The set is stored under the column
                    // index so that the next call can find and cancel it.
                    view.animators!!.put(index, set)
                }
            }
            index++
        }
        // Once all the columns are restarted, the fade animator is stopped and its listeners are
        // dropped, but the field still refers to it.
        val idleAnimator = view.fadeAnimator
        if (idleAnimator != null) {
            idleAnimator.cancel()
            idleAnimator.removeAllListeners()
        }
    }
}
