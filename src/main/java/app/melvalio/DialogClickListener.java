package app.melvalio;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;

import callbacks.UnpairResultConsumer;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.NotificationPermissionChecker;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.AutoFirmwareUpdateItem;
import com.oplus.melody.ui.component.detail.equalizer.CustomEqPreference;

import app.ui2.AppUpdateRemindHelper;
import app.ui2.TurnOnBluetoothDialogHelper;

import ixrovo.EqRepositoryClient;
import ixrovo.EqSettingData;

import app.async.ThreadUtils;

import app.hearing.HearingEnhancementDetectFragment;
import app.hearing.ReportEventRunnable;
import app.hearing.ResultFunction;


import app.remote.ipc.MultiConnectManager;

import ui.multidevices.connect.DeviceConnectFragment;

import tasks.FragmentTask;

import update.AppUpdateRepository;

import app.tasks.DismissCallback;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Dialog button handler. The target and argument are cast according to kind, so each caller must
 * pass them in the order its case expects.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DialogClickListener(int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i2) {
        switch (this.kind) {
            case 0: {
                MelvaLioFragment melvaLioFragment = (MelvaLioFragment) this.target;
                ArrayList list = (ArrayList) this.argument;
                int size = list.size();
                int i = 0;
                while (i < size) {
                    Object item = list.get(i);
                    i++;
                    CustomEqPreference preference = (CustomEqPreference) item;
                    // Each checked preference is removed from the screen right away, before the
                    // device has processed the deletion.
                    melvaLioFragment.preferenceGroup.removePreference(preference);
                    EqSettingData eqInfo = preference.eqInfo;
                    if (eqInfo != null) {
                        // A pending recommend click on a deleted EQ is cleared here. Otherwise the
                        // state listener would keep dropping list updates while it waits for that
                        // id.
                        if (melvaLioFragment.clickRecommendType == eqInfo.getEqId()) {
                            melvaLioFragment.clickRecommendType = -1;
                        }
                        EqRepositoryClient.getInstance().setEqInfo(melvaLioFragment.deviceAddress, eqInfo, 3);
                        // Recording the entry lets later list updates filter it out for as long as
                        // it stays in this list.
                        melvaLioFragment.deletedEqList.add(eqInfo);
                    }
                }
                MenuItem menuItem = melvaLioFragment.saveMenuItem;
                if (menuItem != null) {
                    menuItem.setEnabled(false);
                }
                melvaLioFragment.checkAllBox.setState(0);
                melvaLioFragment.exitEditMode();
                // The follow-up task runs one second later on the shared scheduler, not on the
                // click thread.
                ThreadUtils.SchedulerHolder.executor.schedule(new FragmentTask(melvaLioFragment, 9), 1L, TimeUnit.SECONDS);
                return;
            }
            case 1: {
                HearingEnhancementDetectFragment fragment = (HearingEnhancementDetectFragment) this.target;
                // The event report runs on the common pool, while the result refresh stays on the
                // click thread.
                ForkJoinPool.commonPool().execute(new ReportEventRunnable(fragment, (EarphoneDTO) this.argument, 0));
                fragment.saveRecord(fragment.detectionInfo.getName(), fragment.detectCompleteInfoList);
                return;
            }
            case 2: {
                DeviceConnectFragment deviceConnectFragment = (DeviceConnectFragment) this.target;
                String address = deviceConnectFragment.deviceAddress;
                MultiConnectManager manager = MultiConnectManager.getInstance();
                String handheldAddress = (String) this.argument;
                CompletableFuture future = manager.requestConnect(address, 3, handheldAddress, false);
                // A null future means nothing was sent. The case is only logged, and no result is
                // delivered.
                if (future == null) {
                    LogUtil.error("MultipleDevicesConnectionFragmentV2", "unpairHandheldDevice future is null!");
                } else {
                    future.thenAccept(new UnpairResultConsumer(3, deviceConnectFragment, handheldAddress)).exceptionally(new ResultFunction(3));
                }
                return;
            }
            case 3: {
                LogUtil.debug("AppUpdateRemindHelper", "setPositiveButton");
                DismissCallback callback = (DismissCallback) this.target;
                // The dismiss callback is optional and may be null.
                if (callback != null) {
                    callback.onDismiss(true);
                }
                AppUpdateRepository.InstanceHolder.getInstance();
                Context appContext = AppContextHolder.appContext;
                String packageName = appContext.getPackageName();
                AppUpdateRepository.openMarketPage(packageName);
                AppUpdateRepository.InstanceHolder.getInstance().markRemindShown();
                androidx.appcompat.app.AppCompatDialog dialog = AppUpdateRemindHelper.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                LogUtil.debug("AppUpdateRemindHelper", "update clicked " + LogUtil.maskAddress((String) this.argument));
                return;
            }
            case 4:
                final TurnOnBluetoothDialogHelper turnOnBluetoothDialogHelper = (TurnOnBluetoothDialogHelper) this.target;
                Consumer consumer2 = (Consumer) this.argument;
                // If neither Bluetooth permission is held, the handler returns without calling the
                // consumer, so the caller gets no answer in that case.
                if (!NotificationPermissionChecker.hasPermission("android.permission.BLUETOOTH_CONNECT") && !NotificationPermissionChecker.hasPermission("android.permission.BLUETOOTH_ADMIN")) {
                    return;
                }
                Activity activity = null;
                // Walks the ContextWrapper chain until it reaches an Activity. A finishing or
                // destroyed Activity, or no Activity at all, makes the consumer receive false.
                for (Context context = turnOnBluetoothDialogHelper.getActivity(); context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
                    if (Activity.class.isInstance(context)) {
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                        }
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            // The callback is stored before the launch so the enable-request
                            // result can be passed to it.
                            turnOnBluetoothDialogHelper.setResultCallback(consumer2);
                            turnOnBluetoothDialogHelper.getEnableBluetoothLauncher().launch(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"));
                            return;
                        } else {
                            consumer2.accept(Boolean.FALSE);
                            return;
                        }
                    }
                }
                consumer2.accept(Boolean.FALSE);
                return;
            default:
                // Any other kind hands the click, including the button index, to the firmware
                // update item.
                AutoFirmwareUpdateItem.onAutoUpdateDialogClick((AutoFirmwareUpdateItem) this.target, (String) this.argument, dialogInterface, i2);
                return;
        }
    }
}
