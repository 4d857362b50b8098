/*
 * Adapts one value-taking callback to many screens: the creator fixes a target object and a case
 * number, and each invoke casts the target and the value to the types that case expects, then
 * updates that target's state or views. Most cases return Unit, some return what a static helper
 * returns, and cases 2 and 12 return a CompletableFuture. Background work goes to executors or
 * futures from ThreadUtils, and results come back on the main executor or handler. If the caseId,
 * target type and value type do not match, the first cast fails with ClassCastException.
 */
package app.ui.lambda

import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem
import android.view.View
import androidx.fragment.app.FragmentTransaction
import app.about.CallbackConsumer
import app.async.FeatureOptions
import app.async.ThreadUtils
import app.wellevel.EarDetectGuideFragment
import app.wellevel.WelleVelFragment
import app.wellevel.WelleVelRunnable
import app.wellevel.GuideEarWearFragment
import app.dispatch4.MultiCompletionCallback
import app.earphone2.EarphoneStatusInfo
import app.wellevel.GuideEarDetectTask
import interrupt.InterruptHandlerBase as InterruptHandler
import settings.guide.HelpConfig as KeepAliveGuideConfig
import app.melody.ZipConfigUtils
import app.melody.task.DispatchingSupplier
import app.earphone.Router
import app.soundsettings.SoundSettingsFragment
import app.task.TaskRunnable
import app.tasks.DeviceListFragment
import app.tasks.TaskCallback
import app.melody.DispatchFunction
import app.log.LogHelper
import app.zendedex.ZendeDexContentFragment
import com.heytap.headset.component.keepaliveguide.KeepAliveGuideViewModel
import com.heytap.headset.component.mydevicelist.MyDeviceListActivityForCombine
import com.heytap.headset.component.scan.ScanViewModel
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import com.oplus.melody.model.repository.interrupt.InterruptInfoDTO
import com.oplus.melody.model.repository.zenmode.SoundCacheCleanEvent
import com.oplus.melody.model.repository.zenmode.ZenModeInfo
import com.oplus.melody.model.repository.zenmode.ZenModeRepository
import com.oplus.melody.ui.component.detail.sound.main.SoundMainActivity
import com.oplus.melody.btsdk.api.data.GameSoundInfo
import com.oplus.melody.ui.component.control.guide.GuideEarDetectActivity
import com.oplus.melody.ui.component.detail.adaptiveear.AdaptiveEarItem
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingItem
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistFragment
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistItem
import java.io.File
import java.util.concurrent.CompletableFuture

/**
 * Single-argument callback that forwards its value to the captured target,
 * choosing the action by [caseId].
 */
class DispatchingCallback(
    val target: Any,
    val caseId: Int,
) : (Any?) -> Any? {

    /**
     * The when is an expression, so each branch's last expression is the result; branches ending
     * in Unit give the caller nothing useful.
     */
    override fun invoke(value: Any?): Any? {
        return when (caseId) {
            0 -> {
                // Case 0 passes the new value unchanged to the item's static change handler; it
                // must be a non-null Int.
                val moreSettingItem = target as MoreSettingItem
                MoreSettingItem.onItemChanged(moreSettingItem, value as Int)
            }

            1 -> {
                // Case 1 stores the whitelist config on the view model before the rebuild, so
                // whitelistConfig matches the items published next.
                val cfg = value as WhitelistConfigDTO
                val model = target as MoreSettingViewModel
                model.whitelistConfig = cfg
                // Items are rebuilt from the new config and the model's current settingList, then
                // pushed through itemsData.
                val list = MoreSettingItem.buildItems(cfg, model.settingList)
                model.itemsData.updateValue(list)
                Unit
            }

            2 -> {
                // Case 2 loads a keep-alive guide config from an unpacked directory; a null value
                // or a path that is not a directory yields a future of false.
                val dir = value as File?
                LogUtil.debug("KeepAliveGuideFragment", "initKeepAliveGuideConfig")
                if (dir != null && dir.isDirectory) {
                    val config = ZipConfigUtils.parseConfig(dir, KeepAliveGuideConfig::class.java)
                    // A config whose configs is null also ends at the false result below, and
                    // nothing is posted to the main thread.
                    val configs = config.configs
                    if (configs != null) {
                        // An empty string table skips localization, but the config is still posted
                        // and the result is still true.
                        val map = ZipConfigUtils.loadStrings(config) as Map<String, String>
                        if (!map.isEmpty()) {
                            // Replace string keys in the config with their localized values
                            for (brand in configs) {
                                brand.brandName = ZipConfigUtils.resolveString(brand.brandName, map)
                                brand.illustrate = ZipConfigUtils.resolveString(brand.illustrate, map)
                                // Brands whose settingItems is null or empty get only their name
                                // and illustration resolved.
                                val settingItems = brand.settingItems
                                if (settingItems != null && !settingItems.isEmpty()) {
                                    for (item in settingItems) {
                                        item.title = ZipConfigUtils.resolveString(item.title, map)
                                        item.intro = ZipConfigUtils.resolveString(item.intro, map)
                                    }
                                }
                            }
                        }
                        // The config goes to the view model on the main executor; the future
                        // returned next is already complete and does not wait for that task to
                        // run.
                        ThreadUtils.ThreadHolder.mainExecutor.execute(
                            TaskRunnable(target as KeepAliveGuideViewModel, config, configs, 15)
                        )
                        return CompletableFuture.completedFuture(true)
                    }
                }
                CompletableFuture.completedFuture(false)
            }

            3 -> {
                // Case 3 passes the list as it is to the item's static handler; a null value fails
                // the cast.
                val safeType3 = value as List<*>
                MultiDevicesManagerItem.onDevicesChanged(target as MultiDevicesManagerItem, safeType3)
            }

            4 -> {
                // Case 4 uses only the map's size, so an empty map sets the count to 0 and leaves
                // the page and its timeout untouched.
                val eqStatus = value as Map<*, *>
                val size = eqStatus.size
                val combine = target as MyDeviceListActivityForCombine
                combine.mDeviceCount = size
                if (size > 0) {
                    // With at least one device the pending timeout is removed first, so it cannot
                    // fire after the list is shown; the page state becomes 1 and the fragment
                    // receives the activity's intent extras.
                    ThreadUtils.ThreadHolder.mainHandler.removeCallbacks(combine.mTimeoutRunnable)
                    combine.setPageState(1)
                    val name = DeviceListFragment::class.java.name
                    combine.showFragment(combine.intent.extras, name)
                }
                Unit
            }

            6 -> {
                // Case 6 updates only the first entry whose MAC address matches the given
                // earphone; if none matches, the list is still refreshed and republished.
                val safeType5 = value as EarphoneDTO
                val model = target as ScanViewModel
                for (item in model.mDeviceList) {
                    if (item.macAddress != safeType5.macAddress) {
                        continue
                    }
                    // SPP entries take the plain connection state unless the sUseHeadsetState flag
                    // is on; all other entries take the headset connection state.
                    if (item.isSpp && !FeatureOptions.sUseHeadsetState) {
                        item.connectionState = safeType5.connectionState
                    } else {
                        item.connectionState = safeType5.headsetConnectionState
                    }
                    LogUtil.e("ScanViewModel", "observeConnectionState item = $item", null)
                    break
                }
                model.refreshDeviceList()
                // A copy is posted instead of mDeviceList itself, and postValue allows this to run
                // off the main thread.
                val list = ScanViewModel.copyDeviceList(model.mDeviceList)
                model.mDeviceListLiveData.postValue(list)
                Unit
            }

            9 -> {
                // Case 9 resets the guide only when guide mode is on, the info is non-null, its
                // address equals the fragment's address, and its type is 1 with reason 3; for
                // example, type 1 with reason 2 is only logged.
                val interruptInfo = value as InterruptInfoDTO?
                val fragment = target as WelleVelFragment
                val isGuideMode = fragment.mIsGuideMode
                LogUtil.e("WelleVelFragment", "interrupt:$interruptInfo mIsGuideMode:$isGuideMode", null)
                if (fragment.mIsGuideMode && interruptInfo?.address == fragment.mAddress && interruptInfo != null
                    && interruptInfo.interruptType == 1 && interruptInfo.interruptReason == 3
                ) {
                    fragment.stopGuide()
                    fragment.resetGuide()
                    // The stored interrupt info is cleared after the reset, so the same interrupt
                    // is not handled twice.
                    InterruptHandler.lazyInstance.clearInterruptInfo()
                }
                Unit
            }

            10 -> {
                // Case 10 gets a task state in which 0 or less means failure and a positive value
                // carries flag bits.
                val taskState = value as Int
                val debuggable = LogUtil.isDebuggable()
                val activity = target as GuideEarDetectActivity
                if (debuggable) {
                    LogUtil.debug(
                        activity.mTag,
                        "requestControlSource end mProductId=" + activity.mProductId + " mColorId=" + activity.mColorId
                    )
                }
                // The timeout is removed before either outcome, so it cannot run after this result
                // has arrived.
                ThreadUtils.ThreadHolder.mainHandler.removeCallbacks(activity.mTimeoutRunnable)
                if (taskState <= 0) {
                    // On failure the current step is resubmitted through the retry handler instead
                    // of moving on.
                    activity.getRetryHandler().run(GuideEarDetectTask(activity.getCurrentStep(), 27))
                } else {
                    val view = activity.mLoadingView
                    if (view != null) {
                        view.visibility = View.GONE
                    }
                    // Bit 2 set: the device supports wear detection
                    if ((taskState and 2) > 0) {
                        // With bit 2 set (state 3 gives 3 and 2 = 2) and the ear-wear page not yet
                        // shown, that fragment is reused by tag or created; otherwise the next
                        // step starts. State 1 has bit 2 clear and goes straight to startNextStep.
                        if (!activity.mViewModel.mEarWearShown) {
                            var fragment = activity.supportFragmentManager.findFragmentByTag("GuideEarWearFragment")
                            if (fragment == null) {
                                fragment = activity.supportFragmentManager.fragmentFactory
                                    .instantiate(activity.classLoader, GuideEarWearFragment::class.java.name)
                            }
                            // The fragment gets the activity's intent extras and replaces the
                            // container's content with a fade.
                            fragment.arguments = activity.intent.extras
                            // commitAllowingStateLoss lets the replace run even after the activity
                            // has saved its state, in which case the change can be lost on
                            // restore.
                            activity.supportFragmentManager.beginTransaction()
                                .replace(2131297159, fragment, "GuideEarWearFragment")
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                                .commitAllowingStateLoss()
                        } else {
                            activity.startNextStep()
                        }
                    } else {
                        activity.startNextStep()
                    }
                }
                Unit
            }

            11 -> {
                // In case 11, only a status of exactly 0 opens the control guide; for null or any
                // other status, only 8 or 9 post a WelleVelRunnable to the UI thread.
                val setCommandStatus = value as SetCommandStatusDTO?
                val commandStatus = setCommandStatus?.setCommandStatus
                val fragment = target as EarDetectGuideFragment
                if (commandStatus == null || commandStatus != 0) {
                    if (commandStatus == 8 || commandStatus == 9) {
                        ThreadUtils.runOnUiThread(WelleVelRunnable(fragment, 1))
                    }
                } else {
                    // The route carries the fragment's device and routing fields, the last two put
                    // directly on its intent; after navigating, the host activity is finished if
                    // the fragment is still attached.
                    val request = Router.build("/ui/control_guide")
                    request.putExtra("route_from", fragment.mRouteFrom)
                    request.putExtra("device_mac_info", fragment.mAddress)
                    request.putExtra("device_name", fragment.mDeviceName)
                    request.putExtra("product_id", fragment.mProductId)
                    request.putExtra("product_color", fragment.mColorId)
                    request.intent.putExtra("route_value2", fragment.mRouteValue2)
                    request.intent.putExtra("route_value3", fragment.mRouteValue3)
                    request.navigate(fragment)
                    fragment.activity?.finish()
                }
                Unit
            }

            12 -> {
                // Case 12 looks in the cache for the default scene's first-frame and temp images,
                // named by its resId; if either exists, it returns an already completed future of
                // the info.
                val zenModeInfo = value as ZenModeInfo
                val defaultSceneV2 = zenModeInfo.defaultSceneV2
                val resId = defaultSceneV2.resId
                val firstFrameFile = ZenModeRepository.getCacheFile(resId + "_first_frame.jpg")
                val tempFile = ZenModeRepository.getCacheFile(resId + "_temp.jpg")
                if (!firstFrameFile.exists() && !tempFile.exists()) {
                    val backgroundUrl = defaultSceneV2.backgroundUrl
                    val sceneResId = defaultSceneV2.resId
                    val imgUrl = defaultSceneV2.imgUrl
                    // With neither file present the scene images are fetched asynchronously; a
                    // failure goes to the activity's handler through exceptionally, and the
                    // recovered future is mapped through a callback that holds the info.
                    val download = CompletableFuture.runAsync(TaskRunnable(backgroundUrl, sceneResId, imgUrl, 20))
                    val recovered = download.exceptionally(DispatchFunction(target as SoundMainActivity, 21) as java.util.function.Function<Throwable, Void>)
                    val callback = TaskCallback(zenModeInfo, 6)
                    recovered.thenApply(DispatchFunction(callback, 22))
                } else {
                    CompletableFuture.completedFuture(zenModeInfo)
                }
            }

            15 -> {
                val earphoneStatusInfo = value as EarphoneStatusInfo
                // Case 15 forwards the status info unchanged to the item's static update handler.
                AdaptiveEarItem.onEarPhoneStatusUpdated(target as AdaptiveEarItem, earphoneStatusInfo)
            }

            16 -> {
                val soundCacheCleanEvent = value as SoundCacheCleanEvent
                // Case 16 stores the event on the fragment first; then work from
                // DispatchingSupplier runs on the IO executor, and its completion reaches a
                // callback holding the event on the main executor.
                val fragment = target as SoundSettingsFragment
                fragment.mCleanState = soundCacheCleanEvent
                LogUtil.debug("SoundSettingsFragment", "updateCachePreference mCleanState = " + fragment.mCleanState)
                val future = CompletableFuture.supplyAsync(
                    DispatchingSupplier(fragment, 7),
                    ThreadUtils.ThreadHolder.ioExecutor
                )
                val callback = MultiCompletionCallback(7, fragment, soundCacheCleanEvent)
                future.whenCompleteAsync(CallbackConsumer(callback, 22), ThreadUtils.ThreadHolder.mainExecutor)
                Unit
            }

            19 -> {
                val unit = value as GameSoundInfo
                (target as ZendeDexContentFragment).mIsGameTypeSelected = unit.selectType != 0
                LogHelper.logValue(unit.selectType, "selectGameType changed:", "ZendeDexContentFragment")
                Unit
            }

            21 -> {
                // Case 21 passes the error code, which may be null, to the item's static update.
                val errorCode = value as Int?
                CollectLogsItem.update(target as CollectLogsItem, errorCode)
            }

            22 -> {
                // Case 22 enables the three voice preferences only when the state is exactly 2;
                // null or any other state disables them, and preferences that are still null are
                // skipped.
                val safeType17 = value as Int?
                LogUtil.i("VoiceAssistFragmentV3", "getConnectionState, state: $safeType17")
                val fragment = target as VoiceAssistFragment
                val dependentPreference = fragment.voiceWakePreference
                if (dependentPreference != null) {
                    dependentPreference.isEnabled = safeType17 != null && safeType17 == 2
                }
                val settingPreference = fragment.fullDuplexPreference
                if (settingPreference != null) {
                    settingPreference.isEnabled = safeType17 != null && safeType17 == 2
                }
                val switchPreference = fragment.incomingCallControlPreference
                if (switchPreference != null) {
                    switchPreference.isEnabled = safeType17 != null && safeType17 == 2
                }
                Unit
            }

            else -> {
                // Every caseId not matched above, such as 5, 7, 8, 13, 14, 17, 18, 20 or a
                // negative one, lands here and treats the value as a nullable Int for a
                // VoiceAssistItem.
                val boolean9 = value as Int?
                VoiceAssistItem.updateData(target as VoiceAssistItem, boolean9)
            }
        }
    }
}
