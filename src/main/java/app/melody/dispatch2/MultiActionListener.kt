/*
 * Dispatches callbacks from preferences, link spans, event sources and recommended-item clicks to
 * per-screen handling, picking the branch by the integer tag given at construction. Each instance
 * carries one target and one payload, and their runtime types must match what the chosen branch
 * casts them to; a mismatch throws ClassCastException only when the callback fires. Most branches
 * either call a static handler on the target's item class or build a router request filled with
 * device extras (product id, address, name, color) and start it. Carousel changes chain
 * asynchronous EquipmentCarouselService futures, and two tutorial keys hand work to the common
 * ForkJoinPool. onLinkClicked, b and onItemClick ignore the tag entirely.
 */
package app.melody.dispatch2


import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import androidx.preference.Preference




import callbacks.SimpleCallback

import com.garberex.appcompat.preference.COUIRecommendedPreference
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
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

import app.melody.FastClickUtils
import app.melody.FunctionTracker
import app.callbacks2.CarouselDressCallback
import app.callbacks.ViewModelCallbackMapper
import app.callbacks.ViewModelResultMapper
import app.melody.dispatch.FunctionDispatcher
import app.noisereduction2.ActionConsumer
import carousel.EquipmentCarouselService
import com.oplus.melody.model.db.DbCallback



import app.dispatch4.PersonalDressDetailFragment







import app.guide.GuideFragment

import app.quaverex.EventSource
import ui.span.LinkClickSpan


import app.earphone.Router as RouterManager

import app.earphone.Router as RouteRequest

import app.task.TaskRunnable

import headset.shoot.HeadSetShootFragment
import headset.shoot.ShootStatus
import app.melody.PrivacyPreferences


import app.dispatch.DispatchTask

import app.tutorial.TutorialGuideFunctionsFragment

import app.ui.longpress.KeyFunctionFragment

import ui.control.utils.DeviceControlPreferenceUtils


import app.melody.task.WhitelistRepository

import java.util.concurrent.ForkJoinPool

/**
 * Listener shared by several screens; [tag] selects which callback runs with [target] and [payload].
 */
class MultiActionListener(val tag: Int, val target: Any?, val payload: Any?
) : Preference.OnPreferenceClickListener, LinkClickSpan.ClickListener, Preference.OnPreferenceChangeListener,
    EventSource.Listener, COUIRecommendedPreference.OnItemClickListener, MelodyRecommendedPreference.OnItemClickListener,
    EventSource.ResultListener {

    /**
     * Secondary constructor fixes the tag at 5 and puts the item in target and the context in
     * payload, which is exactly the order the tag 5 branch of onPreferenceClick casts them back
     * in.
     */
    constructor(context: Context, item: HighAudioItem) : this(5, item, context)

    /**
     * Opens an in-app route taken from the clicked link, which payload must hold as a String, for
     * the device shown by the guide page holder in target.
     */
    override fun onLinkClicked() {
        val guideHolder = target as GuideFragment.GuidePageViewHolder
        // The fast-click check runs first, so a rapid second tap returns before the connection
        // state or the link is looked at.
        if (FastClickUtils.isFastDoubleClick(0)) {
            LogUtil.w("GuideFragment", "onSpanClick click too frequently, return")
            return
        }
        // Links are only followed while the holder's device reports connected; otherwise the click
        // is logged and dropped.
        if (!guideHolder.deviceInfo.isConnected()) {
            LogUtil.w("GuideFragment", "onSpanClick disconnected, return")
            return
        }
        val link = payload as String
        val uri = Uri.parse(link)
        val context = guideHolder.itemView.getContext()
        // The four device extras are gathered before the host check, so they are built even when
        // the link is then rejected; each one is later copied onto the request as a string extra.
        val extras = androidx.collection.ArrayMap<String, String>()
        extras["device_name"] = guideHolder.deviceInfo.getDeviceName()
        extras["device_mac_info"] = guideHolder.deviceInfo.getAddress()
        extras["product_id"] = guideHolder.deviceInfo.getProductId()
        extras["product_color"] = guideHolder.deviceInfo.getProductColor().toString()
        // Only links whose host equals this app's package name or "com.oplus.melody" are routed;
        // any other host is logged and ignored, so the link path is never used as a route for
        // them.
        if (!TextUtils.equals(context.getPackageName(), uri.getHost()) && "com.oplus.melody" != uri.getHost()) {
            LogUtil.w("GuideFragment", "Unable to start $link")
            return
        }
        RouterManager.getInstance()
        // The link's path becomes the route, and the full parsed Uri is also set as the request
        // intent's data so the destination can read the original link.
        val request = RouteRequest.build(uri.getPath())
        for (entry in extras.entries) {
            request.withString(entry.key, entry.value)
        }
        request.intent.data = uri
        request.start(context)
    }

    /**
     * Hands the click to QuestionTipsItem with target as the item and payload as the Intent to act
     * on.
     */
    override fun b(view: View) {
        QuestionTipsItem.handleClick(target as QuestionTipsItem, payload as Intent, view)
    }

    /**
     * The return value follows the Preference contract: true accepts the new value, false leaves
     * the preference unchanged. Tag 2 handles a carousel dress switch and tag 12 a long-press
     * volume option; every other tag rejects the change.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (tag) {
            2 -> {
                // A null or non-Boolean value counts as unchecked, so it takes the clear path
                // below.
                val checked = newValue as? Boolean ?: false
                val carouselDressDTO = target as CarouselDressDTO
                LogUtil.d("CarouselDressListFragment", "onPreferenceChange: carouselId=${carouselDressDTO.carouselId}, checked=$checked")
                val fragment = payload as CarouselDressListFragment
                if (checked) {
                    val themeViewModel = fragment.viewModel
                    // Every theme of the carousel has to be available before it can be applied
                    if (themeViewModel != null && !carouselDressDTO.themeIdList.all { themeViewModel.isThemeAvailable(it) }) {
                        // Returning false keeps the switch off while the missing themes download;
                        // the user has to toggle again once they are available. When the view
                        // model is null this check is skipped entirely.
                        fragment.requestThemeDownload(listOf(carouselDressDTO))
                        return false
                    }
                    // With a null view model nothing is applied, but the theme report below still
                    // runs with null product id and address.
                    val applyViewModel = fragment.viewModel
                    if (applyViewModel != null) {
                        val carouselId = carouselDressDTO.carouselId
                        // An empty address only logs; no query is issued and the method still
                        // returns true, so the switch shows as applied.
                        if (applyViewModel.macAddress.length == 0) {
                            LogUtil.w("CarouselDressListViewModel", "applyEquipmentCarousel: macAddress is empty")
                        } else {
                            // The earphones' carousel is the one stored for their address.
                            val future = EquipmentCarouselService.getInstance().queryEquipmentCarousel(carouselId.toInt(), applyViewModel.macAddress)
                            // The query result goes through FunctionDispatcher wrapping a
                            // DbCallback for this carousel id and view model, and any failure of
                            // the future goes to ViewModelResultMapper instead; neither runs on
                            // this thread before the method returns.
                            future.thenApply(FunctionDispatcher(DbCallback(carouselId, 6, applyViewModel), 12)).exceptionally(ViewModelResultMapper(10) as java.util.function.Function<Throwable, Any?>)
                        }
                    }
                    val reportViewModel = fragment.viewModel
                    // Reporting does not wait for the asynchronous apply, so it fires whether or
                    // not the query later succeeds.
                    FunctionTracker.reportThemes(20, reportViewModel?.productId, reportViewModel?.macAddress, carouselDressDTO.themeIdList)
                } else {
                    val clearViewModel = fragment.viewModel
                    if (clearViewModel != null) {
                        if (clearViewModel.macAddress.length == 0) {
                            LogUtil.w("CarouselDressListViewModel", "unApplyEquipmentCarousel: macAddress is empty")
                        } else {
                            // Clearing queries with -1 in place of a carousel id for the same
                            // address; the result feeds a CarouselDressCallback and failures go to
                            // ViewModelCallbackMapper.
                            val future = EquipmentCarouselService.getInstance().queryEquipmentCarousel(-1, clearViewModel.macAddress)
                            future.thenAccept(ActionConsumer(CarouselDressCallback(clearViewModel, 1), 4)).exceptionally(ViewModelCallbackMapper(8) as java.util.function.Function<Throwable, Void?>)
                        }
                    }
                }
                // Both the apply and clear paths accept the change immediately; only the
                // missing-theme case returns false.
                return true
            }
            12 -> {
                val key = preference.getKey()
                LogUtil.d("LongPressVolumeChildFragment", "onPreferenceChange, value: $newValue, key: $key, preference: $preference")
                // A null newValue throws NullPointerException here, before target is touched.
                val selectedValue = newValue!!.toString()
                val option = target as ColorSingleSelectPreference
                // target and the changed preference may be different objects: the new value and
                // the changed preference's assignment are copied onto target, and target's value
                // is what the rest of the branch uses.
                option.setValue(selectedValue)
                option.setAssignment((preference as ColorSingleSelectPreference).getAssignment())
                val context = option.getContext()
                val optionValue = option.value
                val fragment = payload as KeyFunctionFragment
                // The device command is derived from the selected option value together with the
                // fragment's product name.
                val level = DeviceControlPreferenceUtils.getFunctionCommand(context, optionValue, fragment.mProductName)
                if (fragment.mViewModel != null) {
                    // The command is sent only when the fragment has a view model, though the call
                    // itself goes through the static LongPressVolumeViewModel helper with the
                    // fragment's address.
                    LongPressVolumeViewModel.setLongPressVolume(option.getContext(), fragment.mAddress, level, 2, SimpleCallback(15))
                }
                // The fragment is told about the selection even when no command was sent.
                fragment.onOptionSelected(1, option.value)
                return true
            }
        }
        return false
    }

    /**
     * Tag 1 selects a personal dress on the detail fragment; every other tag is treated as a
     * multi-device list click, with payload as the clicked element.
     */
    override fun onEvent() {
        when (tag) {
            1 -> {
                val dressListFragment = target as PersonalDressDetailFragment
                dressListFragment.selectDress(payload as PersonalDressDTO.PersonalDressData)
            }
            else -> {
                val managerItem = target as MultiDevicesManagerItem
                val adapter = managerItem.mDeviceListAdapter
                // A null adapter passes null instead of adapter.currentList, and the click is still
                // handled.
                managerItem.handleDevicePreferenceClick(if (adapter != null) adapter.currentList else null, payload as MultiConnectStateDTO.Element)
            }
        }
    }

    /**
     * Tags 0 and 5 and the fallback delegate to item handlers and return their result; tag 4
     * routes tutorial function keys and always returns true, consuming the click.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        when (tag) {
            0 -> return DeviceInfoItem.handlePreferenceClick(target as DeviceInfoItem, payload as Context, preference)
            4 -> {
                val key = preference.getKey()
                val fragment = target as TutorialGuideFunctionsFragment
                val activity = fragment.getActivity()
                // A detached fragment (no activity) or a keyless preference makes the click a
                // no-op that is still reported as handled.
                if (activity != null && key != null) {
                    val earphone = payload as EarphoneDTO
                    // Each case compares the key's hash first and then confirms with equals, so a
                    // different key sharing a hash does nothing; unknown keys fall through and are
                    // ignored.
                    when (key.hashCode()) {
                        -1765066129 -> if (key.equals("AI_SUMMARY")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/ai_summary")
                            request.withString("product_id", fragment.mProductId)
                            request.withString("device_mac_info", fragment.mAddress)
                            request.withString("device_name", fragment.mDeviceName)
                            request.withString("product_color", fragment.mColorId)
                            // Serialising functionAdapter to JSON as resZipConfig and setting
                            // route_value to true is repeated on most tutorial routes; the
                            // destinations read both.
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.functionAdapter))
                            request.putExtra("route_value", true)
                            request.start(activity)
                        }
                        -1274350437 -> if (key.equals("SPATIAL_AUDIO")) {
                            // Spatial audio work runs on a common pool thread rather than on the
                            // click's thread, so it must not assume it is on the main thread.
                            ForkJoinPool.commonPool().execute(DispatchTask(earphone, fragment, activity, 7))
                        }
                        -1271167392 -> if (key.equals("SPY_TAP")) {
                            val whitelistRepository = WhitelistRepository.getInstance()
                            // Spy tap opens only when a whitelist config exists for this product
                            // id and device name and its function data reports spy tap support;
                            // otherwise the click silently does nothing.
                            val config = whitelistRepository.findConfig(fragment.mProductId, fragment.mDeviceName)
                            if (config != null) {
                                if (WhitelistUtils.isSpyTapSupported(config.getFunction())) {
                                    val request = RouteRequest.build("/spy/tap")
                                    request.withString("device_mac_info", fragment.mAddress)
                                    request.withString("device_name", fragment.mDeviceName)
                                    request.withString("product_id", fragment.mProductId)
                                    request.withString("product_color", fragment.mColorId)
                                    request.start(activity)
                                }
                            }
                        }
                        -1245500552 -> if (key.equals("SMART_BLUETOOTH")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/smart_bluetooth")
                            request.withString("product_id", fragment.mProductId)
                            request.withString("device_mac_info", fragment.mAddress)
                            request.withString("device_name", fragment.mDeviceName)
                            request.withString("product_color", fragment.mColorId)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.functionAdapter))
                            request.putExtra("route_value", true)
                            request.start(activity)
                        }
                        -1133455088 -> if (key.equals("NOISE_REALTIME")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/noise")
                            request.withString("product_id", fragment.mProductId)
                            request.withString("device_mac_info", fragment.mAddress)
                            request.withString("device_name", fragment.mDeviceName)
                            request.withString("product_color", fragment.mColorId)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.functionAdapter))
                            request.putExtra("route_value", true)
                            request.start(activity)
                        }
                        -893859586 -> if (key.equals("VOICE_COMMAND")) {
                            RouterManager.getInstance()
                            // Voice command goes to its voice assist route with device extras
                            // only, without resZipConfig or route_value.
                            val request = RouteRequest.build("/ui/voice_assist/voice_command")
                            request.withString("product_id", fragment.mProductId)
                            request.withString("device_mac_info", fragment.mAddress)
                            request.withString("device_name", fragment.mDeviceName)
                            request.withString("product_color", fragment.mColorId)
                            request.start(activity)
                        }
                        -664842574 -> if (key.equals("EQUALIZER")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/equalizer")
                            request.withString("product_id", fragment.mProductId)
                            request.withString("device_mac_info", fragment.mAddress)
                            request.withString("device_name", fragment.mDeviceName)
                            request.withString("product_color", fragment.mColorId)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.functionAdapter))
                            request.putExtra("route_value", true)
                            request.start(activity)
                        }
                        -554279004 -> if (key.equals("MULTI_CONNECT")) {
                            // Multi-connect, like spatial audio, is handed to the common pool with
                            // the earphone, fragment and activity.
                            ForkJoinPool.commonPool().execute(TaskRunnable(earphone, fragment, activity, 2))
                        }
                        -268698037 -> if (key.equals("ADAPTIVE_HEARING")) {
                            RouterManager.getInstance()
                            // Adaptive hearing sends resZipConfig but no route_value; game low
                            // latency below does the same.
                            val request = RouteRequest.build("/ui/tutorial_guide/adaptive_hearing")
                            request.withString("product_id", fragment.mProductId)
                            request.withString("device_mac_info", fragment.mAddress)
                            request.withString("device_name", fragment.mDeviceName)
                            request.withString("product_color", fragment.mColorId)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.functionAdapter))
                            request.start(activity)
                        }
                        -188586585 -> if (key.equals("AI_CLEAR_CALL")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/ai_clear_call")
                            request.withString("product_id", fragment.mProductId)
                            request.withString("device_mac_info", fragment.mAddress)
                            request.withString("device_name", fragment.mDeviceName)
                            request.withString("product_color", fragment.mColorId)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.functionAdapter))
                            request.putExtra("route_value", true)
                            request.start(activity)
                        }
                        333419062 -> if (key.equals("VOICE_ASSIST")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/voice_assist")
                            request.withString("product_id", fragment.mProductId)
                            request.withString("device_mac_info", fragment.mAddress)
                            request.withString("device_name", fragment.mDeviceName)
                            request.withString("product_color", fragment.mColorId)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.functionAdapter))
                            request.putExtra("route_value", true)
                            request.start(activity)
                        }
                        578976262 -> if (key.equals("GAME_LOW_LATENCY")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/game_low_latency")
                            request.withString("product_id", fragment.mProductId)
                            request.withString("device_mac_info", fragment.mAddress)
                            request.withString("device_name", fragment.mDeviceName)
                            request.withString("product_color", fragment.mColorId)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.functionAdapter))
                            request.start(activity)
                        }
                        711744789 -> if (key.equals("DROP_DETECTION")) {
                            RouterManager.getInstance()
                            // Drop detection and speech perception use routes outside the tutorial
                            // guide path and pass only the four device extras.
                            val request = RouteRequest.build("/ui/drop_detection")
                            request.withString("product_id", fragment.mProductId)
                            request.withString("device_mac_info", fragment.mAddress)
                            request.withString("device_name", fragment.mDeviceName)
                            request.withString("product_color", fragment.mColorId)
                            request.start(activity)
                        }
                        1245114618 -> if (key.equals("AI_TRANSLATION")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/tutorial_guide/ai_translation")
                            request.withString("product_id", fragment.mProductId)
                            request.withString("device_mac_info", fragment.mAddress)
                            request.withString("device_name", fragment.mDeviceName)
                            request.withString("product_color", fragment.mColorId)
                            request.withString("resZipConfig", JsonUtils.toJson(fragment.functionAdapter))
                            request.putExtra("route_value", true)
                            request.start(activity)
                        }
                        2059863074 -> if (key.equals("SPEECH_PERCEPTION")) {
                            RouterManager.getInstance()
                            val request = RouteRequest.build("/ui/speech_perception")
                            request.withString("product_id", fragment.mProductId)
                            request.withString("device_mac_info", fragment.mAddress)
                            request.withString("device_name", fragment.mDeviceName)
                            request.withString("product_color", fragment.mColorId)
                            request.start(activity)
                        }
                    }
                }
                // Reached for every key, matched or not.
                return true
            }
            // HighAudioItem's handler takes the context first, the reverse of the other delegates.
            5 -> return HighAudioItem.handlePreferenceClick(payload as Context, target as HighAudioItem, preference)
            else -> return LabItem.handlePreferenceClick(target as LabItem, payload as Context, preference)
        }
    }

    /**
     * Tag 19 forwards a firmware auto-update switch; tag 20 restores the record mode pair after a
     * visibility update; any other tag syncs the sound record switch with the new checked state
     * and a ShootStatus payload.
     */
    override fun onResult(checked: Boolean) {
        when (tag) {
            19 -> {
                AutoFirmwareUpdateItem.onSwitchChanged(target as AutoFirmwareUpdateItem, payload as String, checked)
            }
            20 -> {
                val recordFragment = target as HeadSetShootFragment
                val recordOpened = payload as Boolean
                // When recordOpened is false the visibility update is never called, because &&
                // stops evaluating first.
                if (recordOpened && recordFragment.updateRecordModeCategoryVisibleState(recordOpened, checked)) {
                    // The stored mode is read per device address from the settings preferences,
                    // defaulting to 0 when nothing is saved.
                    val mode = PrivacyPreferences.getPreferences("melody-model-settings").getInt("headset_record_mode" + recordFragment.mAddress, 0)
                    // Modes 0 and 1 select record mode and clear immersive, mode 2 does the
                    // reverse, and any other value leaves both switches as they are; for example a
                    // stored 1 gives record checked, immersive unchecked.
                    if (mode != 0 && mode != 1) {
                        if (mode == 2) {
                            recordFragment.mRecordModePreference.setChecked(false)
                            recordFragment.mImmersiveModePreference.setChecked(true)
                        }
                    } else {
                        recordFragment.mRecordModePreference.setChecked(true)
                        recordFragment.mImmersiveModePreference.setChecked(false)
                    }
                }
            }
            else -> {
                val recordFragment = target as HeadSetShootFragment
                val recordStatus = payload as ShootStatus
                // When checked, the sound record switch is forced off and its
                // clickable-while-disabled flag follows the connection; when unchecked, it shows
                // the device's actual recording state.
                if (checked) {
                    recordFragment.mSoundRecordPreference.setAllowClickDisabled(recordStatus.isDeviceConnected())
                    recordFragment.mSoundRecordPreference.setChecked(false)
                } else {
                    recordFragment.mSoundRecordPreference.setAllowClickDisabled(false)
                    recordFragment.mSoundRecordPreference.setChecked(recordStatus.isSoundRecordOpened())
                }
                // If the mode category preference is null, the enable state and the mode restore
                // below are both skipped.
                val modePreference = recordFragment.mRecordCategoryModePreference
                if (modePreference != null) {
                    modePreference.setEnabled(recordStatus.isDeviceConnected())
                    // This reads the sound record switch after it was set above, so the visibility
                    // decision uses the new state rather than the previous one.
                    if (recordFragment.updateRecordModeCategoryVisibleState(recordFragment.mSoundRecordPreference.isChecked(), checked)) {
                        val mode = PrivacyPreferences.getPreferences("melody-model-settings").getInt("headset_record_mode" + recordFragment.mAddress, 0)
                        if (mode != 0 && mode != 1) {
                            if (mode == 2) {
                                recordFragment.mRecordModePreference.setChecked(false)
                                recordFragment.mImmersiveModePreference.setChecked(true)
                            }
                        } else {
                            recordFragment.mRecordModePreference.setChecked(true)
                            recordFragment.mImmersiveModePreference.setChecked(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the wearing video tutorial for the device described by the tips preference in target,
     * using the context in payload.
     */
    override fun onItemClick() {
        val melodyTipsPreference = target as MelodyTipsPreference
        val context = payload as Context
        // Any exception from building or starting the route is logged and swallowed, so a failed
        // launch leaves the user on the current screen.
        try {
            RouterManager.getInstance()
            val request = RouteRequest.build("/ui/wearing_video_tutorial")
            request.withString("device_mac_info", melodyTipsPreference.macAddress)
            request.withString("device_name", melodyTipsPreference.deviceName)
            request.withString("product_id", melodyTipsPreference.productId)
            request.withString("product_color", melodyTipsPreference.productColor)
            request.start(context)
        } catch (e: Exception) {
            LogUtil.e("MelodyTipsPreference", "start wearing video tutorial activity", e)
        }
    }
}
