/*
 * Routes clicks for many unrelated screens through one View.OnClickListener, picking the behavior
 * by the integer caseId given at construction and casting target to the type that branch expects.
 * A target of the wrong type for its caseId throws ClassCastException on the first click. Several
 * branches follow the same patterns. They drop repeated taps using stored timestamps, and they
 * open screens through Router with the device address, product id, name and color as extras.
 * Background work runs in CompletableFuture chains whose results come back on
 * ThreadUtils.ThreadHolder.mainExecutor. Some dialogs and panels are built lazily on the first
 * click and kept on the target for later clicks.
 */
package app.dispatch2

import app.dispatch4.DressDetailFragment
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import app.async.EventBus
import app.async.ThreadUtils
import app.callbacks.ViewModelCallbackMapper
import app.callbacks2.CarouselDeleteSaveHandler
import app.callbacks2.CarouselSaveHandler
import app.callbacks2.ModuleLambdaFunction
import app.callbacks3.DeviceStateSupplier
import app.callbacks3.FitDetectionErrorHandler
import app.callbacks3.FitDetectionFragment
import app.callbacks3.FitDetectionStatusConsumer
import app.channelswitch.DispatchConsumer
import app.dispatch4.CompletionMapper
import app.dispatch4.DressActionFunction
import app.earbuds.AppTrackHelper
import app.earphone.Router
import app.wellevel.EarDetectGuideFragment as EarDetectFragment
import app.hearing.BackgroundTask
import app.hearing.DeviceConfirmClickListener
import app.hearing.HearingEnhanceDataUtils
import app.hearing.HearingEnhancementAdapter
import app.hearing.HearingEnhancementListFragment
import app.hearing.SwitchDisableListener
import app.melody.FastClickUtils
import app.multiselect.EntryAdapter
import app.multiselect.MultiSelectListPreferenceDialogFragment
import app.noisereduction2.JumpNoiseReductionItem
import app.noisereduction2.NoiseReductionUtils
import app.recycler.AlertDialogBuilder
import app.tasks.DeviceListFragment
import app.ui.attrs3.MelodyUiUtils
import app.ui.events.NoiseReductionDialogFragment
import app.util.convert.BundleHelper
import bluetooth4.ByteUtil
import carousel.DressCarouselService
import carousel.EquipmentCarouselService
import com.garberex.appcompat.checkbox.COUICheckBox
import com.garberex.appcompat.couiswitch.COUISwitch
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.snackbar.COUINotificationSnackBar
import com.heytap.headset.component.keepaliveguide.KeepAliveGuideImagesViewPagerActivity
import com.oplus.iotui.IoTLinkingCell
import com.oplus.melody.common.util.ActivityUtils
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.db.HearingEnhancementEntity
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import com.oplus.melody.ui.component.control.guide.GuideEarDetectActivity
import com.oplus.melody.ui.component.detail.dress.PersonalDressActivity
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditActivity
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressListActivity
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseDialogController
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseDialogHelper
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseEvent
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseItem
import com.oplus.melody.ui.component.tutorialguide.TutorialGuideButtonPreference
import com.oplus.melody.ui.widget.MelodyCompatCheckBox
import com.oplus.melody.ui.widget.MelodyTapLevelSettingSeekBarPreference
import com.oplus.melody.ui.widget.sound.MelodyNumberPicker
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import lab.ui.LabFragment
import ui.callback.DialogClickListener
import ui.callback.DialogDismissListener

/**
 * Each instance is tied to one target and one caseId for its whole life, so the owner creates a
 * separate listener per view and behavior; caseId values with no branch of their own fall to the
 * else branch.
 */
class DispatchClickListener(val target: Any, val caseId: Int) : View.OnClickListener {
    /**
     * The clicked view is used only by some branches: for fast-click ids, view tags, child lookups
     * and navigateFrom; the other branches act on target alone.
     */
    override fun onClick(view: View) {
        when (caseId) {
            0 -> {
                // Resumes the holder's video only when its view reports state 3; any other state,
                // or a null video view, makes the click do nothing.
                val holder = target as ImageHolder
                val videoView = holder.videoView
                if (videoView != null && videoView.currentState == 3) {
                    holder.videoView?.start()
                }
            }
            1 -> {
                MelodyUiUtils.getInstance()
                val activity = target as PersonalDressActivity
                // The lab flag on the device picks which settings screen opens; both routes get
                // the same four device extras.
                val path = if (DeviceFeatureUtils.isLabEnabled(activity)) "/ui/lab" else "/ui/more_setting"
                val router = Router.navigator.create(path)
                router.putExtra("device_mac_info", activity.viewModel?.address)
                router.putExtra("product_id", activity.viewModel?.productId)
                router.putExtra("device_name", activity.viewModel?.deviceName)
                // Calling toString on a nullable chain never throws: a null view model or color
                // puts the text "null" into the extra.
                router.putExtra("product_color", activity.viewModel?.productColor.toString())
                router.navigate(activity)
            }
            2 -> {
                val fragment = target as DressDetailFragment
                val summaryTv = fragment.mSummaryTv
                val layout = summaryTv.layout
                // The ellipsis count of the last visible line tells whether the summary is cut
                // off. A count above zero means the text is collapsed and this click should expand
                // it.
                val ellipsisCount = layout.getEllipsisCount(fragment.mSummaryTv.lineCount - 1)
                val fragment2 = fragment
                // Toggles between full and short text. Example: with 2 visible lines and 10
                // ellipsized characters on line index 1, the count is 10, so maxLines becomes
                // Integer.MAX_VALUE and the indicator shows expanded; on the next click the count
                // is 0, so it goes back to 2 lines.
                fragment2.mSummaryTv.maxLines = if (ellipsisCount > 0) Integer.MAX_VALUE else 2
                fragment2.mExpandIndicator.setExpanded(ellipsisCount > 0)
                fragment2.mExpandTv.text = fragment2.getString(if (ellipsisCount > 0) 2131887922 else 2131887921)
            }
            3 -> {
                val activity = target as CarouselDressEditActivity
                val model = activity.viewModel
                // A carousel needs at least two dresses. A null model or list counts as size 0 and
                // only shows a toast, and the activity stays open.
                if ((model?.dressListData?.value?.size ?: 0) < 2) {
                    com.oplus.melody.common.util.ToastUtil.show(activity, activity.getString(2131886559))
                } else {
                    val model1 = activity.viewModel
                    if (model1 != null) {
                        val selectedList = model1.dressListData.value
                        if (selectedList != null && !selectedList.isEmpty()) {
                            val name = model1.nameData.value ?: ""
                            val type = model1.typeData.value ?: 0
                            val themeIds = selectedList.map { it.themeId }
                            val dressId = model1.dressId
                            LogUtil.d("CarouselDressEditViewModel",
                                "saveCarouselDress: isEdit=" + (dressId >= 0) + ", id=" + dressId + ", name=" + name
                                        + ", type=" + type + ", themeIds=" + themeIds)
                            // A non-negative dressId means an existing carousel is being edited; a
                            // negative one means a new carousel is created.
                            if (model1.dressId >= 0) {
                                val dressService = DressCarouselService.getInstance()
                                val equipmentService = EquipmentCarouselService.getInstance()
                                // The equipment addresses are read before the delete, so they can
                                // be re-applied to the recreated carousel by the chained
                                // DressActionFunction.
                                val equipmentList = equipmentService.getEquipmentMacAddresses(model1.dressId)
                                val future = dressService.deleteCarouselDress(model1.dressId)
                                val saveHandler = CarouselDeleteSaveHandler(model1, dressService, name, type, ArrayList(themeIds))
                                // The chain runs in order: delete the old carousel, then save it
                                // again through CarouselDeleteSaveHandler with the new name, type
                                // and theme ids, then update the stored equipment. Each step
                                // starts only after the previous future completes.
                                val future1 = future.thenCompose(CompletionMapper(saveHandler, 10) as java.util.function.Function<Any?, java.util.concurrent.CompletionStage<Any?>>)
                                val mapper = DressActionFunction(equipmentList, model1, equipmentService, 1)
                                val future2 = future1.thenCompose(CompletionMapper(mapper, 11) as java.util.function.Function<Any?, java.util.concurrent.CompletionStage<Any?>>)
                                val completion = ModuleLambdaFunction(1)
                                // The final callback runs on the main executor whether the chain
                                // succeeded or failed.
                                future2.whenCompleteAsync(DispatchConsumer(completion, 6), ThreadUtils.ThreadHolder.mainExecutor)
                            } else {
                                val future = DressCarouselService.getInstance()
                                    .updateCarouselDress(model1.productId, model1.productColor, name, type, themeIds)
                                val saveHandler = CarouselSaveHandler(model1, 1)
                                // A new carousel is saved once, and the exceptionally mapper
                                // handles any failure of either the update or the follow-up
                                // handler.
                                future.thenCompose(CompletionMapper(saveHandler, 12) as java.util.function.Function<Any?, java.util.concurrent.CompletionStage<Any?>>).exceptionally(ViewModelCallbackMapper(6) as java.util.function.Function<Throwable, Any?>)
                            }
                        } else {
                            LogUtil.v("CarouselDressEditViewModel", "saveCarouselDress: selectedList is empty")
                        }
                    }
                    val model2 = activity.viewModel
                    // Tracking is reported only for newly created carousels. The dressId is read
                    // again here, so an edit does not count as a creation.
                    if (model2 != null && model2.dressId < 0) {
                        val themeIds = model2.dressListData.value?.map { it.themeId } ?: emptyList()
                        val model3 = activity.viewModel
                        AppTrackHelper.reportDressCarousel(19, model3?.productId, model3?.address, themeIds)
                    }
                    // When the editor was opened from the carousel list (caseId 4 sets this
                    // marker), it only finishes and returns to that list instead of pushing a
                    // second list screen.
                    if (!TextUtils.equals(IntentUtils.getExtra(activity.intent, "route_from"), "CarouselDressListActivity")) {
                        MelodyUiUtils.getInstance()
                        val router = Router.navigator.create("/ui/carousel_dress")
                        router.putExtra("device_mac_info", activity.viewModel?.address)
                        router.putExtra("product_id", activity.viewModel?.productId)
                        router.putExtra("device_name", activity.viewModel?.deviceName)
                        router.putExtra("product_color", activity.viewModel?.productColor.toString())
                        router.navigate(activity)
                    }
                    // Passes -1 (Activity.RESULT_OK) to the caller and closes the editor right
                    // away. The save futures above keep running without the activity waiting for
                    // them.
                    activity.setResult(-1)
                    activity.finish()
                }
            }
            4 -> {
                MelodyUiUtils.getInstance()
                val router = Router.navigator.create("/ui/carousel_dress_edit")
                val activity = target as CarouselDressListActivity
                router.putExtra("device_mac_info", activity.viewModel?.address)
                router.putExtra("product_id", activity.viewModel?.productId)
                router.putExtra("device_name", activity.viewModel?.deviceName)
                router.putExtra("product_color", activity.viewModel?.productColor.toString())
                // This marker makes the editor (caseId 3) finish back to this list instead of
                // opening a new one.
                router.putExtra("route_from", "CarouselDressListActivity")
                router.navigate(activity)
            }
            5 -> {
                val fragment = target as FitDetectionFragment
                // Double taps on the same view id are dropped before any state changes.
                if (!FastClickUtils.isFastDoubleClick(view.id)) {
                    // When the status text equals the given string resource, the detection is
                    // started again from the beginning instead of querying the device.
                    if (TextUtils.equals(fragment.statusText.text, fragment.resources.getString(2131887537))) {
                        fragment.restart()
                    } else {
                        // Any toast still showing is cancelled and cleared before a new detection.
                        // Each cancel is wrapped on its own, so a failure in one does not stop the
                        // other.
                        try {
                            val checkToast = fragment.checkToast
                            if (checkToast != null) {
                                checkToast.cancel()
                                fragment.checkToast = null
                            }
                        } catch (e: Exception) {
                            LogUtil.e("FitDetectionFragment", "dismissCheckToast", e)
                        }
                        try {
                            val errorToast = fragment.errorToast
                            if (errorToast != null) {
                                errorToast.cancel()
                                fragment.errorToast = null
                            }
                        } catch (e: Exception) {
                            LogUtil.e("FitDetectionFragment", "dismissErrorToast", e)
                        }
                        val j = fragment.lastClickTime
                        // lastClickTime of 0 means no earlier run. Otherwise runs closer than 300
                        // ms apart are rejected. Example: a run at t and a tap at t+200 ms is
                        // dropped, and the timestamp is not updated, so a tap at t+310 ms is
                        // accepted.
                        if (j == 0L || System.nanoTime() - j >= TimeUnit.MILLISECONDS.toNanos(300)) {
                            // An invalid or null address does not start the query and reports a
                            // failed result at once through showResult(null).
                            if (BluetoothAdapter.checkBluetoothAddress(fragment.address)) {
                                val str = fragment.address
                                if (LogUtil.isDebuggable()) {
                                    BundleHelper.appendLog(str, StringBuilder("getStatusInfoAsync "), "FitDetectionViewModel")
                                }
                                // The device state is fetched on the common pool, because
                                // supplyAsync is called without an executor. The status is then
                                // applied on the main executor, and an exception in either stage
                                // goes to FitDetectionErrorHandler.
                                CompletableFuture.supplyAsync(DeviceStateSupplier(str, 0)).thenAcceptAsync(FitDetectionStatusConsumer(fragment, 0), ThreadUtils.ThreadHolder.mainExecutor).exceptionally(FitDetectionErrorHandler(fragment, 0) as java.util.function.Function<Throwable, Void?>)
                            } else {
                                LogUtil.d("FitDetectionFragment", "mAddress is null when startFitDetection, return detectionFail.")
                                fragment.showResult(null)
                            }
                            // The timestamp is stored after both the query path and the
                            // immediate-failure path, so both count toward the 300 ms window.
                            fragment.lastClickTime = System.nanoTime()
                        } else {
                            LogUtil.d("FitDetectionFragment", "play button click too frequently, return")
                        }
                    }
                }
            }
            6 -> {
                val adapter = target as HearingEnhancementAdapter
                val tag = view.getTag(2131297180)
                // Rows without a HearingEnhancementEntity tag are ignored.
                val entity = if (tag is HearingEnhancementEntity) tag else null
                if (entity != null) {
                    val listMode = adapter.getSelectionMode()
                    // Selection mode 1 toggles the row's switch, mode 2 toggles its checkbox in
                    // multi-select, and any other mode ignores the click.
                    if (listMode != 1) {
                        if (listMode == 2) {
                            val box = view.findViewById<MelodyCompatCheckBox>(2131296505)
                            // A disabled checkbox only explains itself with a toast; selection is
                            // left unchanged.
                            if (!box.isEnabled) {
                                val disabledClickHandler = adapter.loadingState
                                if (disabledClickHandler != null) {
                                    com.oplus.melody.common.util.ToastUtil.show(AppContextHolder.context,
                                        (disabledClickHandler.target as HearingEnhancementListFragment).getString(2131886800))
                                }
                            } else {
                                val state = box.state
                                val selected = adapter.selectedItems
                                // Checkbox state 2 leads to removing the entity and any other
                                // state to adding it. The box is then toggled to match, and the
                                // callback receives the updated collection.
                                if (state == 2) {
                                    selected.remove(entity)
                                } else {
                                    selected.add(entity)
                                }
                                box.toggle()
                                adapter.selectionCallback?.onSelectionChanged(selected)
                            }
                        }
                    } else {
                        val couiSwitch = view.findViewById<COUISwitch>(2131297679)
                        // The switch shows loading right away; the fragment handler or the dialog
                        // buttons are expected to end it.
                        couiSwitch.startLoading()
                        val switchClickHandler = adapter.footerState
                        if (switchClickHandler != null) {
                            val checked = couiSwitch.isChecked
                            // z is the state being requested, the opposite of the switch's current
                            // checked state.
                            val z = !checked
                            val listFragment = switchClickHandler.target as HearingEnhancementListFragment
                            LogUtil.i("HearingEnhancementListFragment",
                                BundleHelper.concatBoolean("onItemClick.switch status, isChecked: ", ", entity getUid: ", z)
                                    .append(entity.uid).append(", addr: ").append(entity.address)
                                    .append(", name: ").append(entity.name).append(", index: ")
                                    .append(entity.localIndex).toString(), null)
                            // Only turning the switch on for an entity whose hearing data differs
                            // by more than the maximum asks for confirmation first. Turning off,
                            // or data within range, applies at once.
                            if (!checked && HearingEnhanceDataUtils.isHearingDbDiffOverMax(entity)) {
                                val builder = AlertDialogBuilder(listFragment.activity)
                                builder.setTitle(2131887729)
                                builder.setMessage(2131887728)
                                builder.setPositiveButton(2131887286, SwitchDisableListener(listFragment, couiSwitch, entity))
                                builder.setNegativeButton(2131887793, DeviceConfirmClickListener(listFragment, couiSwitch, entity, z))
                                // The dialog cannot be cancelled, so the user must pick one of the
                                // two buttons that finish the switch change.
                                builder.setCancelable(false).show()
                            } else {
                                // The background task runs on the common pool while the UI update
                                // runs right here on the calling thread.
                                ForkJoinPool.commonPool().execute(BackgroundTask(listFragment, z, entity, 0))
                                listFragment.handleSwitchToggle(couiSwitch, entity, z)
                            }
                        }
                    }
                }
            }
            7 -> {
                // Forwards the click to the cell's reconnect listener, if one is set.
                val listener = (target as IoTLinkingCell).reconnectListener
                listener?.onClick(view)
            }
            8 -> {
                (target as TutorialGuideButtonPreference).action()
            }
            13 -> {
                val helper = target as PersonalNoiseDialogHelper
                val clickListener = helper.clickListener
                // With an outer click listener, the recheck is started through it and nothing else
                // happens.
                if (clickListener != null) {
                    PersonalNoiseItem.startRecheck(clickListener.outer)
                } else if (!helper.bothInEar) {
                    val string = helper.context!!.getString(2131887944)
                    if (helper.toast != null) {
                        helper.toast!!.cancel()
                    }
                    helper.toast = Toast.makeText(helper.context!!.applicationContext, string, 0)
                    helper.toast!!.show()
                    LogUtil.d("PersonalizedNoiseExistDialogFragment", "onRetry: !mBothInEar warm...")
                } else {
                    // With both earbuds in, a PersonalNoiseEvent is posted for subscribers and the
                    // dialog closes.
                    EventBus.post(PersonalNoiseEvent(1))
                    helper.dismiss()
                }
            }
            14 -> {
                val controller = target as PersonalNoiseDialogController
                LogUtil.d("PersonalizedNoiseFailedDialogFragment", "onStart: mOnClickListener" + controller.clickListener)
                val clickListener = controller.clickListener
                // Follows the same three-way rule as caseId 13, but for the failed-result dialog
                // controller: recheck, warn, or post and dismiss.
                if (clickListener != null) {
                    LogUtil.d("PersonalNoiseItem", "onPositiveButtonClick: start recheck ...")
                    PersonalNoiseItem.startRecheck(clickListener.outer)
                } else {
                    LogUtil.d("PersonalizedNoiseFailedDialogFragment", "onStart: mOnClickListener is null...")
                    if (!controller.bothInEar) {
                        val string2 = controller.context!!.getString(2131887944)
                        if (controller.toast != null) {
                            controller.toast!!.cancel()
                        }
                        controller.toast = Toast.makeText(controller.context!!.applicationContext, string2, 0)
                        controller.toast!!.show()
                        LogUtil.d("PersonalizedNoiseFailedDialogFragment", "onRetry: !mBothInEar warm...")
                    } else {
                        EventBus.post(PersonalNoiseEvent(1))
                        controller.dismiss()
                    }
                }
            }
            16 -> {
                val imagePagerHolder = target as KeepAliveGuideImagesViewPagerActivity.ImagePagerHolder
                val owner = imagePagerHolder.owner
                if (owner != null) {
                    // Closes the activity behind the pager holder; a holder without an owner
                    // ignores the click.
                    owner.getOuter().finish()
                }
            }
            17 -> {
                MultiDevicesManagerItem.handleClick(target as MultiDevicesManagerItem, view)
            }
            18 -> {
                val preference = target as MelodyTapLevelSettingSeekBarPreference
                // Clicks within 500 ms of the last value change are ignored, so a tap that ends a
                // drag does not also restore.
                if (System.currentTimeMillis() - preference.lastChangeTime >= 500) {
                    LogUtil.d("MelodyTapLevelSettingSeekBarPreference", "restore tap level setting")
                    val currentValue = preference.currentValue
                    // Nothing is restored when the current and previous levels match.
                    if (currentValue != preference.previousValue) {
                        if (preference.seekBar != null) {
                            // Levels start at 1 while seek bar progress starts at 0. Example:
                            // level 3 gives progress 2.
                            preference.seekBar!!.progress = currentValue - 1
                        }
                        preference.callback?.onProgress(preference.currentValue)
                        val settingsCallback = preference.callback
                        if (settingsCallback != null) {
                            // onToggle receives true when the level went up from the previous
                            // value. Example: previous 2 and current 4 gives true.
                            settingsCallback.onToggle(preference.previousValue < preference.currentValue)
                        }
                    }
                }
            }
            20 -> {
                MelodyUiUtils.getInstance()
                val router = Router.navigator.create("/ui/long_press_volume")
                val labFragment = target as LabFragment
                router.putExtra("device_mac_info", labFragment.address)
                router.putExtra("device_name", labFragment.deviceName)
                router.putExtra("product_id", labFragment.productId)
                router.putExtra("product_color", labFragment.productColor)
                router.putExtra("route_from", "lab")
                // Navigates from the clicked view rather than from an activity; the tracking below
                // runs after navigation starts.
                router.navigateFrom(view)
                val productId = labFragment.productId
                val address = labFragment.address
                // fails when the lab view model has not been initialized yet
                labFragment.viewModel
                // The device type comes from the repository's earphone entry for this address and
                // is sent with the function report.
                val deviceType = EarphoneUtils.getDeviceType(EarphoneRepository2.getInstance().getEarphone(address))
                AppTrackHelper.reportFunction(78, productId, address, deviceType, "")
            }
            21 -> {
                // The fast-click check uses id 0 rather than the view id, so it throttles every
                // caller that checks with id 0.
                if (FastClickUtils.isFastDoubleClick(0)) {
                    LogUtil.w("NoiseReductionSelectItem", "item click too frequently, return")
                } else {
                    val noiseReductionSelectItem = target as JumpNoiseReductionItem
                    val context = noiseReductionSelectItem.context
                    // The selection dialog fragment is created once per item and reused on later
                    // clicks. The EventBus subscription for dismissTask is registered only on that
                    // first creation, so it is not added again each time.
                    if (noiseReductionSelectItem.summaryState == null) {
                        val dialogFragment = NoiseReductionDialogFragment()
                        noiseReductionSelectItem.summaryState = dialogFragment
                        val string2 = context!!.getString(2131887027)
                        dialogFragment.title = string2
                        val titleView = dialogFragment.titleView
                        if (titleView != null) {
                            titleView.text = string2
                        }
                        if (noiseReductionSelectItem.summaryState != null) {
                            // The tag includes the item's own string form, so each item gets its
                            // own fragment tag.
                            noiseReductionSelectItem.summaryState!!.tag = "NoiseReductionSelectItem$noiseReductionSelectItem"
                        }
                        val summaryState = noiseReductionSelectItem.summaryState
                        if (summaryState != null) {
                            summaryState.enableSelection = false
                            val adapter = summaryState.adapter
                            if (adapter != null) {
                                adapter.selectedValue = null
                            }
                        }
                        // Selection results of type SelectionItemInfo posted on the EventBus are
                        // delivered to the item's dismissTask.
                        EventBus.registerTyped(NoiseReductionDialogFragment.SelectionItemInfo::class.java, noiseReductionSelectItem.dismissTask as java.util.function.Consumer<NoiseReductionDialogFragment.SelectionItemInfo>)
                    }
                    val noiseReductionMode = noiseReductionSelectItem.mode!!
                    val childrenMode = noiseReductionMode.childrenMode
                    if (noiseReductionSelectItem.noiseReductionVO != null) {
                        noiseReductionSelectItem.noiseReductionVO!!.supportStrongNoiseReductionRealTime()
                    }
                    val arrayList = ArrayList<String>()
                    val summaries: Array<String>
                    // The entry titles are built from the non-null child modes whose getModeTitle
                    // result is not null. A null context or child list leaves the entries empty.
                    if (context != null && childrenMode != null) {
                        for (noiseReductionMode2 in childrenMode) {
                            if (noiseReductionMode2 == null) {
                                continue
                            }
                            val modeTitle = NoiseReductionUtils.getModeTitle(context, noiseReductionMode2.modeType)
                            if (modeTitle != null) {
                                arrayList.add(modeTitle)
                            }
                        }
                        summaries = arrayList.toTypedArray()
                    } else {
                        summaries = arrayOf()
                    }
                    val childrenMode2 = noiseReductionMode.childrenMode
                    val z = noiseReductionSelectItem.noiseReductionVO != null && noiseReductionSelectItem.noiseReductionVO!!.supportStrongNoiseReductionRealTime()
                    val arrayList2 = ArrayList<String>()
                    val summaries2: Array<String>
                    if (context != null && childrenMode2 != null) {
                        for (noiseReductionMode3 in childrenMode2) {
                            if (noiseReductionMode3 == null) {
                                continue
                            }
                            val str: String?
                            when (noiseReductionMode3.modeType) {
                                3 -> {
                                    str = if (noiseReductionMode3.weakNoiseReductionSummary == 1) context.getString(2131887026) else context.getString(2131887025)
                                }
                                4 -> {
                                    str = if (z) context.getString(2131887024) else context.getString(2131887023)
                                }
                                7 -> {
                                    // Type 7 uses a flag-dependent summary only when strong
                                    // real-time is supported, and a fixed one otherwise.
                                    str = if (z) {
                                        if (noiseReductionMode3.intellectNoiseReductionSummary == 1) context.getString(2131887022) else context.getString(2131887021)
                                    } else {
                                        context.getString(2131887020)
                                    }
                                }
                                8 -> {
                                    str = context.getString(2131887019)
                                }
                                else -> {
                                    str = null
                                }
                            }
                            if (str != null) {
                                arrayList2.add(str)
                            }
                        }
                        summaries2 = arrayList2.toTypedArray()
                    } else {
                        summaries2 = arrayOf()
                    }
                    val noiseReductionSummary = noiseReductionSelectItem.summaryState
                    if (noiseReductionSummary != null) {
                        noiseReductionSummary.entries = summaries
                    }
                    if (noiseReductionSummary != null) {
                        // The titles serve as both the shown entries and their values, so a
                        // selection comes back as its title text.
                        noiseReductionSummary.entryValues = summaries
                    }
                    if (noiseReductionSummary != null) {
                        noiseReductionSummary.entrySummaries = summaries2
                    }
                    if (summaries.size != 0) {
                        val iArr = IntArray(summaries.size)
                        // Only the last entry gets a dot flag of 1. Example: three entries give
                        // [0, 0, 1].
                        iArr[summaries.size - 1] = 1
                        if (noiseReductionSummary != null) {
                            noiseReductionSummary.dotFlags = iArr
                        }
                        if (noiseReductionSelectItem.supportStrongRealTime) {
                            // With strong real-time support, the first child of type 4 is found.
                            // Its position is taken from the full child list, including any null
                            // slots.
                            val childrenMode3 = noiseReductionMode.childrenMode
                            var indexOf = -1
                            if (childrenMode3 != null) {
                                for (noiseReductionMode4 in childrenMode3) {
                                    if (noiseReductionMode4 == null || noiseReductionMode4.modeType != 4) {
                                        continue
                                    }
                                    indexOf = childrenMode3.indexOf(noiseReductionMode4)
                                    break
                                }
                            }
                            // The icon is set only when that position lies inside the entries
                            // array; the other positions keep 0.
                            if (indexOf >= 0 && indexOf < summaries.size) {
                                val array = IntArray(summaries.size)
                                array[indexOf] = 2131232245
                                val summaryState = noiseReductionSelectItem.summaryState
                                if (summaryState != null) {
                                    summaryState.iconResIds = array
                                }
                            }
                        }
                    }
                    // The summary is the title of the current child mode, when one is known.
                    val num = noiseReductionSelectItem.childIndex
                    if (num != null) {
                        if (noiseReductionSelectItem.noiseReductionVO != null) {
                            noiseReductionSelectItem.noiseReductionVO!!.supportStrongNoiseReductionRealTime()
                        }
                        val modeTitle2 = NoiseReductionUtils.getModeTitle(context, num)
                        val summaryState = noiseReductionSelectItem.summaryState
                        if (summaryState != null) {
                            summaryState.summary = modeTitle2
                        }
                    }
                    val panelFragment = noiseReductionSelectItem.summaryState
                    // An earlier bottom sheet that is still added is dismissed before a new one is
                    // shown, so two panels are never stacked.
                    if (noiseReductionSelectItem.bottomSheet != null && noiseReductionSelectItem.bottomSheet!!.isAdded) {
                        if (noiseReductionSelectItem.bottomSheet != null) {
                            noiseReductionSelectItem.bottomSheet!!.dismiss()
                        }
                    }
                    var cOUIBottomSheetDialogFragment: COUIBottomSheetDialogFragment? = null
                    // The fragment manager is held weakly. If it has been collected, no sheet is
                    // shown and bottomSheet is set back to null below.
                    val fragmentManager = noiseReductionSelectItem.viewModel.fragmentManagerRef?.get()
                    if (fragmentManager != null) {
                        cOUIBottomSheetDialogFragment = COUIBottomSheetDialogFragment()
                        cOUIBottomSheetDialogFragment.setMainPanelFragment(panelFragment)
                        cOUIBottomSheetDialogFragment.show(fragmentManager, "dialog_fragment_tag")
                        // The dismiss listener is attached after show, with the item and the value
                        // 17 passed in as they stand.
                        cOUIBottomSheetDialogFragment.setOnDismissListener(androidx.media3.session.X_2(noiseReductionSelectItem, 17))
                    }
                    noiseReductionSelectItem.bottomSheet = cOUIBottomSheetDialogFragment
                }
            }
            22 -> {
                val deviceCountFragment = target as DeviceListFragment
                // The confirmation dialog is built once and kept on the fragment; its buttons are
                // set only at that time.
                if (deviceCountFragment.dialog == null) {
                    val context2 = deviceCountFragment.requireContext()
                    val alertDialogBuilder = AlertDialogBuilder(context2, 2131951957)
                    alertDialogBuilder.setMessage(2131886393)
                    alertDialogBuilder.setNeutralButton(2131887003, DialogClickListener(deviceCountFragment, 14))
                    alertDialogBuilder.setPositiveButton(2131887286, DialogDismissListener(7))
                    deviceCountFragment.dialog = alertDialogBuilder.setCancelable(false).create()
                }
                val alertDialog = deviceCountFragment.dialog
                if (alertDialog != null) {
                    val resources = deviceCountFragment.resources
                    val adapter = deviceCountFragment.deviceListAdapter
                    val count = adapter.selection.size
                    // The title is refreshed on each click from the current selection size.
                    // Example: 3 selected calls getQuantityString(id, 3, 3), which picks the
                    // plural form for 3 and fills in 3.
                    alertDialog.setTitle(resources.getQuantityString(2131755010, count, count))
                }
                val alertDialog2 = deviceCountFragment.dialog
                if (alertDialog2 != null) {
                    alertDialog2.show()
                }
            }
            23 -> {
                val boolean = ByteUtil.isBluetoothOn(BluetoothAdapter.getDefaultAdapter())
                val deviceListFragment = target as DeviceListFragment
                // With Bluetooth off, the system enable request is started with request code 1,
                // and scanning waits for a later tap.
                if (!boolean) {
                    val activity = deviceListFragment.activity
                    if (activity != null) {
                        ActivityUtils.startActivityForResult(activity, Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1)
                    }
                } else if (Build.VERSION.SDK_INT > 30 || androidx.core.content.ContextCompat.checkSelfPermission(deviceListFragment.requireContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    MelodyUiUtils.getInstance()
                    val router = Router.navigator.create("/heymelody_app/device_scan")
                    router.addFlags(1)
                    router.navigate(deviceListFragment.requireActivity())
                }
            }
            25 -> {
                (target as MelodyNumberPicker).refreshValue()
            }
            26 -> {
                val entryAdapter = target as EntryAdapter
                val tag = view.getTag(2131297180)
                if (tag != null) {
                    val value = tag as String
                    // selectedId holds the time of the last handled click. Clicks closer than 200
                    // ms to it are dropped, and 0 means no earlier click.
                    if (entryAdapter.selectedId != 0L && System.nanoTime() - entryAdapter.selectedId < TimeUnit.MILLISECONDS.toNanos(200)) {
                        LogUtil.w("BaseItemSelectAdapter", "item click too frequently, return")
                    } else {
                        val builder = entryAdapter.owner
                        if (builder != null) {
                            // Each handled value is also pushed to the front of the adapter's own
                            // selectedValues list, before the selection rules below.
                            entryAdapter.selectedValues.add(0, value)
                            val selectMode = builder.chooseMode
                            val selected = builder.selectedValues
                            val changed: Boolean
                            // In choose mode 2 at most two values are kept. Under two, the value
                            // is added. At two, a new value replaces the one returned by
                            // getDisplaySummary, when that is not null. This mode always reports a
                            // change.
                            if (selectMode == 2) {
                                if (selected.size < 2) {
                                    selected.add(value)
                                } else if (!selected.contains(value)) {
                                    val earliest = builder.adapter.getDisplaySummary()
                                    if (earliest != null) {
                                        selected.remove(earliest.toString())
                                        selected.add(value)
                                    }
                                }
                                changed = true
                            } else if (!selected.contains(value)) {
                                selected.add(value)
                                changed = true
                            } else {
                                val size = selected.size
                                val maxCount = builder.maxCount
                                // Because value is already selected here, the test reduces to size
                                // <= maxCount. Example: maxCount 2 with {a, b} and a tapped gives
                                // changed = false; maxCount 3 with {a, b} gives changed = true.
                                if (size <= maxCount && (size != maxCount || selected.contains(value))) {
                                    changed = selected.size != builder.maxCount
                                } else {
                                    selected.remove(value)
                                    changed = true
                                }
                            }
                            // The list adapter gets the same set instance and redraws every row.
                            val listAdapter = builder.adapter
                            if (listAdapter != null) {
                                listAdapter.selectedSet = selected
                                listAdapter.notifyDataSetChanged()
                            }
                            val listener = builder.selectionListener
                            if (listener != null) {
                                val dialogFragment = listener.target as MultiSelectListPreferenceDialogFragment
                                // Empty values stop here. The dialog is updated only while its
                                // fragment is added and has a context.
                                if (TextUtils.isEmpty(value)) {
                                    LogUtil.d("MultiSelectListPreferenceDialogFragment", "choose item value is null , return.")
                                } else if (dialogFragment.isAdded && dialogFragment.context != null) {
                                    val dialogBuilder = dialogFragment.dialog
                                    var count = 0
                                    val selectedValues = dialogBuilder.selectedValues
                                    if (selectedValues != null) {
                                        count = selectedValues.size
                                    }
                                    val maxCount = dialogBuilder.maxCount
                                    // A change rewrites the summary and the dialog message with a
                                    // count string for the current selected count and the data's
                                    // action.
                                    if (changed) {
                                        val title = ui.control.utils.DeviceControlPreferenceUtils.getCountStringByType(dialogFragment.context, count, dialogFragment.multiSelectData.action)
                                        dialogBuilder.summary = title
                                        val dialog = dialogBuilder.dialog
                                        if (dialog != null) {
                                            dialog.setMessage(title)
                                        }
                                    } else if (maxCount == 2 && count == 2) {
                                        val appContext = AppContextHolder.context
                                        com.oplus.melody.common.util.ToastUtil.show(appContext, appContext.getString(2131887876))
                                    } else if (count == 1) {
                                        val appContext = AppContextHolder.context
                                        com.oplus.melody.common.util.ToastUtil.show(appContext, appContext.getString(2131887598))
                                    }
                                }
                            }
                            view.findViewById<COUICheckBox>(2131297454)
                        }
                        // The click time is recorded even when the adapter has no owner, so the
                        // 200 ms window still applies.
                        entryAdapter.selectedId = System.nanoTime()
                    }
                }
            }
            27 -> {
                val guideEarDetectActivity = target as GuideEarDetectActivity
                // The detection restarts before the prompt is dismissed.
                guideEarDetectActivity.getDetectController().start()
                guideEarDetectActivity.dismissDetect()
            }
            28 -> {
                val earDetectFragment = target as EarDetectFragment
                val earDetectViewModel = earDetectFragment.mViewModel
                // Enabling detection in the view model comes before the host activity is asked to
                // show the result; the host must be a GuideEarDetectActivity or the cast fails.
                earDetectViewModel.detectEnabled = true
                (earDetectFragment.activity as GuideEarDetectActivity).showDetectResult()
            }
            else -> {
                // Any caseId not matched above casts target to the snackbar and forwards the click
                // to the listener it holds; with no listener set, nothing happens.
                val bar = target as COUINotificationSnackBar
                val listener = bar.Q
                if (listener != null) {
                    listener.onClick(bar.I)
                }
            }
        }
    }
}
