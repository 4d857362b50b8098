/*
 * Runs one of several unrelated background jobs, chosen by an integer code fixed when the instance
 * is made. The jobs are clearing a cache folder, stopping foreground services, refreshing
 * personal-noise data, showing a disconnect toast, resetting and re-watching device-card
 * permission state, requesting card data, reporting a usage event, and pruning old collected
 * records. The jobs share no state inside this class. Several of them read the static application
 * context and fail if it has not been set before run is called.
 */
package app.dress.task;

import app.async.MelodyAdapterShortcuts;
import app.compat.FutureCompat;
import app.datacollect.DataCollectRepository;
import app.dispatch4.SwitchFunction;
import feature.FeatureType;
import app.earbuds.AppTrackHelper;
import app.util.convert.LogHelper;
import app.melody.dispatch.ConsumerDispatcher;
import bundle.BundlesKt;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;


import com.heytap.headset.R;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.DataCollectDao;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseItem;

import device.DevicesCardRepository;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskRunnable implements Runnable {

    /**
     * Chooses the job run performs; it cannot change after construction, so the same instance
     * repeats the same job each time it is run.
     */
    public final int kind;

    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Codes 0 to 4 and 6 to 8 have their own branch, and every other value, such as 5 or -1,
        // takes the record-pruning default branch.
        switch (this.kind) {
            case 0:
                try {
                    // lets the IOException catch below compile
                    if (false) {
                        throw (IOException) null;
                    }
                    // A null context here means the holder was never set, and the job stops with
                    // an UninitializedPropertyAccessException instead of touching the file system.
                    Context context = AppContextHolder.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    File dressDir = new File(context.getCacheDir(), "custom_dress");
                    // Removes the whole "custom_dress" folder under the app cache directory,
                    // including anything inside it.
                    FileCopyUtils.deleteQuietly(dressDir, new File[]{dressDir});
                } catch (IOException e) {
                    // Only IOException is caught and logged, so other failures from the delete
                    // still reach the caller of run.
                    LogHelper.logConcat("onCleared delete temp file error:", e.getMessage(), "CustomDressViewModel");
                }
                return;
            case 1:
                // Asks for every foreground service to be stopped and keeps the future so its
                // result can be handled below.
                CompletableFuture<Bundle> stopAllForegroundService = MelodyAdapterShortcuts.stopAllForegroundService(1002, null, null);
                CompletableFuture<Bundle> completableFuture = stopAllForegroundService;
                // On API 31 and above, the future is wrapped so that a missing reply still
                // finishes it with a bundle whose "value" entry is "timeout".
                if (Build.VERSION.SDK_INT >= 31) {
                    completableFuture = FutureCompat.completeOnTimeout(stopAllForegroundService, BundlesKt.bundleOf(new Pair<>("value", "timeout")));
                    Intrinsics.checkNotNullExpressionValue(completableFuture, "completeOnTimeout(...)");
                }
                // The consumer gets either the real result bundle or the timeout bundle, whichever
                // finishes the future first.
                completableFuture.thenAccept(new ConsumerDispatcher(new SwitchFunction(13), 25));
                return;
            case 2:
                PersonalNoiseItem.refresh();
                return;
            case 3:
                Context context2 = AppContextHolder.context;
                if (context2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Codes 3 and 4 run the same steps and show the same disconnect message.
                AppContextHolder.showToast(context2, context2.getString(R.string.melody_common_wear_disconnect));
                return;
            case 4:
                Context context3 = AppContextHolder.context;
                if (context3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                AppContextHolder.showToast(context3, context3.getString(R.string.melody_common_wear_disconnect));
                return;
            case 6:
                // Fresh AtomicBoolean objects replace the old ones, so any code still holding a
                // previous instance will not see the values set below.
                DevicesCardRepository.isDataReady = new AtomicBoolean(false);
                DevicesCardRepository.isMelodyStatementAccepted = new AtomicBoolean(false);
                DevicesCardRepository.isMelodyBtPermission = new AtomicBoolean(false);
                // Without combine support all three flags stay false and no observers are
                // registered.
                if (DevicesCardRepository.isMelodySupportCombine()) {
                    // The null checks read the static fields again, because other code can replace
                    // them after they are assigned here.
                    AtomicBoolean atomicBoolean = DevicesCardRepository.isDataReady;
                    if (atomicBoolean != null) {
                        atomicBoolean.set(true);
                    }
                    AtomicBoolean atomicBoolean2 = DevicesCardRepository.isMelodyStatementAccepted;
                    if (atomicBoolean2 != null) {
                        atomicBoolean2.set(DevicesCardRepository.isMelodyStatementAccepted());
                    }
                    AtomicBoolean atomicBoolean3 = DevicesCardRepository.isMelodyBtPermission;
                    if (atomicBoolean3 != null) {
                        atomicBoolean3.set(DevicesCardRepository.isMelodyBtPermission());
                    }
                    Context context4 = AppContextHolder.context;
                    if (context4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // Each observer is unregistered before it is registered again, so running this
                    // job several times leaves one registration per URI.
                    ActivityUtils.unregisterObserver(context4, DevicesCardRepository.melodyStatementObserver);
                    Context context5 = AppContextHolder.context;
                    if (context5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    ActivityUtils.unregisterObserver(context5, DevicesCardRepository.btPermissionObserver);
                    Context context6 = AppContextHolder.context;
                    if (context6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    ActivityUtils.registerObserver(context6, DevicesCardRepository.basicStatementUri, DevicesCardRepository.melodyStatementObserver);
                    Context context7 = AppContextHolder.context;
                    if (context7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    ActivityUtils.registerObserver(context7, DevicesCardRepository.btPermissionUri, DevicesCardRepository.btPermissionObserver);
                } else {
                    LogUtil.v("DevicesCardRepository", "updateStatementAndBtPermissionState melody not installed!");
                }
                DevicesCardRepository.INSTANCE.getClass();
                // This runs on both branches, so a data source check happens even when combine
                // support is absent.
                DevicesCardRepository.checkUpdateDataSource();
                return;
            case 7:
                DevicesCardRepository.INSTANCE.getClass();
                // Only asks the repository to fetch card data over Bluetooth; any results are
                // handled outside this class.
                DevicesCardRepository.requestUpdateCardDataFromBt();
                return;
            case 8:
                FeatureType featureType = FeatureType.NOISE_REDUCE;
                AppTrackHelper.reportFunction(89, "", "", "", "20");
                return;
            default:
                // The DAO may be unavailable, and then this branch does nothing.
                DataCollectDao dataCollectDao = DataCollectRepository.INSTANCE.getDataCollectDao();
                if (dataCollectDao != null) {
                    // drop collected records older than 366 days
                    dataCollectDao.deleteBefore(System.currentTimeMillis() - 31622400000L);
                    return;
                }
                return;
        }
    }
}
