package app.melody.dispatch

import A3.y_2

import adapter.ConsumerAdapter
import alertdialog.MelodyAlertDialogBuilder
import app.callbacks.FirmwareStateHolder
import callback.GameSetResultCallback
import entry.EarControlEntryFragment
import function.FunctionType
import app.guide.GuideFragment
import item.ToggleItem
import link.OnLinkClickListener
import multiconnection.MultipleConnectionFragment
import multiconnectiondialog.MultiConnectionDialogs
import navigation.RouteRequest
import route.RouteManager
import screen.ScreenStateMonitor
import statement.StatementHelper
import wave.WaveUpdateListener
import app.detail.preference.DropDetectionFragment

import ui.callback.DialogClickListener
import ui.callback.DialogDismissListener
import ui.callback.ZenModeFragment

import app.hearing.HearingEnhancementDetectCompleteFragment
import app.hearing.ValueCallback

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.ClipData
import android.media.session.MediaController
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.RemoteException
import android.util.Log

import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatEditText
import androidx.media3.session.L_2
import androidx.media3.session.MediaControllerImplLegacy
import androidx.media3.session.U_2
import androidx.media3.session.W0_2
import androidx.media3.session.e1_2
import androidx.media3.session.g1_2
import androidx.media3.session.i_2
import androidx.media3.session.m_2
import androidx.preference.Preference

import app.util.convert.x_2

import com.oplus.melody.btsdk.api.data.UpgradeStateInfo
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository
import com.oplus.melody.model.repository.earphone.EarphoneUtils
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
import com.oplus.melody.ui.component.hearingenhance.widget.VoiceWaveView
import com.oplus.melody.ui.widget.MelodyRadioPreference

import app.media.util.l_2
import app.media.util.q_2
import app.media.util.w_2

import g0.h

/**
 * One adapter serves many callback interfaces. The `kind` set at construction picks the branch,
 * and each branch casts `target` to its own type. A wrong pairing of `target` and `kind` fails
 * with ClassCastException when the callback fires.
 */
class CallbackAdapter(val target: Any, val kind: Int) : Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener, o.a_2, e.a_2, OnLinkClickListener, U1.a_2.a_3,
    HearingEnhancementActivity.FetchResourceCallback, ValueCallback, h.b_2, ToggleItem.OnToggleListener, l_2,
    L_2.c_2, q_2.a_2, U_2.a_2 {

    override fun onLinkClicked() {
        val fragment = target as EarControlEntryFragment
        RouteManager.getInstance()
        val request = RouteRequest.build("/ui/ear_control")
        request.putExtra("device_mac_info", fragment.mAddress)
        request.putExtra("device_name", fragment.mDeviceInfo.name)
        request.putExtra("product_id", fragment.mDeviceInfo.productId)
        request.putExtra("product_color", fragment.mDeviceInfo.color)
        // The highlight target is passed as the string "18".
        request.putExtra("control_high_light", 18.toString())
        request.navigate(fragment.activity)
    }

    override fun accept(value: Any?) {
        val cues = value as Z0.c_2
        val extractor = target as Z0.k_2
        val sample = Z0.k_2.a_2(cues.b, Z0.b_2.a(cues.a, cues.c))
        // The sample is recorded in `c` even when it is not forwarded below.
        extractor.c.add(sample)
        val seekTimeUs = extractor.j
        // -9223372036854775807L marks an unset time
        if (seekTimeUs != -9223372036854775807L && cues.d < seekTimeUs) {
            return
        }
        extractor.b(sample)
    }

    override fun apply(t: Any?): Any = when (kind) {
        2 -> {
            val upgradeStateInfo = t as UpgradeStateInfo
            val holder = target as FirmwareStateHolder
            FirmwareUpgradeStateDTO(upgradeStateInfo, holder.currentFirmware.get(), holder.upgradeType)
        }
        else -> {
            val state = t as ScreenStateMonitor.ScreenState
            target as ScreenStateMonitor
            // Every screen state except USER_PRESENT maps to true.
            state != ScreenStateMonitor.ScreenState.USER_PRESENT
        }
    }

    override fun b(controller: L_2) {
        when (kind) {
            28 -> {
                // An update is applied only when `l()` holds, `j` is empty, the incoming `c` is
                // strictly greater than the current one and `W0_2.a` accepts the pair. Equal or
                // older values are ignored.
                if (controller.l() && controller.j.isEmpty()) {
                    val current = controller.o.c
                    val update = target as e1_2
                    if (current.c < update.c && W0_2.a(update, current)) {
                        controller.o = controller.o.f(update)
                    }
                }
            }
            else -> {
                val connectionState = target as i_2
                // `controller.A` is null only before the first connection result. It works as a
                // one-shot guard: a second result is logged and rejected through `K().r()` instead
                // of overwriting the state.
                if (controller.A == null) {
                    controller.A = connectionState.c
                    controller.p = connectionState.d
                    controller.u = connectionState.e
                    controller.v = connectionState.f
                    controller.w = connectionState.g
                    val commands = L_2.C(connectionState.f, connectionState.g)
                    controller.x = commands
                    val first = connectionState.k
                    controller.q = first
                    val second = connectionState.l
                    controller.r = second
                    val sessionCommands = controller.u
                    val extras = connectionState.i
                    val resolved = L_2.U(second, first, sessionCommands, commands, extras)
                    controller.s = resolved
                    controller.t = L_2.T(resolved, controller.q, extras, controller.u, controller.x)
                    val builder = y_2.a_2<Any?, Any?>(4)
                    var index = 0
                    while (true) {
                        val buttons = connectionState.n
                        if (index >= buttons.j) {
                            break
                        }
                        val button = buttons.get(index) as androidx.media3.session.b_2
                        val command = button.a
                        // Only buttons whose command has `a == 0` go into the builder, keyed by
                        // the command's `b`. Buttons with a null command are skipped.
                        if (command != null && command.a == 0) {
                            builder.b(command.b, button)
                        }
                        index++
                    }
                    builder.a()
                    controller.o = connectionState.j
                    val controllerInfo = controller.e
                    val platformToken = connectionState.m
                    // A token from the connection state wins. Otherwise the controller info
                    // supplies one, and the platform MediaController is created only if some token
                    // exists.
                    val token = if (platformToken == null) controllerInfo.a.i() else platformToken
                    if (token != null) {
                        val context = controller.d
                        controller.B = MediaController(context, token)
                    }
                    // linkToDeath runs before `controller.l` is published. If the remote binder is
                    // already dead, RemoteException ends the connection through `K().r()` and `l`
                    // stays unset, although the fields assigned above keep their values.
                    try {
                        connectionState.c.asBinder().linkToDeath(controller.g, 0)
                    } catch (e: RemoteException) {
                        controller.K().r()
                        return
                    }
                    val uid = controllerInfo.a.a()
                    val packageName = controllerInfo.a.g()
                    val version = connectionState.a
                    val interfaceVersion = connectionState.b
                    val session = connectionState.c
                    val tokenExtras = connectionState.h
                    controller.l = g1_2(uid, version, interfaceVersion, packageName, session, tokenExtras, token)
                    controller.F = extras
                    // `K().q()` reports success only after `l` and `F` are assigned, so anything
                    // it notifies sees a complete connection.
                    controller.K().q()
                    return
                }
                f0.c_2.d(
                    "MCImplBase",
                    "Cannot be notified about the connection result many times. Probably a bug or malicious app."
                )
                controller.K().r()
            }
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (kind) {
            1 -> return ChannelSwitchItem.onChannelSwitchChange(target as MoreSettingViewModel, preference, newValue)
            7 -> {
                val viewModel = (target as DropDetectionFragment).mViewModel
                val enabled = newValue as Boolean
                EarphoneRepository.getInstance().setSafeRemindEnable(viewModel.address, 22, enabled)
                return true
            }
            18 -> return GameModeItem.onGameModeChange(target as GameModeItem, preference, newValue)
            19 -> {
                var handled = false
                // This only reacts to a radio becoming checked. Unchecking returns false. The key
                // must parse as an integer, or NumberFormatException is thrown.
                if (newValue is Boolean && newValue) {
                    val soundType = Integer.parseInt(preference.key)
                    val fragment = target as GameSetFragment
                    LogUtil.d(
                        "GameSetFragment",
                        "select gameSoundType:" + soundType + " mGameLowLatencyDisabled:" + fragment.mGameLowLatencyDisabled
                    )
                    // Sound type 0 while low latency is disabled returns false, so the radio is
                    // not checked yet. The outcome is handled asynchronously by
                    // GameSetResultCallback.
                    if (soundType == 0 && fragment.mGameLowLatencyDisabled) {
                        val future = fragment.setLowLatency(fragment.mAddress, fragment.mProductId, false)
                        if (future != null) {
                            val callback = GameSetResultCallback(fragment, 1)
                            future.thenAccept(ConsumerAdapter(callback, 14))
                        }
                    } else {
                        // Siblings are unchecked by hand so the category behaves as a
                        // single-choice group.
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
        // Any kind not listed above is treated as HighAudioPreferenceFragment. It returns true
        // even when the view model is null.
        val viewModel = (target as HighAudioPreferenceFragment).mViewModel
        if (viewModel != null) {
            val enabled = newValue as Boolean
            val state = viewModel.hiResState
            LogUtil.i("HighAudioViewModel", "hiResStatusChanged: enable: " + enabled + ", hiResOpened: " + state.hiResOpened)
            state.hiResOpened = enabled
            viewModel.notifyStateChanged()
        }
        return true
    }

    override fun toggleHighAudio() {
        HighAudioItem.onClickHighAudio(target as HighAudioItem)
    }

    override fun showDetectionResult() {
        val activity = target as HearingEnhancementActivity
        LogUtil.d("HearingEnhancementActivity", "fetchResource, callback.HearingEnhancementDetectCompleteFragment")
        activity.showFragment(HearingEnhancementDetectCompleteFragment::class.java.name)
        // The callback is cleared after the fragment is shown, so the detection result is shown
        // only once per registration.
        activity.mFetchResourceCallback = null
    }

    @Throws(RemoteException::class)
    override fun f(session: m_2, seq: Int) {
        // The target is an inner class, and its outer controller supplies the arguments.
        val controller = (target as L_2.e_2).`this$0`
        session.M(controller.c, seq, controller.y)
    }

    override fun g(result: Any?) {
        when (kind) {
            4 -> {
                val granted = result as Boolean
                val fragment = target as ZenModeFragment
                val tips = fragment.mPermissionTips
                // The tips dialog is dismissed whether or not the permission was granted.
                if (tips != null) {
                    tips.dismiss()
                }
                if (granted) {
                    LogUtil.i("ZenModeFragment", "user granted permission")
                    // 32: listen for call state changes
                    fragment.mTelephonyManager.listen(fragment.mPhoneStateListener, 32)
                } else {
                    LogUtil.w("ZenModeFragment", "user refused permission")
                    val shouldShowRationale =
                        fragment.shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE")
                    ZenModeFragment.sShouldShowRationale = shouldShowRationale
                    // The custom dialog appears only when no rationale was shown earlier and the
                    // system also reports no rationale after the refusal. The dialog is built once
                    // and reused, and its message is reset before every show.
                    if (!fragment.mRationaleShown && !shouldShowRationale) {
                        if (fragment.mPermissionDialog == null) {
                            val builder = MelodyAlertDialogBuilder(fragment.requireContext())
                            builder.setTitle(fragment.getString(2131887057))
                            builder.setPositiveButton(fragment.getString(2131886861), DialogClickListener(fragment, 0))
                            builder.setNegativeButton(fragment.getString(2131887132), DialogDismissListener(0))
                            fragment.mPermissionDialog = builder.setCancelable(false).create()
                        }
                        fragment.mPermissionDialog!!.setMessage(
                            fragment.getString(2131887095, DeviceFeatureUtils.getAppName(fragment.requireContext()))
                        )
                        fragment.mPermissionDialog!!.show()
                    }
                }
            }
            else -> {
                val activityResult = result as ActivityResult?
                val fragment = target as GuideFragment
                LogUtil.d("GuideFragment", "onActivityResult result = " + activityResult)
                // This parses as `(result != null && resultCode == 1) || accepted`, so a
                // previously accepted statement keeps the activity open whatever the result is.
                // Otherwise the hosting activity is finished.
                if (activityResult != null && activityResult.resultCode == 1 || StatementHelper.isStatementAccepted()) {
                    LogUtil.d("GuideFragment", "onActivityResult accepted!")
                } else if (fragment.activity != null) {
                    fragment.activity?.finish()
                }
            }
        }
    }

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
            else -> {
                val fragment = owner as MultipleConnectionFragment
                LogUtil.d("MultipleConnection", "onCreate onPreferenceClick")
                val shownDialog = fragment.mDialog
                // An open dialog is dismissed first so two never stack. `create` may return null,
                // in which case nothing is shown but the click still counts as handled.
                if (shownDialog != null && shownDialog.isShowing) {
                    shownDialog.dismiss()
                }
                val dialog = MultiConnectionDialogs.create(fragment.context, fragment.mProductId, fragment.mDeviceName)
                fragment.mDialog = dialog
                if (dialog != null) {
                    dialog.show()
                }
                val productId = fragment.mProductId
                val address = fragment.mAddress
                val deviceState = EarphoneUtils.getDeviceState(fragment.mEarphoneRepository.getEarphone(address))
                val reportFunction = FunctionType.NOISE_REDUCE
                com.google.android.play.core.appupdate.c_2.S(69, productId, address, deviceState, "")
                true
            }
        }
    }

    override fun i(timeUs: Long, data: w_2) {
        C0.f_2.a(timeUs, data, (target as W0.c_2).J)
    }

    override fun invoke(listener: Any?) {
        (listener as x_2.c_2).q0((target as MediaControllerImplLegacy).p.a.z)
    }

    override fun j(inputContentInfoCompat: P.f_2, flags: Int, opts: Bundle?): Boolean {
        var extras = opts
        val sdkInt = Build.VERSION.SDK_INT
        // With flag bit 1 set on API 25+, permission is requested before anything else. If that
        // request throws, the content is refused and false is returned.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                inputContentInfoCompat.a.d()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val contentInfo = inputContentInfoCompat.a.b() as Parcelable
            if (extras == null) {
                extras = Bundle()
            } else {
                // The caller's bundle is copied rather than mutated when the content info is
                // added.
                extras = Bundle(extras)
            }
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo)
        }
        val description = inputContentInfoCompat.a.a()
        val content = inputContentInfoCompat.a
        val clipData = ClipData(description, ClipData.Item(content.c()))
        val builder: K.c_2.b_2
        if (sdkInt >= 31) {
            builder = K.c_2.a_2(clipData, 2)
        } else {
            val compatBuilder = K.c_2.c_3()
            builder = compatBuilder
            compatBuilder.a = clipData
            compatBuilder.b = 2
        }
        builder.a(content.e())
        builder.setExtras(extras)
        val payload = builder.build()
        // True only when `k` yields null for the payload.
        return K.K_2.k(target as AppCompatEditText, payload) == null
    }

    override fun onResult(value: Any?) {
        var index = 0
        var view: VoiceWaveView
        while (true) {
            // `mLines` entries and lines without segments are skipped, and their slots in
            // `mAnimators` keep the previous set.
            view = target as VoiceWaveView
            if (index >= view.mLines.size) {
                break
            }
            val line = view.mLines[index]
            if (line != null) {
                val segments = line.segments
                if (segments != null) {
                    val set = AnimatorSet()
                    val animators = arrayOfNulls<ValueAnimator>(segments.size())
                    var i = 0
                    while (i < segments.size()) {
                        val segment = segments.valueAt(i)
                        val animator = ValueAnimator.ofFloat(segment.startValue, segment.endValue)
                        animator.interpolator = view.mInterpolator
                        animator.repeatCount = 0
                        animator.startDelay = segment.startDelay
                        animator.duration = segment.duration
                        animator.addUpdateListener(WaveUpdateListener(view, animator, line.index, 0))
                        animators[i] = animator
                        i++
                    }
                    // The segments of one line play one after another, each with its own delay and
                    // duration.
                    set.playSequentially(*animators)
                    set.addListener(view.mAnimatorListener)
                    set.start()
                    val running = view.mAnimators
                    if (running != null) {
                        // The new set starts before the old one at the same index is cancelled.
                        // `cancel()` runs before `removeAllListeners()`, so `mAnimatorListener`
                        // still receives the cancel and end callbacks of the replaced set.
                        val previous = running.get(index)
                        if (previous != null) {
                            previous.cancel()
                            previous.removeAllListeners()
                        }
                    }
                    view.mAnimators!!.put(index, set)
                }
            }
            index++
        }
        // The idle animation is stopped only after every line's wave animation has been started.
        val idleAnimator = view.mIdleAnimator
        if (idleAnimator != null) {
            idleAnimator.cancel()
            idleAnimator.removeAllListeners()
        }
    }
}
