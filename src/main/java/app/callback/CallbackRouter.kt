package app.callback

import android.app.PendingIntent
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.view.Surface
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.media3.session.L_2
import androidx.media3.session.U0_2
import androidx.media3.session.U_2
import androidx.media3.session.Y0_2
import androidx.media3.session.h0_2
import androidx.media3.session.m_2
import androidx.media3.session.n0_2
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.TwoStatePreference
import app.async.ThreadUtils
import app.detail.ListenerAdapter
import app.melody.task.RetryHandler
import app.headset.codec.CodecInfo
import app.quaverex.EventSource
import ui.multidevice.ConfirmDialogFragment
import app.multiconnect.MultiDevicesConnectFragment
import ui.multidevice.SwitchRevertCallback
import app.melody.PrivacyPreferences
import app.screen.ScreenStateMonitor
import app.session.CallbackStub
import app.whitelist.WhitelistMapper
import C0.v_2
import W0.j_2
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.preference.COUIButtonPreference
import com.oplus.epona.Response
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.widget.MelodyCOUIButtonPreference
import com.oplus.melody.model.db.ProvisionalWhitelistEntity
import com.oplus.melody.model.repository.earphone.BoxCoverActionDTO
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.repository.earphone.EarphoneDataSource
import com.oplus.melody.model.repository.earphone.EarphoneRepository
import com.oplus.melody.ui.component.detail.diagnostic.DiagnosticItem
import com.oplus.melody.ui.component.detail.dress.PersonalDressActivity
import com.oplus.melody.ui.component.detail.dress.PersonalDressFunctionFragment
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditFragment
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditViewModel
import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem
import com.oplus.melody.ui.component.detail.fitdetection.FitDetectionItem
import com.oplus.melody.ui.component.detail.freedialog.FreeDialogItem
import com.oplus.melody.ui.component.detail.heymelodydownload.HeyMelodyAppDownloadItem
import com.oplus.melody.ui.component.detail.highaudio.HighAudioPreferenceFragment
import com.oplus.melody.ui.component.detail.highaudio.HighAudioViewModel
import com.oplus.melody.ui.component.detail.longpower.LongPowerItem
import com.oplus.melody.ui.component.detail.zenmode.scene.item.Callback
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity
import com.oplus.melody.ui.widget.MelodyRadioPreference
import app.media.util.E_2
import app.media.util.l_2
import java.util.Objects

/**
 * Shared callback implementation. [kind] selects the behaviour, [target] is the object it acts on.
 */
class CallbackRouter : EventSource.Listener, Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener, C0.e_2.d_2, com.oplus.epona.a_2,
        COUIBottomSheetDialogFragment.OnDismissListener, o.a_2<Any?, Any?>, e.a_2<Any?>, z3.c_2<Any?, Any?>,
        l_2<Any?>, L_2.c_2, f0.q_2.b_2<Any?>, U_2.a_2, U0_2.b_2, U0_2.e_2, COUIButtonPreference.b_2 {

    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    // The int only tells this constructor apart; the kind is always 19.
    constructor(ignored: Int, pendingIntent: PendingIntent?) {
        this.kind = 19
        this.target = pendingIntent
    }

    /**
     * Every cast below assumes target's type matches kind; a mismatch throws ClassCastException
     * when the callback runs, not here.
     */
    constructor(target: Any?, kind: Int) {
        this.target = target
        this.kind = kind
    }

    override fun a(player: Y0_2, controller: h0_2.d_2) {
        // The controller argument is not used; only the player is forwarded.
        val realCallback = target as l_2<Any?>
        realCallback.accept(player)
    }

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
            else -> {
                // Any kind other than 0 and 8 treats target as a Callback.
                val handler = this.target as Callback
                handler.host.update()
            }
        }
    }

    override fun i() {
        val target = this.target as MelodyCOUIButtonPreference
        val listener = target.onButtonClickListener
        // Nothing happens when no button click listener is set.
        if (listener != null) {
            listener.onButtonClick(target)
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        return when (kind) {
            1 -> {
                val target = this.target as PersonalDressFunctionFragment
                // Carousel enabled opens the carousel screen, otherwise the edit screen; both
                // require the host activity to be PersonalDressActivity.
                if (target.carouselEnabled) {
                    val activity = target.requireActivity() as PersonalDressActivity
                    activity.navigateTo("/ui/carousel_dress")
                } else {
                    val activity = target.requireActivity() as PersonalDressActivity
                    activity.navigateTo("/ui/carousel_dress_edit")
                }
                true
            }
            else -> {
                // Every kind other than 1 routes to the download item.
                val target = this.target as HeyMelodyAppDownloadItem
                HeyMelodyAppDownloadItem.handlePreferenceClick(target, preference)
            }
        }
    }

    override fun b(controller: L_2) {
        when (kind) {
            // Kind 19 only comes from the PendingIntent constructor, so target here is that
            // PendingIntent or null.
            19 -> {
                if (controller.l()) {
                    val current = controller.p
                    val pendingIntent = this.target as PendingIntent?
                    if (!Objects.equals(current, pendingIntent)) {
                        controller.p = pendingIntent
                        val instance = controller.K()
                        // Passes to f0.a_2.g whether this runs on the looper of instance.e.
                        f0.a_2.g(Looper.myLooper() == instance.e.looper)
                    }
                }
            }
            else -> {
                if (controller.l()) {
                    val oldS = controller.s
                    val oldT = controller.t
                    val extras = this.target as Bundle?
                    controller.F = extras
                    // Order matters: F must hold the new extras first, and t is derived from the
                    // freshly computed s.
                    controller.s = L_2.U(controller.r, controller.q, controller.u, controller.x, extras)
                    controller.t = L_2.T(controller.s, controller.q, controller.F, controller.u, controller.x)
                    val unchanged = controller.s.equals(oldS)
                    controller.t.equals(oldT)
                    val instance = controller.K()
                    f0.a_2.g(Looper.myLooper() == instance.e.looper)
                    val listener = instance.d
                    // Only a change in s notifies the listener.
                    if (!unchanged) {
                        listener.s()
                    }
                }
            }
        }
    }

    @Throws(RemoteException::class)
    override fun f(session: m_2, seq: Int) {
        // Sends the sequence number with null.
        session.M((target as L_2.e_2).`this$0`.c, seq, null)
    }

    override fun k(timeUs: Long): Long {
        val metadata = target as v_2
        // The product is taken before dividing, so whole microseconds keep their precision, but
        // timeUs * e can overflow Long for very large inputs. Example: timeUs 2,000,000 and e
        // 48,000 give 96,000, then passed to E_2.i with bounds 0 and j - 1.
        return E_2.i(timeUs * metadata.e / 1000000L, 0L, metadata.j - 1L)
    }

    override fun e(response: Response?) {
        val transfer = target as com.oplus.epona.e_2
        // Only RemoteException is caught and logged; other exceptions propagate.
        try {
            transfer.e(response)
        } catch (e: RemoteException) {
            N9.a_2.a("Prinodor->RemoteTransfer", "failed to asyncCall and exception is %s", e.toString())
        }
    }

    override fun g(result: Any?) {
        // granted is only logged; onPermissionResult runs whatever the result, and not at all
        // without a requester.
        val granted = result as Boolean?
        val target = this.target as HearingEnhancementActivity
        LogUtil.i("HearingEnhancementActivity", "permission isGranted = $granted")
        target.permissionRequester?.onPermissionResult()
    }

    override fun j(sessionImpl: n0_2, controller: h0_2.d_2, seq: Int): Any? {
        // A new stub is built per call, carrying that call's seq.
        val callbackStub = CallbackStub(seq, sessionImpl, controller)
        return U0_2.t0(sessionImpl, controller, seq, target as U0_2.e_2, callbackStub)
    }

    override fun m(listener: Any?, flags: c0.j_2) {
        val playerListener = listener as c0.x_2.c_2
        // The flags are wrapped in a new b_2 on every call.
        playerListener.r(c0.x_2.b_2(flags))
    }

    override fun onDismiss() {
        val target = this.target as EqualizerItem
        EqualizerItem.handleDismiss(target)
    }

    override fun accept(value: Any?) {
        when (kind) {
            16 -> {
                // Kind 16 expects Z0.c_2 values; any other kind treats the value as Y0_2 and
                // target as a Surface or null.
                val item = value as Z0.c_2
                (this.target as A3.x_2.a_2).c(item)
            }
            else -> {
                (value as Y0_2).P(this.target as Surface?)
            }
        }
    }

    override fun apply(input: Any?): Any? {
        return when (kind) {
            6 -> {
                val state = input as ScreenStateMonitor.ScreenState
                // True for every screen state except SCREEN_OFF.
                state != ScreenStateMonitor.ScreenState.SCREEN_OFF
            }
            9 -> {
                val entities = input as List<ProvisionalWhitelistEntity>
                val mapper = this.target as WhitelistMapper
                // Keeps list order; an empty list yields an empty list.
                entities.map { mapper.toItem(it) }
            }
            12 -> {
                val result = input as j_2
                // Returns the input unchanged; the cast only checks its type.
                result
            }
            15 -> {
                val realValue1 = input as EarphoneDTO
                val codecType = realValue1.codecType
                val target = this.target as HighAudioViewModel
                target.codecType = codecType
                // Only the value 1 counts as on.
                val hiResOpened = realValue1.highToneQualityStatus == 1
                target.hiResOpened = hiResOpened
                // status is filled only on the first emission; later ones update codecType and
                // hiResOpened but not status.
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
                val target = this.target as EarphoneDataSource
                // A null DTO passes a null address to queryByAddress.
                val realValue0 = input as BoxCoverActionDTO?
                val macAddress = realValue0?.macAddress
                target.queryByAddress(macAddress)
            }
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        return when (kind) {
            2 -> {
                if (preference.key == "carousel_dress_update_cycle") {
                    val target = this.target as CarouselDressEditFragment
                    // An unmatched value leaves mode 0, the same as the first string.
                    var mode = 0
                    if (newValue == target.getString(2131886564)) {
                        mode = 0
                    } else if (newValue == target.getString(2131886563)) {
                        mode = 1
                    } else if (newValue == target.getString(2131886565)) {
                        mode = 2
                    }
                    val viewModel: CarouselDressEditViewModel? = target.viewModel
                    // With no view model the change is still accepted but not forwarded.
                    if (viewModel != null) {
                        viewModel.updateCycle.i(mode)
                    }
                }
                // True is returned for every key, not only the update-cycle one.
                true
            }
            10 -> {
                val target = this.target as FreeDialogItem
                FreeDialogItem.handlePreferenceChange(target, preference, newValue)
            }
            11 -> {
                val target = this.target as MultiDevicesConnectFragment
                val realValue0 = newValue as Boolean
                if (target.skipConfirmDialog) {
                    val address = target.address
                    // Writes directly without asking; failures go to RetryHandler(4).
                    EarphoneRepository.getInstance().setFunctionSwitch(address, 17, realValue0)
                        .thenAcceptAsync(ListenerAdapter(target, realValue0, 1), ThreadUtils.ExecutorHolder.executor)
                        .exceptionally(RetryHandler(4))
                } else {
                    val activity = target.activity as AppCompatActivity?
                    if (activity != null) {
                        val fragmentManager: FragmentManager = activity.supportFragmentManager
                        // The tag lookup stops a second dialog opening while one is already
                        // showing; both uses must keep the same spelling.
                        if (fragmentManager.findFragmentByTag("mutli_connect_dialog_tag") as DialogFragment? == null) {
                            val dialog = ConfirmDialogFragment()
                            dialog.checked = realValue0
                            dialog.callback = SwitchRevertCallback(target, realValue0)
                            dialog.show(fragmentManager, "mutli_connect_dialog_tag")
                            // The user must answer in the dialog; back or outside taps cannot
                            // dismiss it.
                            dialog.isCancelable = false
                        }
                    }
                }
                // Runs in both branches, before any confirmation and even when there is no
                // activity.
                PrivacyPreferences.onSwitchChanged(target.address)
                // Returning true lets the switch take newValue at once in both branches.
                true
            }
            14 -> {
                val realValue0 = newValue as Boolean
                val target = this.target as HighAudioPreferenceFragment
                val preferenceGroup: PreferenceGroup? = target.codecGroup
                var handled = false
                // Only checking a radio does anything; for an uncheck this returns false, so the
                // preference keeps its checked state.
                if (realValue0 && preferenceGroup != null) {
                    val size = preferenceGroup.preferenceCount
                    for (i in 0 until size) {
                        // Every child of codecGroup must be a MelodyRadioPreference or this cast
                        // throws.
                        val p: TwoStatePreference = preferenceGroup.getPreference(i) as MelodyRadioPreference
                        if (p != preference) {
                            p.isChecked = false
                        }
                    }
                    LogUtil.debug("HighAudioPreferenceFragment", "preferenceChange position:" + preference.order + " key:" + preference.key)
                    val viewModel = target.viewModel
                    // The preference's order is used as the codec index, so group order must match
                    // the codec list.
                    viewModel?.selectCodec(preference.order)
                    handled = true
                }
                handled
            }
            else -> {
                val target = this.target as LongPowerItem
                // Every kind not listed above routes to LongPowerItem.
                LongPowerItem.handlePreferenceChange(target, preference, newValue)
            }
        }
    }
}
