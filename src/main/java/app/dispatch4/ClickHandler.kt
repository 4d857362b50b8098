/*
 * Runs one of four click actions, picked by the type given at construction, and casts target and
 * arg to whatever that branch needs. Type 0 passes a dress series and its dress list to the
 * adapter's series listener. Type 3 opens a system settings screen with this app's package
 * attached. Type 4 removes an item from a draggable list preference and notifies its adapter and
 * listeners. Every other type handles a tap on a scanned device: it may show a dialog, collapse
 * the scanning tips, and then navigate away or start a connection. The scan branch reads and
 * writes ScanFragment fields and calls requireActivity, so that fragment must still be attached.
 */
package app.dispatch4

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.oplus.melody.ui.widget.MelodyDraggableListPreference
import com.oplus.melody.ui.widget.MelodyJumpPreference
import app.earphone.Router
import app.ui.attrs3.MelodyUiUtils
import app.async.ThreadUtils
import app.async.FeatureOptions
import app.async.BluetoothHelper
import app.model2.DeviceRepository
import app.melody.task.WhitelistRepository
import app.melody.task2.ScanDeviceInfo
import app.melody.task2.ScanDeviceAdapter
import app.melody.task2.ScanFragment
import app.melody.task2.ScanResultAnimator
import app.melody.task2.ProfileConnectListener
import app.melody.task2.ScanTipsAnimatorListener
import app.ui2.EarphoneDialogHelper
import bluetooth.BluetoothDeviceRepository
import com.oplus.melody.common.util.ActivityUtils
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import androidx.appcompat.app.AppCompatActivity
import keepalive.guide.KeepAliveGuideDetailFragment
import settings.guide.HelpConfig
import app.tasks.EarphoneInfo

/**
 * Click listener shared by several screens; [type] selects which click action runs.
 */
class ClickHandler(
    @JvmField val type: Int,
    @JvmField val target: Any,
    @JvmField val arg: Any
) : View.OnClickListener {

    /**
     * Each branch casts target and arg to fixed types, so the pair passed in must match the type
     * or the cast throws. Types 1 and 2 have no branch of their own and fall into the scan-device
     * case.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val seriesItem = target as PersonalDressGroup
                val series = seriesItem.series
                // DressSeriesAdapter attaches this handler only when a series exists, so this is a
                // second guard: a null series does nothing.
                if (series != null) {
                    val adapter = arg as DressSeriesAdapter
                    adapter.seriesListener.invoke(series, seriesItem.dressList)
                }
            }
            3 -> {
                val intent = Intent()
                val detailFragment = target as KeepAliveGuideDetailFragment
                val setting = detailFragment.settingItem
                // The intent action is copied from the settings item, so a null item leaves the
                // action null.
                intent.action = setting?.settingsAction
                val setting2 = detailFragment.settingItem
                // Two actions get the package attached. Notification settings gets it as an extra.
                // Application details gets it as a URI: package com.example.app becomes data
                // package:com.example.app. Any other action starts with no package data.
                val isNotification = "android.settings.APP_NOTIFICATION_SETTINGS" == setting2?.settingsAction
                val context = arg as Context
                if (isNotification) {
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                } else {
                    val setting3 = detailFragment.settingItem
                    if ("android.settings.APPLICATION_DETAILS_SETTINGS" == setting3?.settingsAction) {
                        intent.data = Uri.fromParts("package", context.packageName, null)
                    }
                }
                ActivityUtils.startActivity(context, intent)
            }
            4 -> {
                val viewHolder = target as MelodyDraggableListPreference.ItemViewHolder
                // A bindingAdapterPosition of -1 means the holder is no longer bound, so that
                // click is ignored.
                val position = viewHolder.bindingAdapterPosition
                if (position != -1) {
                    val preference = arg as MelodyDraggableListPreference
                    if (position in 0 until preference.items.size) {
                        val removedItem = preference.items[position]
                        val banItem = removedItem as MelodyDraggableListPreference.Item
                        // The remove listener sees the item and its position before the list
                        // changes.
                        val onRemoveItem = preference.onItemRemoveListener
                        if (onRemoveItem != null) {
                            onRemoveItem.invoke(banItem, position)
                        }
                        // The range is checked again because the listener has just run and may
                        // have changed items.
                        if (position in 0 until preference.items.size) {
                            preference.items.removeAt(position)
                            preference.adapter?.notifyItemRemoved(position)
                            // Rows from the removed position to the end are rebound. Removing
                            // index 2 of 6 leaves 5 items, so 3 rows are rebound starting at index
                            // 2.
                            preference.adapter?.notifyItemRangeChanged(position, preference.items.size - position)
                            preference.refreshView()
                            val onResult = preference.onItemsChangeListener
                            if (onResult != null) {
                                // The change listener gets a snapshot copy of the list after
                                // removal, not the live list.
                                onResult.invoke(preference.items.toList())
                            }
                        }
                    }
                }
            }
            else -> {
                val adapter = target as ScanDeviceAdapter
                val deviceInfo = arg as ScanDeviceInfo
                val listener = adapter.actionHandler
                // Nothing happens when the adapter has no action handler or when connectionState
                // is 1 or 2.
                if (listener != null && deviceInfo.connectionState != 1 && deviceInfo.connectionState != 2) {
                    val fragment = listener.target as ScanFragment
                    if (!FeatureOptions.heyMelodyHeadset) {
                        val cloudValue = DeviceFeatureUtils.findIndex(deviceInfo.deviceName, WhitelistRepository.getInstance().getWhitelist())
                        // When heyMelodyHeadset is off, a whitelist match or a device already
                        // known to the repository shows a dialog and stops here. Without an
                        // address the click stops here with no dialog.
                        if (cloudValue != -1 || deviceInfo.macAddress?.let { BluetoothDeviceRepository.Provider.getInstance().isPaired(it) } == true) {
                            val dialogMac = deviceInfo.macAddress
                            if (dialogMac != null) {
                                EarphoneDialogHelper.showEarphoneDialog(fragment.requireActivity(), cloudValue, dialogMac)
                            }
                            return
                        }
                    }
                    // The address is recorded for every click that passes the checks above, even
                    // when no connection follows.
                    fragment.mClickedMacAddress = deviceInfo.macAddress
                    // The tips collapse only on the first accepted click, because the flag is
                    // cleared before the animation starts.
                    if (fragment.mShowScanningTips) {
                        fragment.mShowScanningTips = false
                        val tips = fragment.mControlTips
                        // The control tips and the scan list both slide up by the tip view's
                        // height plus its top margin. A height of 120 px and a margin of 24 px
                        // move them up 144 px. A view without MarginLayoutParams counts as a
                        // margin of 0.
                        val ctrlAnim = ObjectAnimator.ofFloat(tips, View.TRANSLATION_Y,
                            -(fragment.mScanningTipViews.height.toFloat() +
                                ((fragment.mScanningTipViews.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0))
                        )
                        ctrlAnim.setInterpolator(DecelerateInterpolator())
                        ctrlAnim.setDuration(500L)
                        val scanAnim = ObjectAnimator.ofFloat(fragment.mScanRecyclerView, View.TRANSLATION_Y,
                            -(fragment.mScanningTipViews.height.toFloat() +
                                ((fragment.mScanningTipViews.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0))
                        )
                        scanAnim.setInterpolator(DecelerateInterpolator())
                        scanAnim.setDuration(500L)
                        val scanningView = fragment.mScanningTipViews
                        // The tip view fades out while the other two views slide. All three
                        // animations last 500 ms and start together.
                        val alphaAnim = ObjectAnimator.ofFloat(scanningView, View.ALPHA, 1.0f, 0.0f)
                        alphaAnim.setInterpolator(LinearInterpolator())
                        alphaAnim.setDuration(500L)
                        val animSet = AnimatorSet()
                        animSet.playTogether(ctrlAnim, scanAnim, alphaAnim)
                        animSet.addListener(ScanTipsAnimatorListener(fragment))
                        animSet.start()
                        val lottie = fragment.mScanningLottieSmall
                        // The small scanning animation stops and the control tip text is replaced.
                        lottie.cancelAnimation()
                        val controlTip = fragment.mControlTips
                        controlTip.setText(2131886695)
                        val scanVM = fragment.mViewModel
                        if (scanVM != null) {
                            val lifecycleOwner = fragment.viewLifecycleOwner
                            val lifecycleOwner2 = lifecycleOwner
                            // This clears mObserveRemove and drops the view lifecycle's observers
                            // on both the Ble and Br removal LiveData. After that, scan-removal
                            // updates no longer reach this view.
                            scanVM.mObserveRemove = false
                            val liveData = scanVM.mBleScanRemoveLiveData
                            liveData.removeObservers(lifecycleOwner2)
                            val liveData2 = scanVM.mBrScanRemoveLiveData
                            liveData2.removeObservers(lifecycleOwner2)
                        }
                        val appCompat = fragment.activity as AppCompatActivity?
                        val actionBar = appCompat?.supportActionBar
                        if (actionBar != null) {
                            actionBar.setTitle(2131886580)
                        }
                    }
                    // A viewType of 2 leaves the scan screen. With heyMelodyHeadset on, it opens
                    // the combined device list route. Otherwise it stores the device in
                    // DeviceRepository and opens the detail route with the device's address and
                    // name.
                    if (deviceInfo.viewType == 2) {
                        if (FeatureOptions.heyMelodyHeadset) {
                            MelodyUiUtils.getInstance()
                            val routeBuilder = Router.PrivacyRouteBuilder.build("/heymelody_app/device_list_combine")
                            routeBuilder.withFlags(1)
                            routeBuilder.withString("route_from", "ScanFragment")
                            routeBuilder.start(fragment.requireActivity())
                        } else {
                            val deviceRepository = DeviceRepository.Provider.getInstance()
                            deviceRepository.updateDevice(deviceInfo.macAddress!!, deviceInfo.deviceName, deviceInfo.type, deviceInfo.productId)
                            MelodyUiUtils.getInstance()
                            val routeBuilder2 = Router.PrivacyRouteBuilder.build("/ui/detail")
                            routeBuilder2.withString("device_mac_info", deviceInfo.macAddress)
                            routeBuilder2.withString("device_name", deviceInfo.deviceName)
                            routeBuilder2.withFlags(1)
                            routeBuilder2.start(fragment.requireActivity())
                        }
                        // finishAffinity closes this activity and the same-affinity activities
                        // below it in the task, so Back cannot return to scanning.
                        fragment.requireActivity().finishAffinity()
                    } else {
                        val pariState = deviceInfo.pariState
                        val viewType = deviceInfo.viewType
                        LogUtil.debug("ScanFragment", "initView setItemClickListener pariState = $pariState, it.viewType = $viewType")
                        // BLE scan results (viewType 0), pariState 1 or viewType 1 connect through
                        // EarphoneRepository2. All other devices go through the Bluetooth profile
                        // proxy below.
                        if (deviceInfo.viewType == 0 || deviceInfo.pariState == 1 || deviceInfo.viewType == 1) {
                            val macAddress = deviceInfo.macAddress
                            if (macAddress != null) {
                                // A copy of the scan item is kept as mSelectedDevice before
                                // connecting.
                                fragment.mSelectedDevice = deviceInfo.copy()
                                val scanVM2 = fragment.mViewModel
                                if (scanVM2 != null) {
                                    val earphoneRepo = EarphoneRepository2.getInstance()
                                    // connect is requested only when the view model exists.
                                    // ScanResultAnimator is still queued on the shared executor
                                    // with argument 1 for any non-null address.
                                    earphoneRepo.connect(macAddress)
                                }
                                ThreadUtils.ExecutorHolder.executor.execute(ScanResultAnimator(fragment, 1))
                            }
                        } else {
                            // All other devices are looked up by address on the default adapter.
                            // ProfileConnectListener holds the fragment, device and scan info, and
                            // it receives the proxy requested for profile 1.
                            val adapter2 = BluetoothAdapter.getDefaultAdapter()
                            val device = BluetoothHelper.getRemoteDevice(adapter2, deviceInfo.macAddress)
                            if (device != null) {
                                val app2 = AppContextHolder.context
                                val connectListener = ProfileConnectListener(fragment, device, deviceInfo)
                                adapter2.getProfileProxy(app2, connectListener, 1)
                            } else {
                                // When no remote device is found, a warning is logged and no
                                // connection starts.
                                LogUtil.warn("ScanFragment", "initView setItemClickListener bluetoothAdapter is null!")
                            }
                        }
                    }
                }
            }
        }
    }
}
