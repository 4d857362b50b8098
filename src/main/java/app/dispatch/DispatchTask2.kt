/*
 * Runs one posted action per instance: run() casts the stored target to the type that the integer
 * kind selects, then performs a short UI, audio, storage or Bluetooth step on it. Most branches
 * are one or two calls on that object. Kind 26 starts asynchronous resource requests for each
 * device card. Kind 27 reconciles the system's bonded Bluetooth devices with the stored device
 * list. The pairing of kind and target type is kept only by the caller: a mismatched target fails
 * with ClassCastException at the cast, and any kind without its own branch falls through to the
 * spatializer restore on a GameSoundManager.
 */
package app.dispatch

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import app.async.BluetoothHelper
import app.async.ThreadUtils
import app.ui.attrs3.MelodyUiUtils
import app.bluetooth.log.BtLog
import app.callback.ConsumerDispatch
import app.callbacks.TaskConsumer
import app.bluetooth.BluetoothRepository
import app.melvalio.MelvaLioFragment
import app.devicecard.DeviceCardManager
import app.devicecard.EarDeviceCardRepository
import app.dispatch2.ImageHolder
import app.dispatch4.PersonalDressAdapter
import app.dispatch4.PersonalDressDetailFragment
import app.hearing.CountdownTask
import app.hearing.HearingDetectFragment
import app.hearing.HearingEnhancementDetectFragment
import app.hearing.HearingEnhancementDetectingFragment
import app.hearing.HearingEnhancementDetectingFragmentV2
import app.hearing.ResultFunction
import app.hearing.ResultMapper
import app.melody.DeviceResourceHelper
import app.melody.DeviceUtils
import app.melody.PrivacyPreferences
import app.melody.task.RetryHandler
import app.melody.task.WhitelistRepository
import app.model.ModelManager
import app.noisereduction.NoiseReductionUtils
import app.sound.ForeAppManager
import app.sound.GameSoundManager
import app.trace.TraceLog
import bluetooth2.RenmeZoDeviceManager
import headset.upgrade.BoxImageConsumer
import ui.multidevices.connect.DeviceConnectFragment
import com.garberex.appcompat.edittext.COUIEditText
import com.oplus.melody.btsdk.api.data.CurrentNoiseModeInfo
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.AudioPlayer
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.db.HearingEnhancementEntity
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditFragment
import com.oplus.melody.ui.component.detail.equalizer.CustomEqPreference
import com.oplus.melody.ui.component.detail.feedback.FeedbackItem
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity
import com.oplus.melody.ui.component.hearingenhance.widget.ExpandedTextView
import com.oplus.melody.ui.component.tutorialguide.AuditionPreviewView
import com.oplus.mydevices.sdk.DeviceInfoManager2
import com.oplus.mydevices.sdk.device.BatteryInfo
import com.oplus.mydevices.sdk.device.BatteryType
import com.oplus.mydevices.sdk.device.ConnectState
import com.oplus.mydevices.sdk.device.Connection
import com.oplus.mydevices.sdk.device.UseState

/** Runs one of several posted actions on [target], chosen by [kind]. */
class DispatchTask2(val target: Any, val kind: Int) : Runnable {
    /**
     * Every branch does its work on the thread that runs this task, except the continuations that
     * kind 26 schedules and the task that kind 27 posts to the repository handler in its fallback.
     */
    override fun run() {
        val b = target
        when (kind) {
            // Hides the holder's image view; when imageView is null, the safe call makes this do
            // nothing.
            2 -> (b as ImageHolder).imageView?.visibility = View.GONE
            3 -> {
                // Caps the title width so it fits beside the tag container: with itemView 600px,
                // marginStart 16px and tags 120px, maxWidth becomes 464px. The widths are read
                // when the task runs, so the result is only meaningful once layout has measured
                // these views.
                val h = b as PersonalDressAdapter.DressViewHolder
                h.titleView.maxWidth =
                    h.itemView.width - (h.titleView.layoutParams as ConstraintLayout.LayoutParams).marginStart - h.tagContainer.width
            }
            5 -> {
                val f = b as CarouselDressEditFragment
                val viewModel = f.viewModel
                // Copies the edit field's current text into the view model's name field; when the
                // fragment has no view model, nothing is written.
                if (viewModel != null) viewModel.nameField.setValue(f.editText?.text.toString())
            }
            7 -> {
                val m = b as RenmeZoDeviceManager
                try {
                    // Feeds every stored entry of this preferences file to ConsumerDispatch with
                    // code 12 for this manager. Any exception from reading or from the consumer is
                    // caught and logged, so entries after a failing one are not processed, but the
                    // task itself completes.
                    MelodyAlivePreferencesHelper.getPreferences("le-device-info").all.forEach(ConsumerDispatch(m, 12))
                } catch (e: Exception) {
                    LogUtil.logError(5, BtLog.getTag("m_bt_le.RenmeZoDeviceManager"), "RenmeZoDeviceManager", e)
                }
            }
            8 -> {
                val c = b as COUIEditText
                // Focus is requested before the keyboard call because showSoftInput acts on the
                // view that holds input focus; SHOW_IMPLICIT asks for the keyboard without forcing
                // it open.
                c.requestFocus()
                (c.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(c, InputMethodManager.SHOW_IMPLICIT)
            }
            9 -> {
                (b as MelvaLioFragment).deletedEqList.clear()
                LogUtil.verbose("MelvaLioFragment", "mEqInfoDeleteList.clear")
            }
            // The refresh task only carries its owning fragment; the actual reload is
            // refreshEqList on that owner.
            10 -> (b as MelvaLioFragment.MelvaLioRefreshTask).owner.refreshEqList()
            11 -> {
                val pref = b as CustomEqPreference
                // Limits the title to the value view's width minus a fixed dimension resource.
                // Like kind 3, this reads a width that is 0 until the value view has been laid
                // out.
                pref.titleView.maxWidth =
                    pref.valueView.getWidth() - pref.getContext().getResources()
                        .getDimensionPixelOffset(2131167300)
            }
            // Delegates to FeedbackItem with the detail view model; this branch touches no other
            // state.
            12 -> FeedbackItem.handleFeedback(b as DetailMainViewModel)
            13 -> {
                val f = b as HearingDetectFragment
                // Swaps the image for the animation: the image view is hidden if present, and the
                // animation view is set to full opacity.
                f.imageView?.visibility = View.GONE
                f.mAnimView.alpha = 1.0f
            }
            // Closes the hearing enhancement activity directly; kind 15 goes through the page's
            // own exitPage instead.
            14 -> (b as HearingEnhancementActivity).finish()
            15 -> (b as HearingEnhancementActivity.ExitTask).owner.exitPage()
            16 -> {
                val f = b as HearingEnhancementDetectFragment
                // The button layout is always recomputed; the audition buttons are reset only when
                // wideLayout is false.
                f.updateButtonLayout()
                if (!f.wideLayout) f.resetAuditionButtons()
            }
            17 -> {
                val f = b as HearingEnhancementDetectingFragment
                // Moves to the current task's node before re-enabling clicks, so a tap is only
                // accepted once the new node is in place.
                f.switchCurrentNode(f.mCurrentTaskInfo)
                f.mBtnClickable = true
            }
            18 -> {
                val fragment = (b as CountdownTask).fragment
                // Walk the wrapper chain up to the hosting activity, if any.
                var context: Context? = fragment.mActivity
                // Unwraps ContextWrapper layers until an Activity or a non-wrapper context is
                // reached; a null mActivity skips the loop and leaves activity null.
                while (context is ContextWrapper && context !is Activity) {
                    context = context.baseContext
                }
                val activity = context as? Activity
                // The timer is cancelled and detection exited only while the activity is alive; if
                // it is finishing, destroyed or not found, the countdown does nothing.
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    fragment.cancelTimer()
                    fragment.exitDetection()
                }
            }
            19 -> {
                val f = b as HearingEnhancementDetectingFragmentV2
                // Same sequence as kind 17 for the V2 fragment, whose fields are named currentTask
                // and btnClickable.
                f.switchCurrentNode(f.currentTask)
                f.btnClickable = true
            }
            // The target itself is the entity to persist, and it is saved through the repository
            // singleton.
            20 -> HearingEnhancementRepository.getInstance()
                .saveEntity(b as HearingEnhancementEntity)
            // Collapses the expanded text back to four lines.
            22 -> (b as ExpandedTextView).textView.setMaxLines(4)
            // Cancels the runnable that the retry handler holds under this key.
            23 -> (b as RetryHandler).cancelRunnable("mRetryRunnable")
            24 -> (b as DeviceConnectFragment).refreshState()
            25 -> {
                val v = b as AuditionPreviewView
                val previewFile = v.previewFile
                // Plays only when a preview file is set and exists on disk; otherwise the task
                // does nothing.
                if (previewFile != null && previewFile.exists()) {
                    try {
                        // Uses the shared singleton player and logs its play state before starting
                        // the preview.
                        val audioPlayer = AudioPlayer.Holder.INSTANCE
                        LogUtil.debug(
                            "AuditionPreviewView",
                            "playPreviewAudio, MediaPlayer start, playState = " + audioPlayer.playState
                        )
                        audioPlayer.play(v.previewFile, false)
                    } catch (e2: Exception) {
                        // Any exception from the player is logged and swallowed, so the posted
                        // task does not throw.
                        LogUtil.exception("AuditionPreviewView", "playPreviewAudio, error: ", e2)
                    }
                }
            }
            26 -> {
                // The observer only supplies its owning manager; the card map is read from that
                // owner.
                val owner = (b as DeviceCardManager.AppSwitchObserver).owner
                val devices = owner.cardMap
                val deviceSize = devices.size
                LogUtil.d("DeviceCardManager", "checkRequestBoxAndCapsuleRes size=$deviceSize")
                // An empty map logs size=0 and requests nothing.
                if (deviceSize != 0) {
                    for (deviceCardInfo in devices.values) {
                        // A box image is requested only for non-null cards whose boxImageUri is
                        // null or empty, so cards that already have one are not fetched again.
                        if (deviceCardInfo != null && TextUtils.isEmpty(deviceCardInfo.boxImageUri)) {
                            // The result goes to BoxImageConsumer with code 4 on the serial
                            // executor from ThreadHolder, so updates for different cards run one
                            // at a time. exceptionally passes a failure to ResultFunction(6) and
                            // completes with null.
                            DeviceResourceHelper
                                .requestBoxImage(
                                    deviceCardInfo.getColorId(),
                                    deviceCardInfo.address,
                                    deviceCardInfo.getProductId()
                                )
                                .thenAcceptAsync(
                                    BoxImageConsumer(
                                        4,
                                        owner,
                                        deviceCardInfo
                                    ), ThreadUtils.ThreadHolder.serialToken
                                )
                                .exceptionally { ResultFunction(6).apply(it); null }
                        }
                        // The same check applies independently to the capsule video. Failures here
                        // go to ResultMapper(9).
                        if (deviceCardInfo != null && TextUtils.isEmpty(deviceCardInfo.getCapsuleVideoUri())) {
                            // Same chain as the box image, but with TaskConsumer code 4 on the
                            // same serial executor.
                            DeviceResourceHelper
                                .requestCapsuleVideo(
                                    deviceCardInfo.getColorId(),
                                    deviceCardInfo.getAddress(),
                                    deviceCardInfo.getProductId()
                                )
                                .thenAcceptAsync(
                                    TaskConsumer(
                                        4,
                                        owner,
                                        deviceCardInfo
                                    ), ThreadUtils.ThreadHolder.serialToken
                                )
                                .exceptionally { ResultMapper(9).apply(it); null }
                        }
                    }
                }
            }
            27 -> {
                // Rebuilds the stored device list from bonded Bluetooth devices in three passes.
                // First it filters bonded devices into list. Then it updates or removes each
                // stored entry against that list. Last it adds passed bonded devices that had no
                // stored entry.
                val d = b as EarDeviceCardRepository
                ModelManager.getInstance().isSupported()
                val removingDevices = d.removingDevices
                val bluetoothAdapter = d.bluetoothAdapter
                // Reconciliation runs only when there is an adapter and Bluetooth is on; otherwise
                // the else branch posts a follow-up task.
                if (bluetoothAdapter != null && BluetoothHelper.isBluetoothEnabled()) {
                    val bondedDevices = bluetoothAdapter.bondedDevices
                    // With no bonded devices, nothing is filtered, updated, removed or added on
                    // this run, and the stored list stays as it is.
                    if (bondedDevices == null || bondedDevices.isEmpty()) {
                        LogUtil.debug(
                            "EarDeviceCardRepository",
                            "loadBondHeadSetsExp allBondedDevices is null"
                        )
                    } else {
                        // Holds the bonded devices that pass every filter below; the second and
                        // third passes read only this list.
                        val list: ArrayList<BluetoothDevice> = ArrayList<BluetoothDevice>()
                        for (bondedDevice in bondedDevices) {
                            val displayName = DeviceUtils.getDeviceDisplayName(bondedDevice)
                            // Devices without a display name are skipped before any other check.
                            if (displayName == null) {
                                LogUtil.info(
                                    "EarDeviceCardRepository",
                                    "loadBondHeadSetsExp bondedDevice name is null!"
                                )
                                continue
                            }
                            // Addresses for which removeFromMyDevices returns true are excluded;
                            // the log calls these LE-only devices.
                            if (EarDeviceCardRepository.removeFromMyDevices(bondedDevice.address)) {
                                LogUtil.info(
                                    "EarDeviceCardRepository",
                                    "loadBondHeadSetsExp It is a LeOnly device, return."
                                )
                                continue
                            }
                            val address = bondedDevice.address
                            if (LogUtil.isDebug()) {
                                LogUtil.debug(
                                    "EarDeviceCardRepository",
                                    "passByName " + LogUtil.maskName(displayName)
                                )
                            }
                            val passed: Boolean
                            // Pass rule: one fixed display name never passes. Any other name
                            // passes only if the whitelist has a config for its model id and name,
                            // and that config's brand is not the excluded value. The model id
                            // comes from the earphone record for the address, and it is null when
                            // the address is empty or no record exists.
                            if ("OPPO O-Free" != displayName) {
                                val modelId: String? = if (TextUtils.isEmpty(address)) null else
                                    EarphoneRepository2.getInstance().findEarphone(address)?.productId
                                val cfg = WhitelistRepository.getInstance().findConfig(modelId, displayName)
                                passed = if (cfg != null) !TextUtils.equals(cfg.brand, "realme") else false
                            } else {
                                passed = false
                            }
                            LogUtil.info(
                                "EarDeviceCardRepository",
                                "loadBondHeadSetsExp bondedDevice"
                            )
                            if (passed) {
                                // A passed device is kept unless removingDevices maps its address
                                // to true; a missing entry counts as not removing.
                                if (removingDevices[bondedDevice.address] != true) {
                                    list.add(bondedDevice)
                                    continue
                                }
                                LogUtil.info(
                                    "EarDeviceCardRepository",
                                    "loadBondHeadSetsExp device is removing bond, not add to bluetoothBondPassedDeviceList!"
                                )
                            }
                        }
                        val deviceDetail = DeviceInfoManager2

                        // This stored list is read once and reused in the third pass. Entries
                        // removed below have no address in list, so the third pass never re-adds
                        // them.
                        val list2 = deviceDetail.getDevices()
                        LogUtil.debug(
                            "EarDeviceCardRepository",
                            "loadBondHeadSetsExp dbList size:" + list2!!.size
                        )
                        val it = list2.iterator()
                        while (it.hasNext()) {
                            val deviceInfo = it.next()
                            LogUtil.error(
                                "EarDeviceCardRepository",
                                ("loadBondHeadSetsExp database deviceInfo name:" + deviceInfo.name + " connection:" + deviceInfo.connection + " useState:" + deviceInfo.useState + " battery:" + deviceInfo.batteryInfoList),
                                null
                            )
                            val str = deviceInfo.macAddress
                            // The grant flag is read again for each stored entry and is set true
                            // after that entry's search. Within one run, only the first entry
                            // processed can see false, so at most that entry receives an icon URI
                            // grant, and only if it matches.
                            val valueGet = PrivacyPreferences.getPreferences("melody-model-settings").getBoolean(
                                "has_grant_device_icon_uri_permission_to_hey_melody",
                                false
                            )
                            val it2 = list.iterator()
                            var found = false
                            while (it2.hasNext()) {
                                val bondedDevice2 = it2.next()
                                // Matches by MAC address; the first matching passed device updates
                                // this entry and ends the search.
                                if (bondedDevice2.address == str) {
                                    val t = bondedDevice2
                                    // The state is connected if either the A2DP or the headset
                                    // profile reports a connection for this device, and
                                    // disconnected otherwise.
                                    val state =
                                        if (BluetoothRepository.getInstance().isA2dpConnected(t) || BluetoothRepository.getInstance().isHeadsetConnected(t)) {
                                            ConnectState.CONNECTED
                                        } else {
                                            ConnectState.DISCONNECTED
                                        }
                                    deviceInfo.connection = Connection(state, 0L, 0L)
                                    LogUtil.error(
                                        "EarDeviceCardRepository",
                                        "loadBondHeadSetsExp in bond list, update " + deviceInfo.name + " connected = " + deviceInfo.connection + " mac=" + deviceInfo.macAddress,
                                        null
                                    )
                                    // The secondary type and, when allowed, the icon URI grant are
                                    // applied before updateDevice writes the entry back.
                                    EarDeviceCardRepository.updateDeviceSecondaryType(deviceInfo)
                                    if (!valueGet && !TextUtils.isEmpty(deviceInfo.iconUrl)) DeviceResourceHelper.grantHeyTapBoxUri(
                                        deviceInfo.iconUrl
                                    )
                                    DeviceInfoManager2.updateDevice(deviceInfo)
                                    found = true
                                    break
                                }
                            }
                            PrivacyPreferences.getPreferences("melody-model-settings")
                                .edit()
                                .putBoolean("has_grant_device_icon_uri_permission_to_hey_melody", true)
                                .apply()
                            // Matched entries move on; an entry with no passed bonded device
                            // behind it is removed from the stored list.
                            if (found) continue
                            LogUtil.error(
                                "EarDeviceCardRepository",
                                "loadBondHeadSetsExp not passed, need removeDevice " + deviceInfo.name + " mac=" + deviceInfo.macAddress,
                                null
                            )
                            deviceDetail.removeDevice(deviceInfo)
                        }
                        val newList: ArrayList<String> = ArrayList()
                        val it3 = list.iterator()
                        while (it3.hasNext()) {
                            val s2: Boolean
                            val bondedDevice3 = it3.next()
                            val mac = bondedDevice3.address
                            // Linear search of the stored list; s2 becomes true on the first MAC
                            // match and stays false if the list runs out. Bonded devices that are
                            // already stored are skipped, so only new ones get a card.
                            val it4 = list2.iterator()
                            while (true) {
                                if (!it4.hasNext()) {
                                    s2 = false
                                    break
                                }
                                if (mac == it4.next().macAddress) {
                                    s2 = true
                                    break
                                }
                            }
                            LogUtil.error(
                                "EarDeviceCardRepository",
                                "loadBondHeadSetsExp: " + bondedDevice3.address + " " + s2,
                                null
                            )
                            if (s2) continue
                            // The native battery level is read only on API 29 and above; older
                            // systems use 0, and isValidBattery decides whether that value is
                            // kept.
                            val svs: Int = if (Build.VERSION.SDK_INT >= 29) {
                                MelodyUiUtils.getBatteryLevel(bondedDevice3)
                            } else {
                                0
                            }
                            val batteryList: ArrayList<BatteryInfo?> = ArrayList<BatteryInfo?>()
                            // At most one SINGLE, not-charging battery entry is added, and only
                            // for a level that isValidBattery accepts; otherwise the card gets an
                            // empty battery list.
                            if (EarDeviceCardRepository.isValidBattery(svs)) {
                                val batteryInfo = BatteryInfo()
                                batteryInfo.batteryType = BatteryType.SINGLE
                                batteryInfo.value = svs
                                batteryInfo.charge = false
                                batteryList.add(batteryInfo)
                            }
                            var name = DeviceUtils.getDeviceName(bondedDevice3)
                            val whitelistRepository = WhitelistRepository.getInstance()
                            val t = bondedDevice3.address
                            val productId = EarphoneRepository2.getInstance().findEarphone(t)?.productId
                            val findConfig = whitelistRepository.findConfig(
                                productId,
                                DeviceUtils.getDeviceDisplayName(bondedDevice3)
                            )
                            // modelId is the whitelist config id, or empty when no config is
                            // found; it feeds the resource lookups and createDeviceInfo below.
                            val modelId = if (findConfig == null) "" else findConfig.id
                            val earphone = EarphoneRepository2.getInstance().findEarphone(bondedDevice3.address)
                            var boxImageUri: String? = null
                            var capsuleVideoUri: String? = null
                            val colorId: Int
                            // Without an earphone record, colorId is -1, which skips both resource
                            // lookups below. With a record, its name fills in an empty device
                            // name.
                            if (earphone != null) {
                                colorId = earphone.colorId
                                if (TextUtils.isEmpty(name)) {
                                    name = earphone.name
                                }
                            } else {
                                colorId = -1
                            }
                            LogUtil.error(
                                "EarDeviceCardRepository",
                                "createDeviceInfo  name:" + name + " modelId:" + modelId + " colorId:" + colorId + " nativeBattery: " + svs + " mac:" + bondedDevice3.address,
                                null
                            )
                            val mac2 = bondedDevice3.address
                            if (colorId != -1) {
                                // boxImageUri takes the capsule image URI for this color, address
                                // and model id.
                                boxImageUri = DeviceResourceHelper.getCapsuleImageUri(
                                    colorId,
                                    bondedDevice3.address,
                                    modelId
                                )
                            }
                            if (colorId != -1) {
                                val mac3 = bondedDevice3.address
                                // A capsule video request is started, and the cache is read right
                                // away without waiting for it. The URI is whatever is cached at
                                // that moment, and a missing one becomes the empty string.
                                DeviceResourceHelper.requestCapsuleVideo(
                                    colorId,
                                    mac3,
                                    modelId
                                )
                                capsuleVideoUri = DeviceResourceHelper.getCachedCapsuleVideo(
                                    colorId,
                                    mac3,
                                    modelId
                                )
                                if (capsuleVideoUri == null) capsuleVideoUri = ""
                            }
                            // New cards are created with UseState.UNUSED; a null result skips both
                            // the shortcut update and the add.
                            val deviceInfo2 = EarDeviceCardRepository.createDeviceInfo(
                                modelId,
                                mac2,
                                name,
                                false,
                                batteryList,
                                boxImageUri,
                                capsuleVideoUri,
                                UseState.UNUSED,
                                false
                            )
                            if (deviceInfo2 == null) {
                                LogUtil.info(
                                    "EarDeviceCardRepository",
                                    "loadBondHeadSetsExp need addDevice deviceInfo is null"
                                )
                            } else {
                                LogUtil.error(
                                    "EarDeviceCardRepository",
                                    "loadBondHeadSetsExp need addDevice deviceInfo name:" + deviceInfo2.name + " connection:" + deviceInfo2.connection + " useState:" + deviceInfo2.useState + " battery:" + deviceInfo2.batteryInfoList + " mac:" + deviceInfo2.macAddress,
                                    null
                                )
                                val instance = AppContextHolder.application
                                val adr = deviceInfo2.macAddress
                                // The display name is looked up again from the created info's
                                // address, for the whitelist lookup that drives noise shortcuts;
                                // an empty name is only logged.
                                val deviceName =
                                    DeviceUtils.getDeviceDisplayName(BluetoothHelper.getDefaultRemoteDevice(adr))
                                if (TextUtils.isEmpty(deviceName)) LogUtil.verbose(
                                    "NoiseReductionUtils",
                                    "restoreDeviceNoiseModeData deviceName is empty! adr = " + LogUtil.maskAddress(
                                        deviceInfo2.macAddress
                                    )
                                )
                                val findConfig2 =
                                    WhitelistRepository.getInstance().getConfig(
                                        DeviceUtils.getProductId(deviceInfo2.modelId),
                                        deviceName
                                    )
                                // Noise shortcuts are set from the config's reduction mode and UI
                                // version with a fresh CurrentNoiseModeInfo, and only when the
                                // config and its function block both exist.
                                if (findConfig2 != null && findConfig2.function != null) {
                                    NoiseReductionUtils.updateNoiseShortCuts(
                                        instance,
                                        findConfig2.id,
                                        deviceInfo2,
                                        CurrentNoiseModeInfo(),
                                        findConfig2.function.noiseReductionMode,
                                        findConfig2.function.noiseReductionUIVersion
                                    )
                                }
                                // The device is added only after its noise shortcuts have been
                                // updated.
                                deviceDetail.addDevice(deviceInfo2)
                                newList.add(deviceInfo2.macAddress)
                            }
                        }
                    }
                } else {
                    // Reached when the adapter is null or Bluetooth is off; a TaskDispatcher with
                    // code 24 is posted to the repository's handler.
                    d.handler.post(TaskDispatcher(d, 24))
                    LogUtil.debug(
                        "EarDeviceCardRepository",
                        "loadBondHeadSetsExp bluetoothAdapter is null"
                    )
                }
            }
            28 -> (b as ForeAppManager).dispatchForegroundApp()
            else -> {
                // Every kind without its own branch lands here, including 1, 4, 6 and 21, and the
                // target must then be a GameSoundManager.
                val debug = LogUtil.isDebug()
                val manager = b as GameSoundManager
                if (debug) {
                    TraceLog.logBoolean(
                        "restorePhoneZendeDex: mSpatializerEnable=", "GameSoundManager", manager.spatializerEnabled
                    )
                }
                // The enable parameter is sent only when the flag is set and an AudioManager
                // exists. The flag is cleared in every case afterwards, so another run sends
                // nothing until the flag is set again.
                if (manager.spatializerEnabled) {
                    val g = manager.audioManager
                    if (g != null) g.setParameters("OPLUS_AUDIO_SET_SPATIALIZER_AUDIO;setEnabled;true")
                }
                manager.spatializerEnabled = false
            }
        }
    }
}
