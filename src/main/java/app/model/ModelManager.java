/*
 * Holds one process-wide instance, created lazily with double-checked locking and falling back to
 * AppContextHolder.context when no context is given. Construction starts an asynchronous settings
 * load timed by InitTimingCallback, registers the foreground monitor for activity lifecycle
 * events, resolves AppBuildConfig through Koin, sets the log flavor and logs a one-line startup
 * summary. The query methods dereference that service and then return fixed values.
 */
package app.model;

import app.melody.SupplierDispatch;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.buildconfig.AppBuildConfig;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.util.ExceptionCatchHandler;

import process.ProcessUtils;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public final class ModelManager {
    /**
     * Volatile so that the unsynchronized first check in getInstance and initInstance sees a fully
     * constructed object once it is published.
     */
    public static volatile ModelManager INSTANCE;

    public final AppBuildConfig service;

    /**
     * On first use this builds the instance from the global application context.
     */
    public static ModelManager getInstance() {
        if (INSTANCE == null) {
            initInstance(AppContextHolder.context);
        }
        return INSTANCE;
    }

    /**
     * The second null check inside the lock makes sure that, when threads race, only the first one
     * to enter constructs the instance; later calls return at once.
     */
    public static void initInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ModelManager.class) {
                if (INSTANCE == null) {
                    Context context2 = Optional.ofNullable(context).orElse(AppContextHolder.context);
                    // Only in the main process is the ExceptionCatchHandler lazy value forced, and
                    // this happens before the manager is built.
                    if (ProcessUtils.isMainProcess(context2)) {
                        Object unused = ExceptionCatchHandler.lazyInstance.getValue();
                    }
                    INSTANCE = new ModelManager(context2);
                }
            }
        }
    }

    /**
     * The getClass call only dereferences service, so a null service throws NullPointerException;
     * the boolean returned is fixed.
     */
    public final boolean isUnsupported() {
        this.service.getClass();
        return false;
    }

    public final boolean isSupported() {
        this.service.getClass();
        return true;
    }

    public final boolean isConnected() {
        this.service.getClass();
        return true;
    }

    public final boolean isDisconnected() {
        this.service.getClass();
        return false;
    }

    public final boolean isReady() {
        // The result of isConnected is discarded; isReady always returns true.
        this.service.getClass();
        isConnected();
        return true;
    }

    /**
     * The other flavor checks that the callers make; like those above they return fixed values,
     * and every caller ignores the result.
     */
    public final boolean isVariantBuild() {
        this.service.getClass();
        return false;
    }

    public final boolean isCta() {
        this.service.getClass();
        return false;
    }

    public final boolean checkEnabled() {
        this.service.getClass();
        return true;
    }

    public final boolean refresh() {
        this.service.getClass();
        return true;
    }

    public final boolean loadConfig() {
        this.service.getClass();
        return true;
    }

    public final boolean release() {
        this.service.getClass();
        return true;
    }

    /**
     * Returns the value the constructor stores in LogUtil.flavorProduct, which is "pall" once any
     * instance exists.
     */
    public final String getProductVersion() {
        this.service.getClass();
        return LogUtil.flavorProduct;
    }

    public ModelManager(Context context) {
        // The application context must be an Application instance, because it is cast that way for
        // the lifecycle registration below.
        Context applicationContext = context.getApplicationContext();
        // The start time is captured before the async work is launched, so InitTimingCallback
        // measures from this point to the completion of the settings supplier.
        long uptimeMillis = SystemClock.uptimeMillis();
        CompletableFuture.supplyAsync(new SupplierDispatch(4)).whenComplete(new InitTimingCallback(uptimeMillis));
        ((Application) applicationContext).registerActivityLifecycleCallbacks(com.oplus.melody.common.util.ForegroundMonitor.Holder.INSTANCE);
        // Resolved from Koin, so Koin has to be started before the first getInstance or
        // initInstance call.
        this.service = (AppBuildConfig) org.koin.java.KoinJavaComponent.get(AppBuildConfig.class);
        LogUtil.flavorProduct = "pall";
        LogUtil.trace("setFlavorProduct");
        StringBuilder builder = new StringBuilder("<init> ");
        builder.append(applicationContext.getPackageName());
        builder.append(", version: ");
        // DeviceFeatureUtils is initialized here only if no version has been loaded yet, so the
        // summary always has a version to print.
        if (DeviceFeatureUtils.version == null) {
            DeviceFeatureUtils.init(applicationContext);
        }
        builder.append(DeviceFeatureUtils.version);
        builder.append(", mainProcess: ");
        // Main-process status is true when the package name equals the current process name, for
        // example false in a ":remote" style secondary process.
        builder.append(TextUtils.equals(applicationContext.getPackageName(), ProcessUtils.getProcessName(applicationContext)));
        builder.append(", region: export[");
        builder.append(DeviceFeatureUtils.getRegion());
        builder.append("], timeMillis: ");
        // This elapsed time covers only the synchronous constructor work; the async settings load
        // is logged separately.
        builder.append(SystemClock.uptimeMillis() - uptimeMillis);
        LogUtil.w("MelodyModelManager", builder.toString());
    }
}
