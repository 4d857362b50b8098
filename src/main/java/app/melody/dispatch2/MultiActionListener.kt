package app.melody.dispatch2

import C0.n_2
import C0.r_2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.view.View

import androidx.media3.session.L_2
import androidx.media3.session.U0_2
import androidx.media3.session.V_2
import androidx.media3.session.Z_2
import androidx.media3.session.b1_2
import androidx.media3.session.h0_2
import androidx.media3.session.m_2
import androidx.media3.session.n0_2
import androidx.media3.session.u0_2
import androidx.preference.Preference

import app.util.convert.B_2
import app.util.convert.x_2
import app.util.convert.y_2

import callbacks.SimpleCallback

import carousel.CarouselUpdateCallback

import com.garberex.appcompat.preference.COUIRecommendedPreference
import com.google.android.play.core.appupdate.c_2
import com.oplus.melody.common.util.FunctionUtil
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.db.DbCallback
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressDTO
import com.oplus.melody.ui.component.control.preference.ColorSingleSelectPreference
import com.oplus.melody.ui.component.control.preference.MelodyTipsPreference
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.AutoFirmwareUpdateItem
import com.oplus.melody.ui.component.detail.deviceinfo.DeviceInfoItem
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressListFragment
import com.oplus.melody.ui.component.detail.highaudio.HighAudioItem
import com.oplus.melody.ui.component.detail.lab.LabItem
import com.oplus.melody.ui.component.detail.longpressvolume.LongPressVolumeViewModel
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem
import com.oplus.melody.ui.component.detail.questiontips.QuestionTipsItem
import com.oplus.melody.ui.widget.MelodyRecommendedPreference

import common.ClickThrottle
import common.ComposeFunction
import common.ModeMapper

import composers.ComposeAction

import consumers.BiConsumerAdapter

import dress.DressListFragment

import dressrepo.CarouselDressRepository

import executors.AppExecutors

import app.media.util.q_2

import fallbacks.ErrorHandler
import fallbacks.ErrorLogger

import featureswitch.FeatureSwitchItem
import featureswitch.SwitchApplyFunction
import featureswitch.SwitchResultHandler

import functions.ConsumerAdapter
import functions.FunctionAdapter

import app.guide.GuideFragment

import app.quaverex.f_2

import longpress.LongPressVolumeChildFragment

import navigation.RouterManager

import router.RouteRequest

import runnables.DeviceTask

import soundrecord.SoundRecordDTO
import soundrecord.SoundRecordFragment

import suppliers.ValueSupplier

import tasks.BackgroundTask

import app.tutorial.TutorialGuideFunctionsFragment

import volume.VolumeLevels

import app.melody.task.WhitelistRepository

import java.util.Objects
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ForkJoinPool

/**
 * Listener shared by several screens; [tag] selects which callback runs with [target] and [payload].
 */
class MultiActionListener(val tag: Int, val target: Any?, val payload: Any?
) : Preference.d_2, f_2.a_2, Preference.c_2, U1.a_2.a_3, L_2.c_2, q_2.a_2<Any>, u0_2.f_2,
    U0_2.e_2, COUIRecommendedPreference.a_2, MelodyRecommendedPreference.OnItemClickListener, r_2, f_2.c_2 {

    /**
     * Tag 5 keeps the item as target and the context as payload; h() casts them in that order and
     * passes the context first to HighAudioItem.handlePreferenceClick.
     */
    constructor(context: Context, item: HighAudioItem) : this(5, item, context)

    /**
     * Tag 10 keeps only parentId and params; index and count are dropped, so j() never sees them.
     */
    constructor(parentId: String, index: Int, count: Int, params: V_2) : this(10, parentId, params)

    override fun a() {
        val guideHolder = target as GuideFragment.GuideViewHolder
        // Rapid repeat taps and taps while disconnected are logged and ignored, before the link is
        // parsed.
        if (ClickThrottle.isFastClick(0)) {
            LogUtil.w("GuideFragment", "onSpanClick click too frequently, return")
            return
        }
        if (!guideHolder.viewModel.isConnected()) {
            LogUtil.w("GuideFragment", "onSpanClick disconnected, return")
            return
        }
        val link = payload as String
        val uri = Uri.parse(link)
        val context = guideHolder.itemView.getContext()
        // The device fields are gathered before the host check and copied onto the route as string
        // extras. The parsed uri is attached to the request as well.
        val extras = androidx.collection.ArrayMap<String, String>()
        extras["device_name"] = guideHolder.viewModel.getDeviceName()
        extras["device_mac_info"] = guideHolder.viewModel.getAddress()
        extras["product_id"] = guideHolder.viewModel.getProductId()
        extras["product_color"] = guideHolder.viewModel.getProductColor().toString()
        // Only links whose host is this app's own package or "com.oplus.melody" are routed. Any
        // other host is logged and dropped.
        if (!TextUtils.equals(context.getPackageName(), uri.getHost()) && "com.oplus.melody" != uri.getHost()) {
            B_2.q("Unable to start ", link, "GuideFragment")
            return
        }
        RouterManager.getInstance()
        val request = RouteRequest.build(uri.getPath())
        for (entry in extras.entries) {
            request.withString(entry.key, entry.value)
        }
        request.uri = uri
        request.start(context)
    }

    override fun b(view: View) {
        QuestionTipsItem.handleClick(target as QuestionTipsItem, payload as Intent, view)
    }

    override fun c(preference: Preference, newValue: Any?): Boolean {
        when (tag) {
            2 -> {
                // A null or non-Boolean value counts as unchecked.
                val checked = newValue as? Boolean ?: false
                val carouselDressDTO = target as CarouselDressDTO
                LogUtil.d("CarouselDressListFragment", "onPreferenceChange: carouselId=${carouselDressDTO.getCarouselId()}, checked=$checked")
                val fragment = payload as CarouselDressListFragment
                if (checked) {
                    val themeViewModel = fragment.viewModel
                    // Every theme of the carousel has to be available before it can be applied
                    if (themeViewModel != null && !carouselDressDTO.getThemeIdList().all { themeViewModel.isThemeAvailable(it) }) {
                        // Returning false rejects the change, so the switch stays off while the
                        // missing themes are requested. With a null view model the availability
                        // check is skipped and the apply path runs.
                        fragment.requestThemeDownload(com.google.gson.internal.b_2.J(carouselDressDTO))
                        return false
                    }
                    val applyViewModel = fragment.viewModel
                    if (applyViewModel != null) {
                        val carouselId = carouselDressDTO.getCarouselId()
                        // With an empty MAC address nothing is applied, but the report below is
                        // still sent and true is still returned.
                        if (applyViewModel.macAddress.length == 0) {
                            LogUtil.w("CarouselDressListViewModel", "applyEquipmentCarousel: macAddress is empty")
                        } else {
                            val future = CarouselDressRepository.getInstance().applyCarousel(carouselId, applyViewModel.macAddress)
                            future.thenApply(FunctionAdapter(DbCallback(carouselId, 6, applyViewModel), 12)).exceptionally(ErrorHandler(10))
                        }
                    }
                    val reportViewModel = fragment.viewModel
                    // Sent on every checked path that gets past the download check, with null
                    // product id and address when the view model is null.
                    c_2.N(20, reportViewModel?.productId, reportViewModel?.macAddress, carouselDressDTO.getThemeIdList())
                } else {
                    val clearViewModel = fragment.viewModel
                    if (clearViewModel != null) {
                        if (clearViewModel.macAddress.length == 0) {
                            LogUtil.w("CarouselDressListViewModel", "unApplyEquipmentCarousel: macAddress is empty")
                        } else {
                            // The unchecked path clears the carousel by applying id -1 for the
                            // same address.
                            val future = CarouselDressRepository.getInstance().applyCarousel(-1, clearViewModel.macAddress)
                            future.thenAccept(ConsumerAdapter(CarouselUpdateCallback(clearViewModel, 1), 4)).exceptionally(ErrorLogger(8))
                        }
                    }
                }
                // True is returned whether or not a repository call was made, so the preference
                // always shows the new state.
                return true
            }
            12 -> {
                val key = preference.getKey()
                LogUtil.d("LongPressVolumeChildFragment", "onPreferenceChange, value: $newValue, key: $key, preference: $preference")
                // A null value throws here; the value is kept only as its string form.
                val selectedValue = newValue!!.toString()
                val option = target as ColorSingleSelectPreference
                option.setValue(selectedValue)
                // The target option takes both the new value and the assignment of the preference
                // that changed, before the level is derived from it.
                option.setAssignment((preference as ColorSingleSelectPreference).getAssignment())
                val context = option.getContext()
                val optionValue = option.value
                val fragment = payload as LongPressVolumeChildFragment
                // The level is computed from the value just set on the option, not from newValue
                // directly.
                val level = VolumeLevels.toLevel(context, optionValue, fragment.mProductName)
                if (fragment.mViewModel != null) {
                    // The device is only told the new level when the view model exists, but
                    // onOptionSelected below runs either way.
                    LongPressVolumeViewModel.setLongPressVolume(option.getContext(), fragment.mAddress, level, 2, SimpleCallback(15))
                }
                fragment.onOptionSelected(1, option.value)
                return true
            }
            else -> {
                // Unlike tag 2, a null or non-Boolean value throws here instead of counting as
                // off.
                val enabled = newValue as Boolean
                val switchItem = target as FeatureSwitchItem
                // A newer toggle cancels the chain left by the previous one, so only the latest
                // enabled value is meant to reach SwitchResultHandler.
                switchItem.pendingFuture?.cancel(true)
                val address = payload as String
                val future = if (enabled) {
                    // Enabling runs ValueSupplier on the common pool through supplyAsync, then
                    // composes ComposeAction on the background executor. Disabling skips both
                    // steps and starts from a completed TRUE.
                    CompletableFuture.supplyAsync(ValueSupplier(address, 4)).thenComposeAsync(ComposeFunction(ComposeAction(20, address, switchItem), 24), AppExecutors.Background.executor)
                } else {
                    CompletableFuture.completedFuture(java.lang.Boolean.TRUE)
                }
                // The whole chain is stored on the item so the next change can cancel it. The
                // result handler always runs on the background executor, never on the caller's
                // thread.
                switchItem.pendingFuture = future.thenCompose(ComposeFunction(SwitchApplyFunction(switchItem, address, enabled), 25)).whenCompleteAsync(BiConsumerAdapter(SwitchResultHandler(switchItem, address, enabled), 20), AppExecutors.Background.executor)
                return true
            }
        }
    }

    override fun d() {
        when (tag) {
            1 -> {
                val dressListFragment = target as DressListFragment
                dressListFragment.selectDress(payload as PersonalDressDTO.PersonalDressData)
            }
            else -> {
                val managerItem = target as MultiDevicesManagerItem
                val adapter = managerItem.mDeviceListAdapter
                // A null adapter passes null instead of adapter.a.f, and the click is still
                // handled.
                managerItem.handleDevicePreferenceClick(if (adapter != null) adapter.a.f else null, payload as MultiConnectStateDTO.Element)
            }
        }
    }

    /**
     * Returns a single entry: the factory's own one when sourceFactory.c accepts the format,
     * otherwise the one from u0.k_2.b_2.
     */
    override fun e(): Array<n_2> {
        val sourceFactory = target as u0.k_2
        val subtitleFactory = sourceFactory.c
        val format = payload as androidx.media3.common.a_2
        return arrayOf<n_2>(if (subtitleFactory.d(format)) Z0.k_2(sourceFactory.c.f(format), null) else u0.k_2.b_2(format))
    }

    @Throws(RemoteException::class)
    override fun f(controller: m_2, seq: Int) {
        val libraryBrowserSession = target as L_2
        // The payload is converted with b(true) and sent to the controller under the caller's
        // sequence number.
        val bundle = (payload as c0.n_2).b(true)
        controller.N(libraryBrowserSession.c, seq, bundle)
    }

    override fun g(controller: h0_2.d_2) {
        val sessionImpl = (target as u0_2).g
        val mediaItem = sessionImpl.t.a0()
        // No command is forwarded while t.a0() returns no item.
        if (mediaItem == null) {
            return
        }
        val commandArgument = payload as y_2
        val resolvedController = sessionImpl.v(controller)
        sessionImpl.e.b(sessionImpl.k, resolvedController, mediaItem.a, commandArgument)
    }

    override fun h(preference: Preference): Boolean {
        when (tag) {
            // Tag 0 passes the item first and the context second, while tag 5 below passes them
            // the other way round.
            0 -> return DeviceInfoItem.handlePreferenceClick(target as DeviceInfoItem, payload as Context, preference)
            4 -> {
                val key = preference.getKey()
                val fragment = target as TutorialGuideFunctionsFragment
                val activity = fragment.getActivity()
                // A detached fragment or a preference without a key opens nothing, yet true is
                // still returned.
                if (activity != null && key != null) {
                    val earphone = payload as EarphoneDTO
                    // Keys are matched by hash code first and then by equals, so a different key
                    // with the same hash does nothing. Unknown keys also do nothing, and the click
                    // is still consumed.
                    when (key.hashCode()) {
                        -1765066129 -> if (key.equals("AI_SUMMARY")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/ai_summary")
                            request.withString("product_id", fragment.mViewModel.productId)
                            request.withString("device_mac_info", fragment.mViewModel.macAddress)
                            request.withString("device_name", fragment.mViewModel.deviceName)
                            request.withString("product_color", fragment.mViewModel.productColor)
                            // The resource config travels as a JSON string, not as a parcelable.
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.mResZipConfig))
                            // Only some routes carry route_value, and only some carry
                            // resZipConfig. Each case sets its own extras independently.
                            request.intent.putExtra("route_value", true)
                            request.start(activity)
                        }
                        -1274350437 -> if (key.equals("SPATIAL_AUDIO")) {
                            // The spatial audio and multi-connect work runs on the common pool
                            // instead of the calling thread.
                            ForkJoinPool.commonPool().execute(BackgroundTask(earphone, fragment, activity, 7))
                        }
                        -1271167392 -> if (key.equals("SPY_TAP")) {
                            // Navigation happens only when a whitelist entry exists for this
                            // product and name and its function is supported. Otherwise the tap
                            // silently does nothing.
                            val whitelistRepository = WhitelistRepository.getInstance()
                            val config = whitelistRepository.findConfig(fragment.mProductId, fragment.mDeviceName)
                            if (config != null) {
                                if (FunctionUtil.isSupported(config.getFunction())) {
                                    val request = RouteRequest.build("/spy/tap")
                                    request.withString("device_mac_info", fragment.mViewModel.macAddress)
                                    request.withString("device_name", fragment.mViewModel.deviceName)
                                    request.withString("product_id", fragment.mViewModel.productId)
                                    request.withString("product_color", fragment.mViewModel.productColor)
                                    request.start(activity)
                                }
                            }
                        }
                        -1245500552 -> if (key.equals("SMART_BLUETOOTH")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/smart_bluetooth")
                            request.withString("product_id", fragment.mViewModel.productId)
                            request.withString("device_mac_info", fragment.mViewModel.macAddress)
                            request.withString("device_name", fragment.mViewModel.deviceName)
                            request.withString("product_color", fragment.mViewModel.productColor)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.mResZipConfig))
                            request.intent.putExtra("route_value", true)
                            request.start(activity)
                        }
                        -1133455088 -> if (key.equals("NOISE_REALTIME")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/noise")
                            request.withString("product_id", fragment.mViewModel.productId)
                            request.withString("device_mac_info", fragment.mViewModel.macAddress)
                            request.withString("device_name", fragment.mViewModel.deviceName)
                            request.withString("product_color", fragment.mViewModel.productColor)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.mResZipConfig))
                            request.intent.putExtra("route_value", true)
                            request.start(activity)
                        }
                        -893859586 -> if (key.equals("VOICE_COMMAND")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/voice_assist/voice_command")
                            request.withString("product_id", fragment.mViewModel.productId)
                            request.withString("device_mac_info", fragment.mViewModel.macAddress)
                            request.withString("device_name", fragment.mViewModel.deviceName)
                            request.withString("product_color", fragment.mViewModel.productColor)
                            request.start(activity)
                        }
                        -664842574 -> if (key.equals("EQUALIZER")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/equalizer")
                            request.withString("product_id", fragment.mViewModel.productId)
                            request.withString("device_mac_info", fragment.mViewModel.macAddress)
                            request.withString("device_name", fragment.mViewModel.deviceName)
                            request.withString("product_color", fragment.mViewModel.productColor)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.mResZipConfig))
                            request.intent.putExtra("route_value", true)
                            request.start(activity)
                        }
                        -554279004 -> if (key.equals("MULTI_CONNECT")) {
                            ForkJoinPool.commonPool().execute(DeviceTask(earphone, fragment, activity, 2))
                        }
                        -268698037 -> if (key.equals("ADAPTIVE_HEARING")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/adaptive_hearing")
                            request.withString("product_id", fragment.mViewModel.productId)
                            request.withString("device_mac_info", fragment.mViewModel.macAddress)
                            request.withString("device_name", fragment.mViewModel.deviceName)
                            request.withString("product_color", fragment.mViewModel.productColor)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.mResZipConfig))
                            request.start(activity)
                        }
                        -188586585 -> if (key.equals("AI_CLEAR_CALL")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/ai_clear_call")
                            request.withString("product_id", fragment.mViewModel.productId)
                            request.withString("device_mac_info", fragment.mViewModel.macAddress)
                            request.withString("device_name", fragment.mViewModel.deviceName)
                            request.withString("product_color", fragment.mViewModel.productColor)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.mResZipConfig))
                            request.intent.putExtra("route_value", true)
                            request.start(activity)
                        }
                        333419062 -> if (key.equals("VOICE_ASSIST")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/voice_assist")
                            request.withString("product_id", fragment.mViewModel.productId)
                            request.withString("device_mac_info", fragment.mViewModel.macAddress)
                            request.withString("device_name", fragment.mViewModel.deviceName)
                            request.withString("product_color", fragment.mViewModel.productColor)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.mResZipConfig))
                            request.intent.putExtra("route_value", true)
                            request.start(activity)
                        }
                        578976262 -> if (key.equals("GAME_LOW_LATENCY")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/game_low_latency")
                            request.withString("product_id", fragment.mViewModel.productId)
                            request.withString("device_mac_info", fragment.mViewModel.macAddress)
                            request.withString("device_name", fragment.mViewModel.deviceName)
                            request.withString("product_color", fragment.mViewModel.productColor)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.mResZipConfig))
                            request.start(activity)
                        }
                        711744789 -> if (key.equals("DROP_DETECTION")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/drop_detection")
                            request.withString("product_id", fragment.mViewModel.productId)
                            request.withString("device_mac_info", fragment.mViewModel.macAddress)
                            request.withString("device_name", fragment.mViewModel.deviceName)
                            request.withString("product_color", fragment.mViewModel.productColor)
                            request.start(activity)
                        }
                        1245114618 -> if (key.equals("AI_TRANSLATION")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/ai_translation")
                            request.withString("product_id", fragment.mViewModel.productId)
                            request.withString("device_mac_info", fragment.mViewModel.macAddress)
                            request.withString("device_name", fragment.mViewModel.deviceName)
                            request.withString("product_color", fragment.mViewModel.productColor)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.mResZipConfig))
                            request.intent.putExtra("route_value", true)
                            request.start(activity)
                        }
                        2059863074 -> if (key.equals("SPEECH_PERCEPTION")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/speech_perception")
                            request.withString("product_id", fragment.mViewModel.productId)
                            request.withString("device_mac_info", fragment.mViewModel.macAddress)
                            request.withString("device_name", fragment.mViewModel.deviceName)
                            request.withString("product_color", fragment.mViewModel.productColor)
                            request.start(activity)
                        }
                    }
                }
                return true
            }
            5 -> return HighAudioItem.handlePreferenceClick(payload as Context, target as HighAudioItem, preference)
            else -> return LabItem.handlePreferenceClick(target as LabItem, payload as Context, preference)
        }
    }

    override fun i(checked: Boolean) {
        when (tag) {
            19 -> {
                AutoFirmwareUpdateItem.onSwitchChanged(target as AutoFirmwareUpdateItem, payload as String, checked)
            }
            20 -> {
                val recordFragment = target as SoundRecordFragment
                val recordOpened = payload as Boolean
                // Modes are only resynced when recording is open. Index 0 or 1 checks the primary
                // option and index 2 the secondary one. Any other index leaves both options as
                // they are.
                if (recordOpened && recordFragment.shouldUpdateModes(recordOpened, checked)) {
                    val mode = ModeMapper.toIndex(recordFragment.recordMode)
                    if (mode != 0 && mode != 1) {
                        if (mode == 2) {
                            recordFragment.primaryModeOption.setChecked(false)
                            recordFragment.secondaryModeOption.setChecked(true)
                        }
                    } else {
                        recordFragment.primaryModeOption.setChecked(true)
                        recordFragment.secondaryModeOption.setChecked(false)
                    }
                }
            }
            else -> {
                val recordFragment = target as SoundRecordFragment
                val recordStatus = payload as SoundRecordDTO
                if (checked) {
                    // When checked, the switch is forced off and stays clickable while disabled
                    // only if the device is connected. When unchecked, it mirrors whether
                    // recording is actually open.
                    recordFragment.recordSwitch.setAllowClickDisabled(recordStatus.isDeviceConnected())
                    recordFragment.recordSwitch.setChecked(false)
                } else {
                    recordFragment.recordSwitch.setAllowClickDisabled(false)
                    recordFragment.recordSwitch.setChecked(recordStatus.isSoundRecordOpened())
                }
                val modePreference = recordFragment.modePreference
                if (modePreference != null) {
                    // The mode list is enabled exactly when the device is connected, and the mode
                    // sync is skipped entirely when there is no mode preference.
                    modePreference.setEnabled(recordStatus.isDeviceConnected())
                    // This reads the switch state just set above, so the two steps must stay in
                    // this order.
                    if (recordFragment.shouldUpdateModes(recordFragment.recordSwitch.isChecked(), checked)) {
                        val mode = ModeMapper.toIndex(recordFragment.recordMode)
                        if (mode != 0 && mode != 1) {
                            if (mode == 2) {
                                recordFragment.primaryModeOption.setChecked(false)
                                recordFragment.secondaryModeOption.setChecked(true)
                            }
                        } else {
                            recordFragment.primaryModeOption.setChecked(true)
                            recordFragment.secondaryModeOption.setChecked(false)
                        }
                    }
                }
            }
        }
    }

    override fun invoke(listener: Any) {
        when (tag) {
            // Tag 8 passes the payload as the Int and the target as the item. Every other tag uses
            // the l0 callback with the target and payload swapped in role.
            8 -> {
                (listener as x_2.c_2).f0(payload as Int, target as c0.n_2)
            }
            else -> {
                (listener as l0.b_2).g(target as l0.b_2.a_2, payload as u0.r_2)
            }
        }
    }

    override fun j(session: n0_2, controller: h0_2.d_2, seq: Int): Any? {
        when (tag) {
            10 -> {
                val librarySession = session as Z_2
                val parentId = target as String
                val params = payload as V_2
                // Only the recent root is served. For any other parent id the controller is still
                // resolved, then a NullPointerException is thrown.
                if (!Objects.equals(parentId, "androidx.media3.session.recent.root")) {
                    librarySession.v(controller)
                    throw NullPointerException()
                }
                // When h.m is null the result is the error built from code -6, and nothing is
                // queried.
                val result = if (librarySession.h.m != null) {
                    // When t.a() returns 1, e() runs only if A is set, and the call then ends with
                    // a NullPointerException rather than a result.
                    if (librarySession.t.a() == 1) {
                        com.google.common.util.concurrent.y_2<Any?>()
                        if (librarySession.A) {
                            librarySession.e()
                        }
                        throw NullPointerException()
                    }
                    // The result holds exactly one item with id
                    // "androidx.media3.session.recent.item". Its metadata has q set to false and r
                    // set to true.
                    val clippingBuilder = c0.n_2.c_2.a_2()
                    val liveBuilder = c0.n_2.f_2.a_2()
                    val requestMetadata = c0.n_2.h.d
                    val metadataBuilder = c0.q_2.a_2()
                    metadataBuilder.q = java.lang.Boolean.FALSE
                    metadataBuilder.r = java.lang.Boolean.TRUE
                    val metadata = c0.q_2(metadataBuilder)
                    val items = A3.x_2.w(c0.n_2("androidx.media3.session.recent.item", c0.n_2.d_2(clippingBuilder), null,
                        c0.n_2.f_2(liveBuilder), metadata, requestMetadata))
                    // Every item goes through p_2.c before the result is built.
                    val iterator = items.listIterator(0)
                    while (iterator.hasNext()) {
                        androidx.media3.session.p_2.c(iterator.next())
                    }
                    // The result is stamped with elapsedRealtime and carries the caller's params
                    // alongside the items.
                    com.google.common.util.concurrent.p_2.q(androidx.media3.session.p_2(0,
                        SystemClock.elapsedRealtime(), params, null, A3.x_2.s(items), 3))
                } else {
                    com.google.common.util.concurrent.p_2.q(androidx.media3.session.p_2.b(-6))
                }
                return result
            }
            else -> {
                // Every tag other than 10 forwards to session.o with the target and payload as
                // given.
                return session.o(controller, target as b1_2, payload as Bundle)
            }
        }
    }

    override fun l() {
        val melodyTipsPreference = target as MelodyTipsPreference
        val context = payload as Context
        try {
            RouterManager.getInstance()
            val request = RouteRequest.build("/ui/wearing_video_tutorial")
            request.withString("device_mac_info", melodyTipsPreference.macAddress)
            request.withString("device_name", melodyTipsPreference.deviceName)
            request.withString("product_id", melodyTipsPreference.productId)
            request.withString("product_color", melodyTipsPreference.productColor)
            // Any failure while starting the tutorial is logged and swallowed, so the tap never
            // throws out of this listener.
            request.start(context)
        } catch (e: Exception) {
            LogUtil.e("MelodyTipsPreference", "start wearing video tutorial activity", e)
        }
    }
}
