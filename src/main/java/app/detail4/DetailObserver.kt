/*
 * Reacts to LiveData changes for a DetailMainFragment, with the constructor's kind choosing one
 * handler inside onChanged. Kind 0, and any kind above 2, refreshes the options menu. Kind 1
 * schedules a delayed task once an init-complete flag arrives. Kind 2 tracks the earphone
 * connection, may show a one-time RenmeZo hint dialog, and then starts an async task whose result
 * is handled on the main thread. The hint's builder and shown dialog are kept on
 * RenmeZoDialogHelper and shared across events, and a preference flag stops the hint from showing
 * twice.
 */
package app.detail4

import app.async.FeatureOptions
import app.async.ThreadUtils
import ui.callback.DialogDismissListener
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import app.hearing.CompletionHandler
import app.renmezo.RenmeZoDialogHelper
import renmezo.RenmeZoDismissListener
import app.fragment.LiveDataObserver
import app.dialog.AlertDialogBuilder
import app.melody.task.TaskSupplier
import app.tasks.TaskRunnable
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * kind is fixed for each instance, and the cast applied to o in each branch assumes the value type
 * of that kind's LiveData source.
 */
class DetailObserver(val fragment: DetailMainFragment, val kind: Int) : LiveDataObserver<Any?> {
    override fun onChanged(o: Any?) {
        when (kind) {
            0 -> fragment.updateOptionsMenu()
            1 -> { val b = o as Boolean
                LogUtil.d("DetailMainFragment", "m_bt_le.RenmeZoDialogHelper.getInitCmdCompleted, completed = $b")
                // Only a true value schedules the task, which is posted on the main handler with a
                // 1000 ms delay (TimeUnit.SECONDS.toMillis(1)); false is only logged.
                if (b) {
                    ThreadUtils.Holder.mainHandler.postDelayed(
                        TaskRunnable(fragment, 20),
                        TimeUnit.SECONDS.toMillis(1L)
                    )
                }
            }
            2 -> { val cs: EarphoneSnapshot? = o as EarphoneSnapshot?
                val activity = fragment.activity
                // A null snapshot, or a fragment no longer attached to an activity, skips all
                // connection handling, including the async task at the end of this branch.
                if (cs != null && activity != null) {
                    // The field read depends on isSpp: true reads connectionState, otherwise
                    // headsetConnectionState is read, and only the value 2 counts as connected.
                    // For example, isSpp true with connectionState 2 yields true whatever
                    // headsetConnectionState holds.
                    val connected = (if (cs.isSpp) cs.connectionState else cs.headsetConnectionState) == 2
                    // The menu is rebuilt only when the connected value flips, so repeated
                    // snapshots with the same state do not redraw it.
                    if (connected != fragment.connected) {
                        fragment.connected = connected
                        fragment.updateOptionsMenu()
                    } else {
                        fragment.connected = connected
                    }
                    if (fragment.connected) {
                        val preferences = RenmeZoDialogHelper.preferences
                        val address = fragment.deviceAddress
                        val hostActivity = fragment.activity
                        val viewModel = fragment.viewModel
                        if (hostActivity != null) {
                            val dto = EarphoneRepository.getInstance().getEarphoneDto(address)
                            // A missing DTO for the address is handled the same way as a DTO
                            // lacking capability 61190: the hint is skipped and a log line is
                            // written.
                            if (dto != null && EarphoneUtils.isSupportCapability(61190, dto.earCapability)) {
                                // The hint is wanted only when the feature is enabled and, for
                                // this address, either the switch is off or the feature is not
                                // active.
                                if (FeatureOptions.isRenmeZoEnabled()
                                    && (!FeatureOptions.isRenmeZoSwitchOn(address) || !FeatureOptions.isRenmeZoActive(address))
                                ) {
                                    // The stored flag makes the hint a one-time event; it is
                                    // written only at the end of the showing path below.
                                    if (preferences.getBoolean("key_renmezo_dialog_hint_showed", false)) {
                                        LogUtil.d(
                                            "m_bt_le.RenmeZoDialogHelper",
                                            "checkAndShowRenmeZoHintDialog has showed, no need to show."
                                        )
                                    } else if (viewModel.getDialogState() == 0) {
                                        viewModel.setDialogState(2, 2)
                                        val existingDialog = RenmeZoDialogHelper.dialog
                                        // an existing hint dialog that is not showing ends the handling here
                                        if (existingDialog != null && !existingDialog.isShowing) {
                                            return
                                        }
                                        // The builder is created once and cached on
                                        // RenmeZoDialogHelper, so later events reuse the same
                                        // title, button and dismiss listener.
                                        if (RenmeZoDialogHelper.dialogHolder == null) {
                                            val builder = AlertDialogBuilder(hostActivity)
                                            builder.setTitleRes(2131887810)
                                            builder.setPositiveButtonRes(2131886947, DialogDismissListener(6))
                                            RenmeZoDialogHelper.dialogHolder = builder
                                                .setOnDismissListener(RenmeZoDismissListener(viewModel, 0))
                                                .setCancelable(false) as AlertDialogBuilder
                                        }
                                        // The dialog returned by show() is stored on
                                        // RenmeZoDialogHelper so that the existing-dialog check
                                        // above sees it on the next event.
                                        val shownDialog = RenmeZoDialogHelper.dialogHolder?.show()
                                        RenmeZoDialogHelper.dialog = shownDialog
                                        shownDialog?.setCanceledOnTouchOutside(false)
                                        preferences.edit().putBoolean("key_renmezo_dialog_hint_showed", true).apply()
                                        LogUtil.d("m_bt_le.RenmeZoDialogHelper", "setRenmeZoHintDialogShowed: true")
                                        // Returning here, like the earlier return, skips the async
                                        // task at the end of this branch for this snapshot.
                                        return
                                    } else {
                                        LogUtil.d(
                                            "m_bt_le.RenmeZoDialogHelper",
                                            "checkAndShowRenmeZoHintDialog other dialog shown"
                                        )
                                    }
                                } else {
                                    LogUtil.d(
                                        "m_bt_le.RenmeZoDialogHelper",
                                        "checkAndShowRenmeZoHintDialog, feature not support"
                                    )
                                }
                            } else {
                                LogUtil.d(
                                    "m_bt_le.RenmeZoDialogHelper",
                                    "checkAndShowRenmeZoHintDialog capability not support"
                                )
                            }
                        }
                    }
                    // With no executor given, supplyAsync runs the supplier on the common ForkJoin
                    // pool, and CompletionHandler receives the result or failure on the main
                    // executor.
                    CompletableFuture.supplyAsync(TaskSupplier(cs, 9))
                        .whenCompleteAsync(CompletionHandler(5, fragment, cs), ThreadUtils.Holder.mainExecutor)
                }
            }
            else -> {
                val list = o as List<*>?
                LogUtil.d("DetailMainFragment", " onActivityCreated accountDeviceListLivedata onChange")
                // Any kind other than 0, 1 or 2 lands here and refreshes the options menu after
                // logging.
                fragment.updateOptionsMenu()
            }
        }
    }
}
