/*
 * Sets up the app process at startup: attachBaseContext records the application and runs
 * AppInitializer, then onCreate schedules startup work. Only the process whose name equals the
 * package name starts services, executors, configuration and Bluetooth setup; other processes get
 * just the configuration step. Bluetooth work continues through callbacks: once basic functions
 * are accepted, a forever observer watches the Bluetooth permission, and a grant starts
 * asynchronous work whose completion handler runs on a background executor. Public static entry
 * points forward to private helpers so callback objects built with this application can reach
 * them. It also maps route paths to activity classes and installs tracking with a chaining
 * uncaught-exception handler.
 */
package com.oplus.melody;

import app.bluetooth.BluetoothRepository;
import app.async.BluetoothHelper;
import bluetooth.ContextConsumer;
import bluetooth.StartupRunnable;

import callback.BluetoothPermissionCallback;

import runner.TaskRunnable;

import androidx.lifecycle.Observer;

import platform.MelodyExecutors;
import platform.FeatureFlags;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oplus.melody.common.addon.BluetoothRssiDetectManager;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.DeviceCapabilityUtils;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.ServiceUtils;
import com.oplus.melody.common.util.CollectionUtils;
import com.oplus.melody.common.util.AppContextHolder;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.app.discovery.DiscoveryDialogActivity;
import com.oplus.melody.app.statement.MyDeviceStatementRqActivity;
import com.oplus.melody.app.statement.PermissionRqActivity;
import com.oplus.melody.component.statement.StatementActivity;
import com.oplus.melody.ui.component.detail.weardetection.WearDetectionActivity;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.zenmode.ZenModeCallback;
import com.oplus.mydevices.sdk.DeviceInfoManager2;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.statistics.StatisticsExceptionHandler;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;

import base.AppInitializer;
import base.ClassLoaderUtils;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;

import rssi.RssiDetectHelper;

import app.ApplicationHelper;

import kotlin.jvm.internal.Intrinsics;

import components.DeviceInitializer;

import config.ConfigManager;

import dcs.DcsTrackManager;

import deferred.DeferredTask;

import app.tip.TipRepositoryServer;

import app.melody.ChangeObserver;

import policy.WhitelistUpdater;

import process.RepositoryUtils;

import result.ResultHandler;

import scheduler.TaskScheduler;

import app.bluetooth2.BtsdkInitializer;

import startup.ApplicationTask;

import switches.SwitchManager;

import dranebex.DraneBexNotifyManager;

import track.TrackConfig;
import track.TrackDebugTask;
import track.TrackManager;

import app.melody.task.WhitelistRepository;

import worker.TrackExecutor;

public abstract class BaseApplication extends Application {
    private static final String TAG = "MelodyApplication";
    private final Observer<Boolean> mBluetoothPermissionObserver = new BluetoothPermissionCallback(this, 27);

    // Entry points used by the callback classes created for this application
    public static void runInitDraneBexNotify(BaseApplication application, Void result, Throwable error) {
        initDraneBexNotify(application, result, error);
    }

    /**
     * Returns null for any path not listed in getActivityClassForPath, so callers must handle a
     * path that has no route.
     */
    public static Class resolveActivityClass(String path) {
        return getActivityClassForPath(path);
    }

    public static void runRegisterRssiDetect(BaseApplication application) {
        registerRssiDetect(application);
    }

    public static void runRemoveAllDeviceCards() {
        removeAllDeviceCards();
    }

    public static void runInitOplusTrack() {
        initOplusTrack();
    }

    public static void dispatchBluetoothPermissionChanged(BaseApplication application, Boolean granted) {
        application.onBluetoothPermissionChanged(granted);
    }

    public static void dispatchBluetoothFunctionsAccepted(BaseApplication application) {
        application.onBluetoothFunctionsAccepted();
    }

    /**
     * Runs in every process, because both branches of onCreate call it.
     */
    private void init(Context context) {
        ApplicationHelper.setApplication(this);
        ConfigManager.ConfigBuilder builder = new ConfigManager.ConfigBuilder();
        builder.callback = new ZenModeCallback(3);
        ConfigManager.apply(builder);
    }

    private void initBluetooth() {
        LogUtil.debug(TAG, "initBluetooth ...");
        // The Bluetooth setup runs on ThreadUtils' executor, and onCreate returns without waiting
        // for it.
        ThreadUtils.execute(new ApplicationTask(this, 0));
    }

    private static Class<?> getActivityClassForPath(String path) {
        // Dereferences path so that a null path fails here with NullPointerException; a string
        // switch would also throw on null.
        path.getClass();
        switch (path) {
            case "/home/my_device_statement_rq":
                return MyDeviceStatementRqActivity.class;
            case "/discovery":
                return DiscoveryDialogActivity.class;
            case "/home/statement":
                return StatementActivity.class;
            case "/permission":
                return PermissionRqActivity.class;
            case "/home/detail/find_device/map":
                // The map activity is looked up by class name at run time, so this route needs no
                // compile-time reference to that class.
                return ClassLoaderUtils.load("com.oplus.melody.map.MapActivity").activityClass;
            case "/home/detail/wear_detection":
                return WearDetectionActivity.class;
            // Unknown paths yield null; for example, "/home" matches no case.
            default:
                return null;
        }
    }

    private void onBluetoothFunctionsAccepted() {
        LogUtil.debug(TAG, "initBluetooth ... OnBasicFunctionsAccepted");
        // Observes the permission live data forever on a serial thread, so the observer is never
        // removed automatically; each call passes the same observer field.
        LiveDataHelper.observeForeverOnSerial(BluetoothRepository.getInstance().getBluetoothPermission(), mBluetoothPermissionObserver);
    }

    private static void registerRssiDetect(Context context) {
        int i = 0;
        // Starts the service and the Bluetooth SDK on every call, even when the guard below then
        // returns early.
        ServiceUtils.start(context, false);
        BtsdkInitializer.Holder.INSTANCE.init(context);
        List<WhitelistConfigDTO> whitelist = WhitelistRepository.getInstance().getWhitelist();
        // An empty stored whitelist leaves the updater untouched rather than clearing it.
        if (!CollectionUtils.isEmpty(whitelist)) {
            WhitelistUpdater.Holder.INSTANCE.update(whitelist);
        }
        RssiDetectHelper helper = RssiDetectHelper.Holder.INSTANCE;
        // Locking the helper makes the detectManager check and its assignment one step, so two
        // callers cannot both register the RSSI callback.
        synchronized (helper) {
            try {
                // Returns early when a manager is already set, when neither RSSI nor discovery is
                // supported (the ternary gives 1 if either flag is true, so 0 means both are
                // false), when the device capability check fails, or when the executors are not
                // ready.
                if (helper.detectManager != null || (AppInitializer.rssiSupported || AppInitializer.discoverySupported ? 1 : i) == 0 || !DeviceCapabilityUtils.isSupported() || !MelodyExecutors.isReady()) {
                    return;
                }
                // With Bluetooth off, nothing is registered and detectManager stays null, so a
                // later call can retry.
                if (BluetoothHelper.isBluetoothEnabled()) {
                    LogUtil.debug("MelodyRssiDetectCallbackHelper", "registerDiscoverPolicy");
                    // The discover policy is registered first; then detectManager is set and the
                    // helper is registered as the RSSI callback.
                    EarphoneRepository.getInstance().registerDiscoverPolicy();
                    (helper.detectManager = BluetoothRssiDetectManager.INSTANCE).registerBluetoothRssiDetectCallback(helper);
                    return;
                }
                LogUtil.warn("MelodyRssiDetectCallbackHelper", "registerDiscoverPolicy: bluetooth is not enable, return...");
                return;
            } catch (Exception e) {
                // Clearing detectManager undoes a partial assignment, so the null check above lets
                // a later call retry.
                helper.detectManager = null;
                LogUtil.error("MelodyRssiDetectCallbackHelper", "registerDiscoverPolicy failed!", e);
                return;
            }
        }
    }

    private static void initDraneBexNotify(Context context, Void result, Throwable error) {
        DeviceInitializer initializer = DeviceInitializer.Holder.INSTANCE;
        // The initialized flag makes the component pass over the context run once; later calls go
        // straight to the notify setup. The result and error arguments are not read.
        if (!initializer.initialized) {
            initializer.initialized = true;
            initializer.components.forEach(new ContextConsumer(context, 29));
        }
        DraneBexNotifyManager value = DraneBexNotifyManager.getInstance();
        // Throws NullPointerException here if there is no tip manager.
        value.getClass();
        LogUtil.debug("DraneBexNotifyManager", "init");
        // Feeds the tip-clean data into a change observer that wraps the notify manager, for the
        // life of the process.
        LiveDataHelper.observeForeverOnSerial(TipRepositoryServer.Holder.getInstance().getTipCleanData(), new ChangeObserver(value));
    }

    private static void removeAllDeviceCards() {
        List devices = DeviceInfoManager2.INSTANCE.getDevices();
        // The size is logged before removal; null entries in the list are skipped rather than
        // removed.
        LogUtil.debug("DeviceCardUtils", "removeAllCardInDb size = " + devices.size());
        for (DeviceInfo deviceInfo : (List<DeviceInfo>) devices) {
            if (deviceInfo != null) {
                DeviceInfoManager2.INSTANCE.removeDevice(deviceInfo);
            }
        }
    }

    private void onBluetoothPermissionChanged(Boolean granted) {
        LogUtil.debug("MelodyApplication", "getBluetoothPermission value=" + granted);
        // A null value means the permission state is not known yet, so it is ignored; true and
        // false take different paths.
        if (granted != null) {
            if (granted) {
                // On a grant, ApplicationTask mode 1 runs asynchronously, then the ResultHandler
                // runs on the background executor and receives the result and any exception.
                CompletableFuture.runAsync(new ApplicationTask(this, 1)).whenCompleteAsync(new ResultHandler(this, 12), ThreadUtils.Background.EXECUTOR);
                return;
            }
            // On a denial, a different task runs on the common pool instead.
            ForkJoinPool.commonPool().execute(new TaskRunnable(9));
        }
    }

    private static void initOplusTrack() {
        // Start time for the elapsed-milliseconds figure logged at the end.
        long currentTimeMillis = System.currentTimeMillis();
        Application context = AppContextHolder.application;
        // Throws if AppContextHolder has no application yet; attachBaseContext is where it is set.
        Intrinsics.checkNotNullParameter(context, "context");
        DcsTrackManager trackAdapter = new DcsTrackManager();
        TrackConfig config = new TrackConfig();
        // The app code, channel and region are all passed as null.
        config.appCode = null;
        config.channel = null;
        config.region = null;
        TrackManager.init(context, config);
        boolean isDebug = LogUtil.isDebug();
        try {
            // The debug flag follows LogUtil; when it is set, a debug task runs on the tracking
            // executor. Exceptions in this block are logged and do not stop initialization.
            TrackManager.debug = isDebug;
            if (isDebug) {
                Log.d("OplusTrack-OplusTrack", "packageName:" + context.getPackageName() + ",isDebug:" + isDebug);
            }
            if (TrackManager.debug) {
                TrackExecutor.execute(new TrackDebugTask(context, isDebug));
            }
        } catch (Exception e) {
            Log.e("OplusTrack-OplusTrack", e.toString());
        }
        // Locking on TrackManager.class and checking exceptionHandler for null means the
        // statistics handler is installed at most once.
        synchronized (TrackManager.class) {
            try {
                if (TrackManager.debug) {
                    Log.d("OplusTrack-OplusTrack", "onError...");
                }
                if (TrackManager.exceptionHandler == null) {
                    StatisticsExceptionHandler handler = new StatisticsExceptionHandler();
                    handler.context = context.getApplicationContext();
                    // The previous default handler is saved in the new handler before the new one
                    // replaces it as the default.
                    handler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                    TrackManager.exceptionHandler = handler;
                    StatisticsExceptionHandler current = TrackManager.exceptionHandler;
                    // Avoid installing the handler on top of itself
                    if (current != current.defaultHandler) {
                        Thread.setDefaultUncaughtExceptionHandler(current);
                    }
                }
            } catch (Exception e) {
                Log.e("OplusTrack-OplusTrack", e.toString());
            }
        }
        // The adapter is published only after tracking and the exception handler are set up.
        DcsTrackManager.adapter = trackAdapter;
        LogUtil.info("MelodyApplication",
                "onCreate init DcsTrackAdapter, timer =" + (System.currentTimeMillis() - currentTimeMillis));
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Missing assets or resources are only logged, and startup continues.
        if (getAssets() == null || getResources() == null) {
            RepositoryUtils.logError("MelodyApplication.attachBaseContext");
        }
        // Every subclass must be a HeyMelodyApplication, or this cast throws ClassCastException.
        AppContextHolder.setApplication((HeyMelodyApplication) this);
        AppInitializer.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TaskScheduler scheduler = TaskScheduler.INSTANCE;
        scheduler.getClass();
        // The scheduler's startup work goes to the common pool in every process, before the
        // process check.
        ForkJoinPool.commonPool().execute(new StartupRunnable(scheduler, 20));
        // The process name must equal the package name; any other process only runs init.
        if (TextUtils.equals(getPackageName(), RepositoryUtils.getProcessName(this))) {
            ServiceUtils.setup(this);
            MelodyExecutors.startup();
            init(this);
            initBluetooth();
            Object executor = ThreadUtils.ExecutorHolder.executor;
            ServiceUtils.start(this, false);
            TaskRunnable task = new TaskRunnable(12);
            ThreadUtils.ExecutorHolder.executor.execute(task);
        } else {
            init(this);
        }
        // When the feature is supported but its switch is off, onCreate stops here and the
        // deferred task below never runs.
        if (FeatureFlags.isSupport() && !SwitchManager.isEnabled()) {
            return;
        }
        // Executors launch only when the switch is on, they are not already started, and this is
        // not the first run; for example, on a first run with the switch on, the launch is skipped
        // but the deferred task still runs.
        if (SwitchManager.isEnabled() && !MelodyExecutors.isStarted() && !DeviceFeatureUtils.isFirstRun()) {
            MelodyExecutors.launch();
        }
        ForkJoinPool.commonPool().execute(new DeferredTask(8));
    }
}
