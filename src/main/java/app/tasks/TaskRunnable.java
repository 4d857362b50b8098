/*
 * Holds one Runnable whose kind value picks which of many small jobs to run, with target cast to
 * the type that job expects. A kind paired with the wrong target fails with a ClassCastException.
 * The jobs include deleting from the device list, dialogs and toasts, finishing activities,
 * starting an app download, service-bind callbacks, tooltips, and rebuilding the keep-alive
 * service's notifications. The notification job diffs the IDs it will post against the ones
 * already shown. Any kind without its own case falls to the default, which treats target as a
 * BaseActivity. A Throwable that reaches run's catch is rethrown unchanged through sneakyThrow, so
 * checked exceptions leave run without being wrapped.
 */
package app.tasks;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;

import app.async.ThreadUtils;
import app.async.TimeoutFuture;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.heytap.headset.service.IKeepAliveFgInterface;
import com.heytap.headset.service.KeepAliveFgService;
import com.heytap.headset.service.KeepAliveFgServiceManager;
import com.heytap.upgrade.DownloadParam;
import com.heytap.upgrade.UpgradeSDK;
import com.heytap.upgrade.model.UpgradeInfo;
import com.oplus.melody.common.addon.MelodyAppSwitchManager;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.ServiceUtils;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;
import com.oplus.melody.ui.component.control.ControlFragment;
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.AutoFirmwareUpdateItem;
import com.oplus.melody.ui.component.detail.opsreduction.buttonseekbar.NoiseReductionButtonSeekBarView;


import app.autoswitch.AutoSwitchLinkRepositoryImpl;
import kotlin.jvm.internal.Intrinsics;
import app.wellevel.WelleVelFinishFragment;
import app.detail4.DetailMainFragment;
import app.earphone.BaseActivity;
import app.earphone.BaseErrorActivity;
import app.earphone.Router;
import app.firmwareupgrade.FirmwareUpgradeFragment;
import app.guide.FinishTask;
import app.guide.GuideShowHelper;
import app.renmezo.RenmeZoDialogHelper;
import app.trace.TraceLog;
import switches.SwitchManager;
import app.melody.SecurityCheck;
import app.melody.task.WhitelistRepository;
import app.recycler.AlertDialogBuilder;
import app.service.speech.SummaryHelper;
import app.service.speech.TranslationHelper;
import app.event.BindServiceEvent;
import app.zendedex.ZendeDexContentFragment;
import app.zendedex.TipDismissListener;
import app.tooltips.ToolTipsPopup;
import app.ui.actions.ActionSupplier;
import ui.callback.DialogDismissListener;
import app.ui2.DialogClickHandler;
import app.upgrade.AppUpgradeManager;
import app.upgrade.AppUpgradeRepository;
import kotlin.Lazy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import kotlin.jvm.functions.Function0;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the case in run. Values with no case, such as 5, 9 or 24, run the default branch.
     */
    public final int kind;
    /**
     * Untyped; each case casts it to the one type that case needs.
     */
    public final Object target;

    public TaskRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 0:
                    {
                        DeviceListFragment deviceListFragment = (DeviceListFragment) target;
                        DeviceListAdapter adapter = deviceListFragment.deviceListAdapter;
                        if (adapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("deviceListAdapter");
                            throw null;
                        }
                        // Removes the adapter's selected entries first; the card count read next
                        // then decides whether the list screen stays.
                        adapter.deleteSelected();
                        // The device count is the size of the device card list, as the device
                        // list's own delete step reads it; no value yet counts as 0.
                        java.util.List<?> cards = device.DevicesCardRepository.cardListLiveData.getValue();
                        int deviceCount = cards != null ? cards.size() : 0;
                        TraceLog.logValue(deviceCount, "initDeleteAndAddView setNeutralButton after delete deviceCount ",
                                "MyDeviceListFragment");
                        // With no cards, opens the scan screen with flag 1. It then finishes this
                        // activity and those below it in the task that share its affinity.
                        if (deviceCount == 0) {
                            Lazy lazyInstance = Router.lazyInstance;
                            Router router = Router.Factory.build("/heymelody_app/device_start_scan");
                            router.withFlag(1);
                            router.navigate(deviceListFragment.requireActivity());
                            deviceListFragment.requireActivity().finishAffinity();
                        }
                        return;
                    }
                case 1:
                    {
                        DeviceListFragment deviceListFragment = (DeviceListFragment) target;
                        // Runs the supplier on CompletableFuture's default async executor. The
                        // returned future is dropped, so its result and any failure are not
                        // observed here.
                        CompletableFuture.supplyAsync(new ActionSupplier(8, null, deviceListFragment));
                        return;
                    }
                case 2:
                    {
                        BaseErrorActivity baseErrorActivity = (BaseErrorActivity) target;
                        // Only state 0 moves to 2; any other state is left as it is, so a repeated
                        // run changes nothing.
                        if (baseErrorActivity.mState == 0) {
                            baseErrorActivity.setState(2);
                        }
                        return;
                    }
                case 3:
                    {
                        int defaultValue = NoiseReductionButtonSeekBarView.DEFAULT_VALUE;
                        NoiseReductionButtonSeekBarView seekBarView = (NoiseReductionButtonSeekBarView) target;
                        // Resets the view, then shows a toast built from a string resource through
                        // the view's own context.
                        seekBarView.resetState();
                        com.oplus.melody.common.util.ToastUtil.show(seekBarView.getContext(), seekBarView.getContext().getString(2131887378));
                        return;
                    }
                case 4:
                    {
                        ControlFragment controlFragment = (ControlFragment) target;
                        Context context = controlFragment.getContext();
                        // Null content, or a mapping that yields null, both end as null.
                        // TextUtils.isEmpty rejects that and an empty string alike, so no dialog
                        // appears for either.
                        String content = (String) Optional.ofNullable(WhitelistRepository.getInstance().getContent())
                                .map(new ZenModeResultFunction(15)).orElse(null);
                        if (!TextUtils.isEmpty(content)) {
                            // The dialog is built once and cached on the fragment; later runs only
                            // show it again. The positive-button handler keeps the content
                            // captured when the dialog was built.
                            if (controlFragment.downloadDialog == null) {
                                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
                                alertDialogBuilder.setTitleRes(2131887388);
                                alertDialogBuilder.setMessageText(String.format(context.getString(2131887387), "11.5.5"));
                                alertDialogBuilder.setPositiveButtonRes(2131887289,
                                        new DialogClickHandler(1, controlFragment, context, content));
                                alertDialogBuilder.setNegativeButtonRes(2131887286, new DialogDismissListener(9));
                                controlFragment.downloadDialog = alertDialogBuilder.setCancelable(true).create();
                            }
                            controlFragment.downloadDialog.show();
                        }
                        return;
                    }
                case 8:
                    {
                        Boolean result = Boolean.TRUE;
                        ((TimeoutFuture) target).complete(result);
                        return;
                    }
                case 10:
                    {
                        Activity activity = ((WelleVelFinishFragment) target).getActivity();
                        // getActivity returns null once the fragment is detached, and then finish
                        // is skipped.
                        if (activity != null) {
                            activity.finish();
                        }
                        return;
                    }
                case 17:
                    {
                        UpgradeSDK instance = UpgradeSDK.instance;
                        Context context = AppContextHolder.context;
                        // If the app context was never stored, this throws instead of starting a
                        // download.
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        String packageName = context.getPackageName();
                        AppUpgradeRepository.DownloadCallback downloadListener = AppUpgradeManager.downloadListener;
                        // Downloads the UpgradeInfo held in target for this app's own package.
                        // Progress is reported through the shared listener kept on
                        // AppUpgradeManager.
                        instance.startDownload(DownloadParam.create(packageName, (UpgradeInfo) target, downloadListener));
                        return;
                    }
                case 18:
                    {
                        ((SummaryHelper) target).getBindCallback().invoke(BindServiceEvent.BIND_SERVICE_SUCCESS);
                        return;
                    }
                case 19:
                    {
                        TranslationHelper translationHelper = (TranslationHelper) target;
                        String primaryPackage = translationHelper.getPrimaryTargetName();
                        // All three target names must be non-null. If any is missing, no observer
                        // is registered and the connected flag is left unchanged.
                        if (primaryPackage != null) {
                            String secondaryPackage = translationHelper.getSecondaryTargetName();
                            if (secondaryPackage != null) {
                                String tertiaryPackage = translationHelper.getTertiaryTargetName();
                                if (tertiaryPackage != null) {
                                    List list = Arrays.asList(primaryPackage, secondaryPackage, tertiaryPackage);
                                    MelodyAppSwitchManager manager = MelodyAppSwitchManager.INSTANCE;
                                    List empty = Collections.emptyList();
                                    // Observes the three names and passes an empty second list.
                                    // setConnected(true) runs only after registration returns.
                                    manager.registerAppSwitchObserver(
                                            translationHelper.getMContext(), translationHelper.getAppMonitor(), list, empty);
                                    translationHelper.setConnected(true);
                                }
                            }
                        }
                        return;
                    }
                case 20:
                    // Skips the dismissal when the fragment is no longer attached.
                    if (((DetailMainFragment) target).isAdded()) {
                        RenmeZoDialogHelper.dismissInitLoadingDialog();
                    }
                    return;
                case 21:
                    {
                        AutoSwitchLinkRepositoryImpl repository = (AutoSwitchLinkRepositoryImpl) target;
                        LogUtil.d("AutoSwitchLinkRepository",
                                "setMyDeviceStatementRqing after 1 min, reset to false");
                        // Clears the repository's scanning flag whatever its current value is.
                        repository.setScanning(false);
                        return;
                    }
                case 23:
                    {
                        ZendeDexContentFragment zendeDexContentFragment = (ZendeDexContentFragment) target;
                        // The tooltip is set up and shown only while the fragment is attached, and
                        // both lateinit views throw if unset.
                        if (zendeDexContentFragment.isAdded()) {
                            ToolTipsPopup toolTips = zendeDexContentFragment.mCOUIToolTips;
                            if (toolTips == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mCOUIToolTips");
                                throw null;
                            }
                            toolTips.setOutsideTouchable(false);
                            toolTips.setContent(zendeDexContentFragment.getResources().getString(2131888036));
                            ViewGroup controlView = zendeDexContentFragment.mControlView;
                            if (controlView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mControlView");
                                throw null;
                            }
                            // Anchors the tooltip to the control view's last child; with no
                            // children, getChildAt(-1) returns null.
                            toolTips.show(controlView.getChildAt(controlView.getChildCount() - 1));
                            toolTips.setOnDismissListener(new TipDismissListener());
                        }
                        return;
                    }
                case 25:
                    AutoFirmwareUpdateItem.refreshItem((AutoFirmwareUpdateItem) target);
                    return;
                // 22: an action posted after a delay (FirmwareUpgradeFragment.runAfterMinDelay).
                case 22:
                // Both kinds invoke the Kotlin no-argument function held in target and ignore its
                // return value.
                case 26:
                    {
                        ((Function0) target).invoke();
                        return;
                    }
                case 27:
                    {
                        Fragment fragment = (FirmwareUpgradeFragment) target;
                        // Failures here are logged and swallowed, so they never reach the outer
                        // rethrow.
                        try {
                            Activity activity = fragment.getActivity();
                            if (activity != null) {
                                Window window = activity.getWindow();
                                if (window != null) {
                                    // 128 is the platform window flag that keeps the screen on,
                                    // matching the clearKeepScreenOnFlag log text. Clearing it
                                    // lets the screen time out again.
                                    window.clearFlags(128);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e("FirmwareUpgradeFragment", "clearKeepScreenOnFlag", e);
                        }
                        return;
                    }
                case 28:
                    {
                        // The verified path builds custom-view notifications and adds a summary
                        // only for two or more connected devices. The other path uses plain
                        // notifications and always adds the summary.
                        boolean hashVerified = SecurityCheck.isHashVerified();
                        // Fixed IDs: 1000 for the primary notification and 1001 for the summary.
                        // They are boxed Integers, so activeIds.remove(...) removes by value and
                        // not by index, as remove(int) would.
                        Integer summaryId = 1001;
                        Integer primaryId = 1000;
                        KeepAliveFgService keepAliveFgService = (KeepAliveFgService) target;
                        if (hashVerified) {
                            Map<String, EarphoneInfo> deviceItems = keepAliveFgService.getDeviceItems();
                            // Collects the IDs of this app's headset notifications now shown. Any
                            // ID still in it after the posted IDs are removed gets cancelled.
                            ArrayList activeIds = new ArrayList<>();
                            StatusBarNotification[] activeNotifications = keepAliveFgService.getNotificationManager()
                                    .getActiveNotifications();
                            // The first getActiveNotifications call only guards against a null or
                            // empty result; the list is read again for the loop.
                            if (activeNotifications != null && activeNotifications.length != 0) {
                                StatusBarNotification[] currentNotifications = keepAliveFgService
                                        .getNotificationManager().getActiveNotifications();
                                Intrinsics.checkNotNullExpressionValue(currentNotifications, "getActiveNotifications(...)");
                                for (StatusBarNotification notification : currentNotifications) {
                                    int id;
                                    // On API 26 and later, only notifications on the
                                    // headset_channel channel are counted. Older versions have no
                                    // channels, so every active notification counts there.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        if (!Intrinsics.areEqual(notification.getNotification().getChannelId(),
                                                "headset_channel")) {
                                            continue;
                                        }
                                        activeIds.add(Integer.valueOf(notification.getId()));
                                        id = notification.getId();
                                    } else {
                                        activeIds.add(Integer.valueOf(notification.getId()));
                                        id = notification.getId();
                                    }
                                    TraceLog.logValue(id, "handleDeviceItemListChangeVV activeItem.id = ",
                                            "KeepAliveFgService");
                                }
                            }
                            ArrayList connectedItems = new ArrayList<>();
                            // Only devices that report connected get a notification.
                            if (deviceItems != null && !deviceItems.isEmpty()) {
                                for (EarphoneInfo item : deviceItems.values()) {
                                    if (item.isConnected()) {
                                        connectedItems.add(item);
                                    }
                                }
                            }
                            // Insertion order is kept, so notify runs in the order the IDs were
                            // added; putting the same ID twice keeps the later notification.
                            LinkedHashMap notifications = new LinkedHashMap<>();
                            // With no connected device, only the primary ID is posted, built with
                            // true as the first argument and no device.
                            if (connectedItems.isEmpty()) {
                                notifications.put(primaryId,
                                        keepAliveFgService.getCustomViewNotification(true, null, 1000, false, false));
                                // Removing the ID from activeIds keeps it from being cancelled, so
                                // a primary notification already shown is updated in place.
                                activeIds.remove(primaryId);
                            } else {
                                // hashVerified is already true here; the summary is added only
                                // when at least two devices are connected.
                                if (hashVerified && connectedItems.size() > 1) {
                                    notifications.put(summaryId,
                                            keepAliveFgService.getCustomViewNotification(false, null, 1001, true, true));
                                    activeIds.remove(summaryId);
                                }
                                int size = connectedItems.size();
                                int firstHandled = 0;
                                int index = 0;
                                // The first connected device takes ID 1000, and each later one
                                // uses its address's hashCode, or 0 without an address. Example:
                                // with A and B connected, the summary gets 1001, A gets 1000 and B
                                // gets B's address hash. An active ID that matches none of these
                                // is cancelled.
                                while (index < size) {
                                    Object element = connectedItems.get(index);
                                    index++;
                                    EarphoneInfo item = (EarphoneInfo) element;
                                    if (firstHandled != 0) {
                                        String address = item.getAddress();
                                        Integer notificationId = address != null ? address.hashCode() : 0;
                                        String address1 = item.getAddress();
                                        // The last argument is true whenever more than one device
                                        // is connected.
                                        notifications.put(notificationId,
                                                keepAliveFgService.getCustomViewNotification(false, item,
                                                        address1 != null ? address1.hashCode() : 0, false,
                                                connectedItems.size() > 1));
                                        String address2 = item.getAddress();
                                        activeIds.remove(Integer.valueOf(address2 != null ? address2.hashCode() : 0));
                                        continue;
                                    }
                                    notifications.put(primaryId, keepAliveFgService.getCustomViewNotification(false,
                                            item, 1000, false, connectedItems.size() > 1));
                                    activeIds.remove(primaryId);
                                    firstHandled = 1;
                                }
                            }
                            // Every ID still listed was shown before but is not in the new set, so
                            // it is cancelled before the new set is posted.
                            int size = activeIds.size();
                            int i = 0;
                            while (i < size) {
                                Object element = activeIds.get(i);
                                i++;
                                int intValue = ((Number) element).intValue();
                                keepAliveFgService.getNotificationManager().cancel(intValue);
                                LogUtil.d("KeepAliveFgService",
                                        "handleDeviceItemListChangeVV notificationManager.cancel unUsedId = " + intValue);
                            }
                            // Posts each built notification under its ID; notify replaces one
                            // already shown with the same ID.
                            for (Map.Entry entry : (Set<Map.Entry>) notifications.entrySet()) {
                                LogUtil.d("KeepAliveFgService",
                                        "handleDeviceItemListChangeVV notificationManager.notify id = " + entry.getKey());
                                keepAliveFgService.getNotificationManager().notify(
                                        ((Number) entry.getKey()).intValue(), (Notification) entry.getValue());
                            }
                        } else {
                            // Same diff as the verified path, but with plain notifications from
                            // getNotification and no summary for a single device.
                            Map<String, EarphoneInfo> deviceItems = keepAliveFgService.getDeviceItems();
                            ArrayList activeIds = new ArrayList<>();
                            StatusBarNotification[] activeNotifications = keepAliveFgService.getNotificationManager()
                                    .getActiveNotifications();
                            if (activeNotifications != null && activeNotifications.length != 0) {
                                StatusBarNotification[] currentNotifications = keepAliveFgService
                                        .getNotificationManager().getActiveNotifications();
                                Intrinsics.checkNotNullExpressionValue(currentNotifications, "getActiveNotifications(...)");
                                for (StatusBarNotification notification : currentNotifications) {
                                    int id;
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        if (!Intrinsics.areEqual(notification.getNotification().getChannelId(),
                                                "headset_channel")) {
                                            continue;
                                        }
                                        activeIds.add(Integer.valueOf(notification.getId()));
                                        id = notification.getId();
                                    } else {
                                        activeIds.add(Integer.valueOf(notification.getId()));
                                        id = notification.getId();
                                    }
                                    TraceLog.logValue(id, "handleDeviceItemListChange activeItem.id = ",
                                            "KeepAliveFgService");
                                }
                            }
                            ArrayList connectedItems = new ArrayList<>();
                            if (deviceItems != null && !deviceItems.isEmpty()) {
                                for (EarphoneInfo item : deviceItems.values()) {
                                    if (item.isConnected()) {
                                        connectedItems.add(item);
                                    }
                                }
                            }
                            LinkedHashMap notifications = new LinkedHashMap<>();
                            if (connectedItems.isEmpty()) {
                                notifications.put(primaryId, keepAliveFgService.getNotification(true, null, 1000));
                                activeIds.remove(primaryId);
                            } else {
                                int size = connectedItems.size();
                                int firstHandled = 0;
                                int index = 0;
                                while (index < size) {
                                    Object element = connectedItems.get(index);
                                    index++;
                                    EarphoneInfo item = (EarphoneInfo) element;
                                    if (firstHandled != 0) {
                                        String address = item.getAddress();
                                        Integer notificationId = address != null ? address.hashCode() : 0;
                                        String address1 = item.getAddress();
                                        notifications.put(notificationId, keepAliveFgService.getNotification(false,
                                                item, address1 != null ? address1.hashCode() : 0));
                                        String address2 = item.getAddress();
                                        activeIds.remove(Integer.valueOf(address2 != null ? address2.hashCode() : 0));
                                        continue;
                                    }
                                    notifications.put(primaryId, keepAliveFgService.getNotification(false, item, 1000));
                                    activeIds.remove(primaryId);
                                    firstHandled = 1;
                                }
                            }
                            // Here the summary 1001 is posted even with zero or one connected
                            // device, so the loop below never cancels it.
                            notifications.put(summaryId, keepAliveFgService.getNotification(false, null, 1001));
                            activeIds.remove(summaryId);
                            int size = activeIds.size();
                            int i = 0;
                            while (i < size) {
                                Object element = activeIds.get(i);
                                i++;
                                int intValue = ((Number) element).intValue();
                                keepAliveFgService.getNotificationManager().cancel(intValue);
                                LogUtil.d("KeepAliveFgService",
                                        "handleDeviceItemListChange notificationManager.cancel unUsedId = " + intValue);
                            }
                            for (Map.Entry entry : (Set<Map.Entry>) notifications.entrySet()) {
                                LogUtil.d("KeepAliveFgService",
                                        "handleDeviceItemListChange notificationManager.notify id = " + entry.getKey());
                                keepAliveFgService.getNotificationManager().notify(
                                        ((Number) entry.getKey()).intValue(), (Notification) entry.getValue());
                            }
                        }
                        return;
                    }
                default:
                    // Does nothing while the keep-alive (foreground-service) switch is off.
                    if (SwitchManager.isEnabled()) {
                        LogUtil.d("KeepAliveFgServiceManager",
                                "forceUpdateNotification mService = " + KeepAliveFgServiceManager.mService);
                        // With no bound service, the manager starts it; otherwise a
                        // force_update_notification command is sent by intent to the running
                        // service.
                        IKeepAliveFgInterface service = KeepAliveFgServiceManager.mService;
                        // target must be a BaseActivity here, for every kind that has no case of
                        // its own.
                        BaseActivity context = (BaseActivity) target;
                        if (service == null) {
                            KeepAliveFgServiceManager.start(context);
                        } else {
                            Intent intent = new Intent(context, KeepAliveFgService.class);
                            intent.putExtra("service_command", "force_update_notification");
                            ServiceUtils.startService(context, intent);
                        }
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws; the throw keyword only tells the compiler that this path
            // ends.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so it checks nothing at runtime and the original Throwable is
        // thrown as it is.
        throw (T) thrown;
    }
}
