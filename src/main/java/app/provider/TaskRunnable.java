/*
 * Runs a single task picked by kind. Kind 5 starts an update check and, once the statement flag is
 * set, queues kind 10, which asks a content provider to run its own update check. Kind 6 decides
 * whether to stop the background service before calling checkKillMainProcess. Kind 13 cancels
 * pending BLE bond timeouts and stops the scan, and the other kinds run init, service, or tracking
 * calls. Kinds 6 and 10 read the shared AppContextHolder.context; kind 6 throws if it is unset,
 * while kind 10's catch block logs it.
 */
package app.provider;

import android.app.ActivityManager;
import android.content.ContentProviderClient;
import android.content.Context;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.component.statement.StatementActivity;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.ServiceUtils;

import connection.ConnectionManager;

import device.DevicesCardRepository;

import feature.FeatureType;

import app.melody.FunctionTracker;
import app.melody.PrivacyPreferences;

import kotlin.jvm.internal.Intrinsics;


import app.util.convert.BundleHelper;

import app.async.BluetoothHelper;
import app.async.ThreadUtils;
import messenger.MessengerServer;
import app.async.MessengerServerHelper;



import app.track.TrackEvent;


import app.autoswitch.BleScanManager;

import kotlin.text.StringsKt;

import update.AppUpdateRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one of several unrelated tasks chosen by kind, which is fixed at construction, so an
 * instance always runs the same task. A kind not listed falls through to the default branch.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Matched against the branches for 4, 5, 6, 7, 9, 10 and 13; e.g. kind 5 builds new
     * TaskRunnable(10) to continue on another thread.
     */
    public final int kind;

    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // kind selects which of the bundled tasks runs
        switch (this.kind) {
            case 4:
                HeyMelodyApplication.initDeferred();
                return;
            case 5:
                // The update check starts regardless of the flag; only the provider call in kind
                // 10 depends on it.
                AppUpdateRepository.InstanceHolder.getInstance().startUpdateCheck();
                DevicesCardRepository.companion.getClass();
                AtomicBoolean statementAccepted = DevicesCardRepository.isMelodyStatementAccepted;
                // A null flag is treated the same as false, so kind 10 is never queued before the
                // flag exists.
                if (statementAccepted != null && statementAccepted.get()) {
                    // Handing kind 10 to the common pool keeps the content provider call off the
                    // current thread.
                    ForkJoinPool.commonPool().execute(new TaskRunnable(10));
                    return;
                } else {
                    LogUtil.warn("DevicesCardRepository", "checkAppUpdate melody statement not accepted!");
                    return;
                }
            case 6:
                ConnectionManager connectionManager = ConnectionManager.INSTANCE;
                connectionManager.getClass();
                // While connected, the service-stop step is skipped, and the flow goes straight to
                // checkKillMainProcess at the end.
                if (ConnectionManager.getState().isConnected()) {
                    LogUtil.debug("MelodyMessengerServerHelper", "killMainProcess connected");
                } else {
                    // With no messenger listeners, the process scan is skipped and the flow moves
                    // to the foreground check.
                    if (MessengerServerHelper.INSTANCE.getListeners().isEmpty()) {
                        if (LogUtil.isDebug()) {
                            LogUtil.debug("MelodyMessengerServerHelper", "fgIsAlive mObservers.isEmpty");
                        }
                    } else {
                        Context packageContext = AppContextHolder.context;
                        if (packageContext == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        String packageName = packageContext.getPackageName();
                        Context processContext = AppContextHolder.context;
                        if (processContext == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        connectionManager.getClass();
                        ActivityManager activityManager;
                        Iterable runningAppProcesses;
                        // The process list falls back to an empty list when querying is not
                        // allowed or the service or its result is null; that counts as zero
                        // matching processes.
                        if (!ConnectionManager.canQueryProcesses()
                                || (activityManager = (ActivityManager) processContext.getSystemService("activity")) == null
                                || (runningAppProcesses = activityManager.getRunningAppProcesses()) == null) {
                            runningAppProcesses = Collections.EMPTY_LIST;
                        }
                        Intrinsics.checkNotNullExpressionValue(runningAppProcesses, "getRunningAppProcesses(...)");
                        ArrayList arrayList = new ArrayList();
                        for (Object obj : runningAppProcesses) {
                            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) obj;
                            if (runningAppProcessInfo != null) {
                                String processName = runningAppProcessInfo.processName;
                                if (processName != null) {
                                    Intrinsics.checkNotNull(packageName);
                                    // Processes are matched by case-sensitive name prefix, so the
                                    // package itself and sub-processes such as package:remote all
                                    // count.
                                    if (StringsKt.startsWith(processName, packageName, false)) {
                                        arrayList.add(obj);
                                    }
                                }
                            }
                        }
                        if (LogUtil.isDebug()) {
                            LogUtil.debug("MelodyMessengerServerHelper", "fgIsAlive found " + arrayList);
                        }
                        // Exactly one matching process goes on to the foreground check. Zero, or
                        // two and more (e.g. the main process plus one sub-process), call
                        // checkKillMainProcess here and return, so it is not called again at the
                        // end.
                        if (arrayList.size() != 1) {
                            LogUtil.debug("MelodyMessengerServerHelper", "killMainProcess fgIsAlive");
                            MessengerServerHelper.checkKillMainProcess("killMainProcess", false);
                            return;
                        }
                    }
                    // In the background, the service is left running and only logged when the
                    // messenger version is in either listed range, the OS version code is below
                    // 37, and Bluetooth is permitted and enabled; otherwise the service is
                    // stopped.
                    if (!AppContextHolder.isForeground()) {
                        if ((MessengerServer.getOafVersion() > 0 && MessengerServer.getOafVersion() < 14003031
                                || MessengerServer.getOafVersion() >= 15000000 && MessengerServer.getOafVersion() < 15000110)
                                && DeviceFeatureUtils.getOsVersionCode() < 37 && BluetoothHelper.INSTANCE.hasBluetoothPermissions() && BluetoothHelper.isBluetoothEnabled()) {
                            BundleHelper.logInfo(MessengerServer.getOafVersion(), "killMainProcess btEnabled oafVersion=", "MelodyMessengerServerHelper");
                        } else {
                            Context serviceContext = AppContextHolder.context;
                            if (serviceContext == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("context");
                                throw null;
                            }
                            ServiceUtils.stopBackgroundService(serviceContext);
                        }
                    } else {
                        LogUtil.debug("MelodyMessengerServerHelper", "killMainProcess fgIsAlive");
                    }
                }
                // Every path of this kind reaches this call except the early return in the
                // process-count check.
                MessengerServerHelper.checkKillMainProcess("killMainProcess", false);
                return;
            case 7:
                ServiceUtils.ensureService();
                return;
            case 9:
                int statementState = StatementActivity.DEFAULT_FLAG;
                LinkedList pendingQueue = PrivacyPreferences.pendingTasks;
                new TrackEvent("melody_privacy_agree", "10610001").commit();
                return;
            case 10:
                ContentProviderClient contentProviderClient = null;
                try {
                    Context providerContext = AppContextHolder.context;
                    if (providerContext != null) {
                        // An unstable client is acquired for providerUri; a null client skips the
                        // call but still passes through finally.
                        contentProviderClient = providerContext.getContentResolver().acquireUnstableContentProviderClient(DevicesCardRepository.providerUri);
                        if (contentProviderClient != null) {
                            // Only the method name is sent, with no argument or extras, and the
                            // returned Bundle is ignored.
                            contentProviderClient.call("melody_method_check_app_update", null, null);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                } catch (Throwable th) {
                    LogUtil.errorWithCause("DevicesCardRepository", "checkAppUpdate", th);
                } finally {
                    // Closed in finally, so the client is released whether the call succeeded or
                    // threw.
                    if (contentProviderClient != null) {
                        contentProviderClient.close();
                    }
                }
                return;
            case 13:
                Iterable timeoutTasks = BleScanManager.INSTANCE.getPendingBonds().values();
                Intrinsics.checkNotNullExpressionValue(timeoutTasks, "<get-values>(...)");
                for (BleScanManager.PendingScanRunnable task : (Iterable<BleScanManager.PendingScanRunnable>) timeoutTasks) {
                    // Each pending bond timeout is removed from the shared handler before the map
                    // is cleared, so none of them fires after the scan failure.
                    ThreadUtils.Holder.handler.removeCallbacks(task);
                }
                BleScanManager.INSTANCE.getPendingBonds().clear();
                // Runs only after every pending entry is cancelled and removed, and passes
                // onScanFailed as its string argument.
                BleScanManager.INSTANCE.stopScanIfIdle("onScanFailed");
                return;
            default:
                FeatureType featureType = FeatureType.NOISE_REDUCE;
                // Reached by every kind without its own branch, such as 0 to 3, 8, 11 and 12, and
                // always reports event 89 with empty product, address and name values and value
                // 21.
                FunctionTracker.report(89, "", "", "", "21");
                return;
        }
    }
}
