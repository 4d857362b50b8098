/*
 * Routes one callback call to one of many screen or view-model handlers, chosen by the integer
 * kind fixed when the reference is built. Each branch casts the bound receiver to the screen or
 * view model that kind expects. It casts the argument to the matching payload, such as a state
 * number, a string, a flag, a scan result or an image map. It then pushes that payload into views,
 * dialogs, device lists or live data and returns Unit. A kind with no branch of its own falls
 * through to the auto-volume handler, so the kind, receiver and argument must agree or a cast
 * throws.
 */
package app.dispatch2

import android.bluetooth.BluetoothAdapter
import android.os.Handler
import androidx.media3.session.j1_2
import accessibility.AccessibilityUtil
import app.async.ThreadUtils
import functions.FunctionCallback
import kotlin.jvm.internal.FunctionReferenceImpl
import app.wellevel.WelleVelFragment
import app.wellevel.GuidePageData
import app.wellevel.ControlGuidePage
import app.wellevel.GuideSummary
import app.model2.DeviceRepository
import app.dialog.AnimatedDialogHelper
import app.earphone3.EarphoneItem
import app.hearing.EarScanFragment
import app.hearing.HearingDetectFragment
import app.hearing.HearingEnhanceDataUtils
import app.hearing.HearingEnhancementDetectingFragmentV2
import app.hearing.ResultMapper
import app.image.ImageKey
import app.melody.task2.ScanDeviceInfo
import app.zendedex.ZendeDexContentFragment
import app.recycler.AlertDialogBuilder
import app.ui.longpress.KeyFunctionFragment
import app.ui.longpress.LongPressVolumeState
import ui.callback.DialogDismissListener
import com.oplus.melody.common.util.CollectionUtils
import com.oplus.melody.common.util.ToastUtil
import com.heytap.headset.component.mydevicelist.MyDeviceListViewModel
import com.heytap.headset.component.scan.ScanViewModel
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.db.ActionDispatchConsumer
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.KeyFunctionInfoDTO
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import com.oplus.melody.model.repository.hearingenhance.EarScanResultDTO
import com.oplus.melody.ui.component.detail.autovolume.ControlAutoVolumeActivity
import com.oplus.melody.ui.component.detail.dress.PersonalDressActivity
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditActivity
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressListActivity
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * Bound function reference shared by several callbacks; [kind] selects which one runs.
 */
class DispatchLambda(
    position: Int,
    receiver: Any?,
    type: Class<*>,
    method: String,
    signature: String,
    counts: Int,
    extra: Int
) : FunctionReferenceImpl(position, receiver, type, method, signature, counts), FunctionCallback<Any?, Any?> {

    /**
     * Chooses the branch that invoke runs; it is set once from the last constructor argument, so
     * each instance serves a single callback for its whole life.
     */
    val kind: Int = extra

    /**
     * Applies a connection state to the content fragment. State 2 with mIsDisableByLeaMode unset
     * resets the preview and enables the controls. Any other state except 3, with the flag unset,
     * is only logged. State 3, or any state while the flag is set, disables the controls and stops
     * the preview, provided the fragment still has a context. Example: state 2 with the flag set
     * skips the first two tests and disables the controls.
     */
    private fun onConnectionOrLeaStateChange(arg: Any?): Any {
        val connectState = (arg as Number).toInt()
        val fragment = receiver as ZendeDexContentFragment
        // Stored before any branching, so the fragment keeps the latest state even when no branch
        // touches the views.
        fragment.mConnectState = connectState
        if (connectState == 2 && !fragment.mIsDisableByLeaMode) {
            fragment.getAudioPreview().reset()
            fragment.mControlView.setEnable(true)
            fragment.mAudioPreviewLayout.setEnabled(true)
            fragment.mDisconnected = false
        } else if (connectState != 3 && !fragment.mIsDisableByLeaMode) {
            LogUtil.d("ZendeDexContentFragment", "onConnectionOrLeaStateChange, connectState: $connectState")
        } else if (fragment.context != null) {
            // Only the toast depends on mSkipDisconnectToast; the preview and controls are still
            // turned off below.
            if (!fragment.mSkipDisconnectToast) {
                fragment.context?.let { ToastUtil.show(it, it.getString(2131887999)) }
            }
            fragment.mAudioPreviewLayout.setSelected(false)
            fragment.mControlView.setEnable(false)
            fragment.stopPreview()
        }
        // Read after the branches, so the log shows the state the controls ended in, not the state
        // they started in.
        val disableByLeaMode = fragment.mIsDisableByLeaMode
        val enabled = fragment.mControlView.isEnabled
        LogUtil.info(
            "ZendeDexContentFragment",
            "onConnectionOrLeaStateChange, connectState: " + connectState + ", mIsDisableByLeaMode = " + disableByLeaMode
                + ", isEnabled: " + enabled + ", isActivated: " + fragment.mControlView.isActivated
        )
        // The callback contract returns Any, so Unit is returned explicitly.
        return Unit
    }

    /**
     * Needed for the map casts in kinds 18 and 21, whose generic key and value types cannot be
     * checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // No branch checks its types first. A receiver that does not match the kind throws
        // ClassCastException, and so does a null argument in branches that cast to Number or to a
        // non-null type.
        when (kind) {
            1 -> {
                val state = (arg as Number).toInt()
                val activity = receiver as PersonalDressActivity
                // Kinds 1, 3 and 5 share this rule: only state 3 closes the activity, and every
                // other value is ignored.
                if (state == 3) {
                    activity.finish()
                }
            }
            2 -> {
                val state = (arg as Number).toInt()
                val activity = receiver as PersonalDressActivity
                // 2 (loading) shows loading, 1 (loaded) hides loading and the error layout, 3 shows
                // the error layout with a retry action. Other values are ignored.
                when (state) {
                    2 -> activity.setLoading(true)
                    1 -> {
                        activity.setLoading(false)
                        activity.mErrorLayout.visibility = android.view.View.GONE
                    }
                    3 -> {
                        activity.setLoading(false)
                        // The retry listener is handed this activity, so its action runs against
                        // the screen that showed the error.
                        activity.showError(DispatchClickListener2(activity, 1))
                    }
                }
            }
            3 -> {
                val state = (arg as Number).toInt()
                val activity = receiver as CarouselDressEditActivity
                if (state == 3) {
                    activity.finish()
                }
            }
            5 -> {
                val state = (arg as Number).toInt()
                val activity = receiver as CarouselDressListActivity
                if (state == 3) {
                    activity.finish()
                }
            }
            6 -> {
                val prompt = arg as String?
                val activity = receiver as CustomDressActivity
                // A null or empty prompt falls back to a resource string, a space and the view
                // model's display name. For example, a display name "X" gives the string followed
                // by " X".
                if (prompt != null && prompt != "") {
                    activity.mModelPromptTv.setText(prompt)
                } else {
                    activity.mModelPromptTv.setText(activity.getString(2131887320) + " " + activity.mViewModel.displayName)
                }
            }
            7 -> {
                val light = arg as Boolean?
                val activity = receiver as CustomDressActivity
                // Highlighting is applied only when light is exactly true and
                // AccessibilityUtil.isEnabled returns false. A null or false value, or an enabled
                // accessibility check, puts every view back to normal.
                if (!AccessibilityUtil.isEnabled(activity) && light == true) {
                    // Safe calls skip any of these views that are null, so a missing view is not
                    // an error.
                    activity.mLightView1?.setLight(true)
                    activity.mLightView2?.setLight(true)
                    activity.mLightView3?.setLight(true)
                    activity.mLightItem1?.setLight(true)
                    activity.mLightItem2?.setLight(true)
                    activity.mLightItem3?.setLight(true)
                    activity.mLightItem4?.setLight(true)
                    activity.mLightItem5?.setLight(true)
                    activity.mLightItem6?.setLight(true)
                    CustomDressActivity.applyLight(activity.mModelPromptTv)
                    CustomDressActivity.applyLight(activity.mModelBtnLayout)
                } else {
                    activity.mLightView1?.setLight(false)
                    activity.mLightView2?.setLight(false)
                    activity.mLightView3?.setLight(false)
                    activity.mLightItem1?.setLight(false)
                    activity.mLightItem2?.setLight(false)
                    activity.mLightItem3?.setLight(false)
                    activity.mLightItem4?.setLight(false)
                    activity.mLightItem5?.setLight(false)
                    activity.mLightItem6?.setLight(false)
                    CustomDressActivity.applyNormal(activity.mModelPromptTv)
                    CustomDressActivity.applyNormal(activity.mModelBtnLayout)
                }
            }
            8 -> {
                val visible = arg as Boolean?
                val activity = receiver as CustomDressActivity
                // A null flag leaves visibility unchanged. False uses View.INVISIBLE (4), not GONE
                // (8), so the views keep their layout space.
                if (visible != null) {
                    activity.mLightView1?.setVisibility(if (visible) 0 else 4)
                    activity.mLightView2?.setVisibility(if (visible) 0 else 4)
                    activity.mLightView3?.setVisibility(if (visible) 0 else 4)
                }
            }
            9 -> {
                val state = (arg as Number).toInt()
                CustomDressActivity.onStateChanged(receiver as CustomDressActivity, state)
            }
            10 -> {
                // This cast accepts null; a null state is logged and changes no view.
                val state = arg as Int?
                val activity = receiver as CustomDressActivity
                LogUtil.debug("CustomDressActivity", "onPopupSourceStateChanged:" + state)
                if (state != null) {
                    // States 1, 2 and 3 each show exactly one of the three views: 2 the loading
                    // view, 3 the error layout, 1 the picker. Any other value hides all three.
                    activity.resLoadingView.setVisibility(if (state == 2) 0 else 8)
                    activity.mErrorLayout.setVisibility(if (state == 3) 0 else 8)
                    activity.pickResLayout.setVisibility(if (state == 1) 0 else 8)
                }
            }
            11 -> {
                val show = arg as Boolean?
                val activity = receiver as CustomDressActivity
                if (show != null) {
                    // A dialog that is already showing is always dismissed first, so true replaces
                    // it with a new one and false only closes it.
                    val dialog = activity.mLoadingDialog
                    if (dialog != null && dialog.isShowing) {
                        dialog.dismiss()
                    }
                    if (show) {
                        val message = activity.getString(2131887322)
                        activity.mLoadingDialog = AnimatedDialogHelper(activity, message).show()
                    }
                }
            }
            12 -> {
                val pendingValue = arg as Int?
                val activity = receiver as CustomDressActivity
                if (pendingValue != null) {
                    // The handler is created on first use from the looper of
                    // ThreadUtils.ThreadHolder.serialToken and reused by later calls.
                    if (activity.mHandler == null) {
                        val looper = ThreadUtils.ThreadHolder.serialToken.looper
                        activity.mHandler = Handler(looper)
                    }
                    activity.mIsDelayPending = true
                    // Cancelling the earlier runnable before posting debounces updates, so only
                    // the last value that arrives within 200 ms reaches DelayedRunnable. For
                    // example, values 3 and then 5 arriving 50 ms apart leave only the runnable
                    // for 5 queued.
                    val previous = activity.mDelayedRunnable
                    if (previous != null) {
                        activity.mHandler?.removeCallbacks(previous)
                    }
                    // The runnable reaches the activity only through a WeakReference, so a queued
                    // task does not keep it strongly reachable.
                    val runnable = CustomDressActivity.DelayedRunnable(pendingValue, WeakReference(activity))
                    activity.mDelayedRunnable = runnable
                    activity.mHandler?.postDelayed(runnable, 200L)
                }
            }
            13 -> {
                val result = arg as EarScanResultDTO?
                val fragment = receiver as EarScanFragment
                // A result is used only when its uniqueId equals mDetectionId and its address
                // equals the view model's device address; any other result is dropped without
                // logging.
                if (result != null && result.uniqueId == fragment.mDetectionId) {
                    if (result.address == fragment.mViewModel.deviceAddress) {
                        fragment.mEarScanResult = result
                        LogUtil.debug("EarScanFragmentV2", "onEarScanResult called, " + result)
                        val resultData = result.resultData
                        // A non-empty result ends scanning: the timer is cancelled, the continue
                        // button is shown and the title and tips change to their finished texts.
                        if (resultData != null && resultData.isNotEmpty()) {
                            result.resultData
                            fragment.setScanning(false)
                            fragment.mScanTimer.cancel()
                            fragment.mContinueBtn.setVisibility(0)
                            fragment.mScanTitle.setText(2131886732)
                            fragment.mScanTips.setText(2131886733)
                            // Detection data is observed only for a valid Bluetooth address. The
                            // live data is fetched once, cached in mStateData, and reused on later
                            // results.
                            if (BluetoothAdapter.checkBluetoothAddress(fragment.mViewModel.deviceAddress)) {
                                if (fragment.mStateData == null) {
                                    val viewModel = fragment.mViewModel
                                    fragment.mStateData = viewModel.getDetectionData(viewModel.deviceAddress)
                                }
                                fragment.mStateData!!.observe(fragment, fragment.mStateObserver)
                            }
                        } else {
                            LogUtil.debug("EarScanFragmentV2", "onEarScanResult called, resultData is empty...")
                            // Null or empty result data is reported to onScanError with code -1.
                            fragment.onScanError(-1)
                        }
                    }
                }
            }
            14 -> {
                val status = arg as SetCommandStatusDTO
                val fragment = receiver as EarScanFragment
                // A setCommandStatus of 0 counts as success; any other value is passed to
                // onCommandFailed.
                if (status.setCommandStatus == 0) {
                    LogUtil.debug("EarScanFragmentV2", "startHearingEnhancementDetection send success...")
                    // mCommandSent is set in both branches, so it records that a reply came back,
                    // not that the command worked.
                    fragment.mCommandSent = true
                    val activity = fragment.mActivity
                    if (activity != null) {
                        val intent = activity.intent
                        if (intent != null) {
                            // The detection id and scan result are written into the hosting
                            // activity's intent extras before the fragment switch.
                            intent.putExtra("detection_id", fragment.mDetectionId)
                            intent.putExtra("ear_scan_data", fragment.mEarScanResult)
                        }
                    }
                    // The screen changes only when the parent is a HearingDetectFragment;
                    // otherwise only the success is recorded.
                    val detectFragment = fragment.parentFragment as? HearingDetectFragment
                    if (detectFragment != null) {
                        LogUtil.debug(
                            "GoldHearingDetectFragmentV2",
                            "switchToHearingDetectingFragment, mCurrentFragment = " + detectFragment.currentFragment
                        )
                        LogUtil.debug("GoldHearingDetectFragmentV2", "doLeftDetectingAnim")
                        // The animation is moved to a fixed position and started if it is paused.
                        // The video end is then scheduled, and the switch targets the detecting
                        // fragment by its class name.
                        detectFragment.mAnimView.seekTo(12150)
                        if (!detectFragment.mAnimView.isPlaying()) {
                            detectFragment.mAnimView.play()
                        }
                        detectFragment.resumePending = true
                        detectFragment.scheduleVideoEnd(14066L, 16066L, true)
                        detectFragment.switchToFragment(HearingEnhancementDetectingFragmentV2::class.java.name)
                    }
                } else {
                    LogUtil.d(
                        "EarScanFragmentV2",
                        "startHearingEnhancementDetection send fail, setCommandState:" + LogUtil.toLogString(status)
                    )
                    fragment.mCommandSent = true
                    // The raw failing status value is handed on unchanged.
                    fragment.onCommandFailed(status.setCommandStatus)
                }
            }
            17 -> {
                val state = arg as LongPressVolumeState
                val fragment = receiver as KeyFunctionFragment
                LogUtil.debug("LongPressVolumeChildFragment", "onLongPressVolumeStateChanged:" + state)
                // Any connection state other than 2 finishes the hosting activity; the remaining
                // UI updates run only while connected.
                if (state.connectionState != 2) {
                    fragment.requireActivity().finish()
                } else {
                    // Status 1 means on: the switch is checked and both option preferences are
                    // shown. Any other status unchecks it and hides them.
                    val enabled = state.status == 1
                    fragment.mLongPressSwitch?.setChecked(enabled)
                    fragment.mFirstOptionPreference?.setVisible(enabled)
                    fragment.mSecondOptionPreference?.setVisible(enabled)
                    if (enabled) {
                        val viewModel = fragment.mViewModel
                        // mHasInitialized is only set further down, so the first connected update
                        // never shows the dialog. Example: the first call with status 1 just sets
                        // the flag, and a second call with status 1 shows the dialog.
                        if (viewModel != null && viewModel.mHasInitialized) {
                            // The dialog is built once, cannot be cancelled, and is reused on
                            // later calls.
                            if (fragment.mDialog == null) {
                                val context = fragment.requireContext()
                                val builder = AlertDialogBuilder(context, 2131951957)
                                builder.setTitle(2131887819)
                                builder.setMessage(2131887822)
                                builder.setPositiveButton(2131887636, DialogDismissListener(7))
                                fragment.mDialog = builder.setCancelable(false).create()
                            }
                            fragment.mDialog?.show()
                        }
                    }
                    fragment.mViewModel?.mHasInitialized = true
                }
            }
            18 -> {
                // The image map goes to the device-list view model unchanged.
                val images = arg as Map<String, String>
                (receiver as MyDeviceListViewModel).updateProductImages(images)
            }
            19 -> {
                val device = arg as ScanDeviceInfo?
                val model = receiver as ScanViewModel
                LogUtil.error("ScanViewModel", "onBleDeviceRemove scanDeviceVO = " + device, null)
                if (device != null) {
                    val bleDevices = model.mBleDevices
                    if (!CollectionUtils.isEmpty(bleDevices)) {
                        val iterator = bleDevices.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            // The loop stops at the first entry with the same MAC address, so at
                            // most one entry is removed. Entries whose viewType is 2 or whose
                            // pariState is 4 are kept.
                            if (item.macAddress == device.macAddress) {
                                if (item.viewType != 2) {
                                    val pariState = item.pariState
                                    if (pariState == null || pariState != 4) {
                                        bleDevices.remove(item)
                                    }
                                }
                                break
                            }
                        }
                    }
                    // The display list is rebuilt from all devices and posted as a copy even when
                    // nothing was removed.
                    val list = ScanViewModel.toDisplayList(model.getAllDevices())
                    model.mDeviceListLiveData.postValue(ScanViewModel.copyDeviceList(list))
                }
            }
            20 -> {
                val device = arg as ScanDeviceInfo?
                val model = receiver as ScanViewModel
                LogUtil.error("ScanViewModel", "onBrDeviceRemove scanDeviceVO = " + device, null)
                if (device != null) {
                    // viewType is set on the incoming object, not on the stored entry that is
                    // matched below.
                    device.viewType = 1
                    val brDevices = model.mBrDevices
                    if (!CollectionUtils.isEmpty(brDevices)) {
                        val iterator = brDevices.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            if (item.macAddress == device.macAddress) {
                                // Unlike the BLE branch, this removal does not look at pariState;
                                // only viewType 2 keeps the entry.
                                if (item.viewType != 2) {
                                    brDevices.remove(item)
                                }
                                break
                            }
                        }
                    }
                    val list = ScanViewModel.toDisplayList(model.getAllDevices())
                    model.mDeviceListLiveData.postValue(ScanViewModel.copyDeviceList(list))
                }
            }
            21 -> {
                val images = arg as Map<String, String>
                val model = receiver as ScanViewModel
                val imageMap = model.mImageMap
                // The cached map is replaced as a whole, so keys missing from the new map are
                // dropped. Covers are overwritten only when a key matches, so a device with no
                // match keeps its old cover.
                imageMap.clear()
                imageMap.putAll(images)
                for (device in model.mBleDevices) {
                    val productId = device.productId
                    // The key combines colorId and productId; devices without a productId are
                    // skipped. The same lookup is repeated for the BR and other-device lists
                    // below.
                    if (productId != null && imageMap.containsKey(ImageKey.of(device.colorId, productId))) {
                        device.coverImage = imageMap.get(ImageKey.of(device.colorId, productId))
                    }
                }
                for (device in model.mBrDevices) {
                    val productId = device.productId
                    if (productId != null && imageMap.containsKey(ImageKey.of(device.colorId, productId))) {
                        device.coverImage = imageMap.get(ImageKey.of(device.colorId, productId))
                    }
                }
                for (device in model.mOtherDevices) {
                    val productId = device.productId
                    if (productId != null && imageMap.containsKey(ImageKey.of(device.colorId, productId))) {
                        device.coverImage = imageMap.get(ImageKey.of(device.colorId, productId))
                    }
                }
                // The three lists are merged into one display list, and a copy is posted, as in
                // the removal branches.
                val list = ScanViewModel.toDisplayList(model.getAllDevices())
                model.mDeviceListLiveData.postValue(ScanViewModel.copyDeviceList(list))
            }
            22 -> {
                val guideData = arg as GuidePageData?
                val fragment = receiver as WelleVelFragment
                // Nothing happens when the data or its control pages are null.
                if (guideData?.controlPages != null) {
                    val pages = guideData.controlPages.map { step ->
                        ControlGuidePage(step.animation, step.title, step.title, step.intro, step.guideHint)
                    }
                    val adapter = fragment.mPageAdapter
                    val rootPath = guideData.rootPath
                    adapter.mData = pages
                    adapter.mRootPath = rootPath
                    // The adapter gets the new pages and the root path before it is told the data
                    // set changed.
                    adapter.notifyDataSetChanged()
                    val status = fragment.mGuidePageStatus
                    status.mGuideVO = guideData
                    val index = status.viewPager.currentItem
                    // The status fields are read from the page at the ViewPager's current item.
                    // Integer.decode accepts decimal, "0x" hex and leading-zero octal, so "0x10"
                    // gives 16.
                    status.action = Integer.decode(guideData.controlPages[index].action)
                    status.earType = Integer.decode(status.mGuideVO.controlPages[index].earType)
                    status.guideStepCode = status.mGuideVO.controlPages[index].guideStepCode
                    status.button = status.mGuideVO.controlPages[index].button
                    // guideIndex holds the page count, not a position.
                    status.guideIndex = status.mGuideVO.controlPages.size
                    // The guide mode update is posted to the main handler rather than set inline,
                    // so it runs on a later loop turn.
                    status.mMainHandler.post { status.viewModel.guideMode = index }
                    // Each page maps to a KeyFunctionInfoDTO, or to null when its function decodes
                    // to -1, so the list keeps one slot per page in page order.
                    val keyFunctions = guideData.controlPages.map { step ->
                        val function = Integer.decode(step.function)
                        if (function == null || function != -1) {
                            KeyFunctionInfoDTO(
                                Integer.decode(step.earType),
                                step.button,
                                Integer.decode(step.action),
                                function!!
                            )
                        } else {
                            null
                        }
                    }
                    // only ensures the view model has been initialized
                    fragment.mWelleVelVM
                    // The key-function list is sent with the activity and device address through
                    // the shared repository instance.
                    EarphoneRepository2.getInstance().triggerEvent(1046, fragment.mActivity!!, fragment.mAddress, keyFunctions)
                }
            }
            25 -> return onConnectionOrLeaStateChange(arg)
            else -> {
                // Every kind without its own branch lands here: 4, 15, 16, 23, 24 and any value
                // outside the listed ones. They all expect an EarphoneItem argument and a
                // ControlAutoVolumeActivity receiver.
                val status = arg as EarphoneItem
                val activity = receiver as ControlAutoVolumeActivity
                LogUtil.info("AutoVolumeActivity", "onAutoVolumeStatusChanged: " + status.isAutoVolumeOn)
                if (status.isConnected) {
                    activity.mAutoVolumeSwitch.setEnabled(true)
                    activity.mAutoVolumeSwitch.setChecked(status.isAutoVolumeOn)
                } else {
                    // When disconnected, the switch is only disabled and keeps its last checked
                    // state.
                    activity.mAutoVolumeSwitch.setEnabled(false)
                }
            }
        }
        // Every branch except kind 25 reaches this shared return.
        return Unit
    }
}
