package com.heytap.headset;

import android.content.Context;

import app.async.FeatureOptions;
import app.koin.KoinSetupAction;

import com.oplus.melody.BaseApplication;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.ServiceUtils;

import java.util.concurrent.TimeUnit;

import org.koin.core.context.DefaultContextExtKt;
import org.koin.core.context.GlobalContext;

/**
 * The melody application under the name the app's code holds it by: the program's Application
 * extends it. It reads the feature flags and starts Koin; the rest of the startup is
 * BaseApplication's. The static methods are the steps that the startup's callback classes run.
 */
public abstract class HeyMelodyApplication extends BaseApplication {
    private static final String TAG = "HeyMelodyApplication";

    @Override
    public void attachBaseContext(Context context) {
        // The holder names this application before BaseApplication's attach step reads it.
        AppContextHolder.setApplication(this);
        super.attachBaseContext(context);
    }

    @Override
    public void onCreate() {
        // Koin holds the app's modules (view models, route tables, the build config that the
        // feature flags read); it is started once per process.
        if (GlobalContext.INSTANCE.getOrNull() == null) {
            DefaultContextExtKt.startKoin(new KoinSetupAction(this, 0));
        }
        // The feature flags are read before the startup, whose Bluetooth code reads them.
        initialize(this);
        super.onCreate();
    }

    /** Puts the application of the context into the holder that code without a context reads. */
    public static void attachContext(Context context) {
        AppContextHolder.setApplication((HeyMelodyApplication) context.getApplicationContext());
    }

    public static void runContextInit(Context context) {
        attachContext(context);
    }

    /** Reads the process-wide feature flags (system properties and features). */
    public static void initialize(HeyMelodyApplication application) {
        FeatureOptions.init(application);
    }

    public static void runApplicationInit(HeyMelodyApplication application) {
        initialize(application);
    }

    /** The deferred start step: brings the background service up. */
    public static void initDeferred() {
        ServiceUtils.ensureService();
    }

    /** The Bluetooth permission state: a granted permission starts the Bluetooth side. */
    public static void updateLaunchState(HeyMelodyApplication application, Boolean granted) {
        dispatchBluetoothPermissionChanged(application, granted);
    }

    /** Logs how long the init took, and its error if it failed. */
    public static void onInitFinished(Context context, long startTimeNanos, Void result, Throwable error) {
        long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTimeNanos);
        if (error != null) {
            LogUtil.e(TAG, "init failed, time = " + millis, error);
        } else {
            LogUtil.i(TAG, "init finished, time = " + millis);
        }
    }

    /** Logs a failed init step; the step counts as not done. */
    public static boolean handleError(Throwable error) {
        LogUtil.e(TAG, "init error", error);
        return false;
    }
}
