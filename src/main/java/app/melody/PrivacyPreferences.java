/*
 * Holds the app's preference reads and writes: privacy flags (statement acceptance,
 * basic-functions-only consent, statement versions, exit count) live in "melody-model-privacy",
 * and per-device and one-off settings live in "melody-model-settings". Privacy flags are written
 * through the PreferencesRepository editor and read back through getPrivacyValue, which reads the
 * file live in the main process but from a one-time snapshot in other processes.
 * isBasicFunctionsAllowed combines the statement checks; PendingTask consults it before calling
 * flushPendingTasks. Loading the class creates the pending list and registers a permanent observer
 * on the privacy preferences.
 */
package app.melody;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import app.async.ErrorFactory;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.channelswitch.DispatchConsumer;
import app.bluetooth.BluetoothRepository;
import app.log.LogHub;
import app.model.ModelManager;
import app.track2.TrackUtils;
import data.prefs.PreferencesRepository;
import process.ProcessUtils;

import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.Observer;
import java.util.concurrent.CompletableFuture;

public final class PrivacyPreferences {
    /**
     * Raw list shared with PendingTask; callers lock on the list itself before changing it.
     */
    public static final LinkedList pendingTasks;
    /**
     * Snapshot of the privacy file for non-main processes, null until the first read there.
     * Volatile so the double-checked set below is seen fully by other threads.
     */
    public static volatile Map<String, ?> privacyCache;

    static {
        // The observer is attached with observeForeverOn on the main executor, so it is never
        // removed by a lifecycle. The elapsed registration time is logged.
        final ChangeObserver observer = new ChangeObserver(0);
        pendingTasks = new LinkedList();
        long timeMillis = SystemClock.uptimeMillis();
        Object lazyInstance = PreferencesRepository.lazyInstance;
        LiveDataHelper.observeForeverOn(PreferencesRepository.InstanceHolder.getInstance().observePreferences("melody-model-privacy"), observer, LiveDataHelper.mainExecutor);
        LogUtil.verbose("MelodyPreferences", "<cinit> timeMillis=" + (SystemClock.uptimeMillis() - timeMillis));
    }

    public PrivacyPreferences() {
        // Construction always throws; every member is static.
        throw ErrorFactory.createException(501, "MelodyPreferences cannot be instantiated");
    }

    public static void acceptBasicFunctionsOnly() {
        Object lazyInstance = PreferencesRepository.lazyInstance;
        // Written through the repository editor rather than getPreferences(...).edit().
        PreferencesRepository.InstanceHolder.getInstance().createEditor().putBoolean("use_basic_functions_only_accepted", true).apply();
    }

    public static void acceptStatement() {
        // The HeyMelody app keeps its own acceptance flag. Other apps also reset the exit counter
        // to 0, which makes isStatementExitLimitReached false again.
        if (DeviceFeatureUtils.isHeyMelodyApp(AppContextHolder.appContext)) {
            Object lazyInstance = PreferencesRepository.lazyInstance;
            PreferencesRepository.InstanceHolder.getInstance().createEditor().putBoolean("hey_melody_statement_accepted", true).apply();
            return;
        }
        Object lazyInstance2 = PreferencesRepository.lazyInstance;
        PreferencesRepository.InstanceHolder.getInstance().createEditor().putBoolean("statement_accepted", true).putInt("statement_exit_times", 0).apply();
    }

    public static void clearAutoSwitchDialogFlag(String deviceMac) {
        // The key is the prefix with the device MAC appended, giving one flag per device.
        getPreferences("melody-model-settings").edit().putBoolean("should_show_turn_auto_switch_link_on_dialog" + deviceMac, false).apply();
    }

    public static void clearFirstNotificationRequest() {
        getPreferences("melody-model-settings").edit().putBoolean("is_first_request_notification_permission", false).apply();
    }

    public static void clearFirstPermissionRequest() {
        getPreferences("melody-model-settings").edit().putBoolean("is_first_request_permission", false).apply();
    }

    public static void flushPendingTasks(Runnable task) {
        // The task is posted to the main thread first; the observer drain and the Bluetooth state
        // update below do not wait for it to run.
        ThreadUtils.runOnMainThread(task);
        // Notify and drop every observer that is still waiting.
        synchronized (LogHub.getPendingObservers()) {
            while (true) {
                // poll removes each observer as it is taken, so each is notified once. The update
                // calls run while the lock is held.
                Observer observer = LogHub.getPendingObservers().poll();
                if (observer == null) {
                    break;
                }
                observer.update(LogHub.INSTANCE, Boolean.TRUE);
            }
        }
        // Integer.MIN_VALUE is passed as the Bluetooth state after the drain.
        BluetoothRepository.getInstance().setBluetoothState(Integer.MIN_VALUE);
    }

    public static int getDefaultMode() {
        PermissionChecks.checkPermissionAndRequest();
        // Always -1; the permission call's result is discarded.
        return -1;
    }

    public static int getHeadsetRecordMode(String deviceMac) {
        // 0 when no mode is stored for this device.
        return getPreferences("melody-model-settings").getInt("headset_record_mode" + deviceMac, 0);
    }

    /**
     * The runtime type of defaultValue picks the getter, so defaultValue must not be null.
     * Example: Boolean.FALSE reads with getBoolean(key, false). A null default or any other type,
     * such as a Float, skips the read, logs a warning and returns the default. If the stored value
     * has a different type, Android's getters throw ClassCastException.
     */
    public static <T> T getPreferenceValue(SharedPreferences preferences, String key, T defaultValue) {
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(preferences.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(preferences.getInt(key, ((Integer) defaultValue).intValue()));
        } else {
            if (defaultValue instanceof Long) {
                return (T) Long.valueOf(preferences.getLong(key, ((Long) defaultValue).longValue()));
            }
            if (defaultValue instanceof String) {
                return (T) preferences.getString(key, (String) defaultValue);
            }
            LogUtil.warn("MelodyPreferences", "getPreferenceValue unknown key=".concat(key));
            return defaultValue;
        }
    }

    /**
     * Note the argument order: default first, then key. The default's type decides how the value
     * is read, as in getPreferenceValue.
     */
    public static Object getPrivacyValue(Object defaultValue, String key) {
        Context context = AppContextHolder.appContext;
        if (ProcessUtils.isMainProcess(context)) {
            Object value2 = getPreferenceValue(getPreferences("melody-model-privacy"), key, defaultValue);
            if (LogUtil.isDebugEnabled()) {
                Objects.toString(value2);
            }
            return value2;
        }
        // Outside the main process the privacy preferences are read once and cached.
        if (privacyCache == null) {
            synchronized (PrivacyPreferences.class) {
                // The second check inside the lock keeps two threads from both loading the file.
                if (privacyCache == null) {
                    Map all = context.getSharedPreferences("melody-model-privacy", 0).getAll();
                    // A null getAll result becomes an empty map, so after this block the cache is
                    // non-null.
                    privacyCache = all == null ? Collections.EMPTY_MAP : all;
                }
            }
        }
        // The volatile field is read once into a local so the check and the lookup use the same
        // map.
        Map<String, ?> cache = privacyCache;
        // Keys present in the snapshot are answered from it and never reread from disk in this
        // process.
        if (cache != null && cache.containsKey(key)) {
            Object cached = cache.get(key);
            if (LogUtil.isDebugEnabled()) {
                Objects.toString(cached);
            }
            return cached;
        }
        // A key missing from the snapshot falls back to a fresh read, where the default applies.
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = context.getSharedPreferences("melody-model-privacy", 0);
        Object value = getPreferenceValue(prefs, key, defaultValue);
        LogUtil.verbose("MelodyPreferences", "getPrivacyValue REAL " + key + "=" + value);
        return value;
    }

    public static SharedPreferences getPreferences(String sharedPrivacy) {
        // Only the privacy file goes through MelodyPreferencesGetter; any other name uses
        // MelodyAlivePreferencesHelper.
        if ("melody-model-privacy".equals(sharedPrivacy)) {
            return MelodyPreferencesGetter.getPreferences("melody-model-privacy");
        }
        return MelodyAlivePreferencesHelper.getSharedPreferences(sharedPrivacy);
    }

    public static void setHashedFlag(String hashedCode, boolean flag) {
        // The key is the decimal hashCode of the string; for example, "a" becomes key "97".
        // Strings with equal hash codes share one flag, and a null argument throws.
        getPreferences("melody-model-settings").edit().putBoolean(String.valueOf(hashedCode.hashCode()), flag).apply();
    }

    public static void setHearingEnhancementChecked(boolean checked) {
        getPreferences("melody-model-settings").edit().putBoolean("hearing_enhancement_statement_checked", checked).apply();
    }

    public static void updateStatementVersion() {
        ModelManager.getInstance().isVariantBuild();
        Object lazyInstance = PreferencesRepository.lazyInstance;
        // Writes the current versions. After this, isStatementVersionChanged is false outside
        // HeyMelody until the stored value differs from "v1.4".
        PreferencesRepository.InstanceHolder.getInstance().createEditor().putString("statement_version", "v1.4").putString("user_agreement_statement_version", "v1.3").apply();
    }

    public static boolean isAutoSwitchLinkOn(String deviceMac) {
        // Defaults to on when nothing is stored for the device.
        return getPreferences("melody-model-settings").getBoolean("auto_switch_link" + deviceMac, true);
    }

    public static boolean isBasicFunctionsAllowed() {
        // Outside HeyMelody, isHeyMelodyStatementAccepted returns true, so this method returns
        // true. In HeyMelody without an accepted statement, the answer is
        // isBasicFunctionsOnlyAccepted.
        if (!isHeyMelodyStatementAccepted()) {
            if (DeviceFeatureUtils.isHeyMelodyApp(AppContextHolder.appContext)) {
                return isBasicFunctionsOnlyAccepted();
            }
            ModelManager.getInstance().isVariantBuild();
            if (TrackUtils.isAllowedDevice()) {
                return isBasicFunctionsOnlyAccepted();
            }
        }
        return true;
    }

    public static boolean isStatementVersionOutdated() {
        String statementVersion = (String) getPrivacyValue("v1.2", "statement_version");
        ModelManager.getInstance().isVariantBuild();
        // Always false, whatever version is stored.
        return false;
    }

    public static boolean isDiscoveryDialogEnabled() {
        return getPreferences("melody-model-settings").getBoolean("heymelody_show_discovery_dialog_switch", false);
    }

    public static boolean isHeyMelodyStatementAccepted() {
        Context context = AppContextHolder.appContext;
        if (DeviceFeatureUtils.isHeyMelodyApp(context)) {
            // A missing flag reads as false.
            if ((Boolean) getPrivacyValue(Boolean.FALSE, "hey_melody_statement_accepted")) {
                isStatementVersionOutdated();
                return true;
            }
            return false;
        }
        ModelManager.getInstance().isVariantBuild();
        return true;
    }

    /**
     * Always false for HeyMelody. Otherwise any stored version other than "v1.4" counts as
     * changed, including a missing one, which reads as the default "v1.0".
     */
    public static boolean isStatementVersionChanged() {
        if (DeviceFeatureUtils.isHeyMelodyApp(AppContextHolder.appContext)) {
            isStatementVersionOutdated();
            return false;
        }
        ModelManager.getInstance().isVariantBuild();
        String statementVersion = (String) getPrivacyValue("v1.0", "statement_version");
        ModelManager.getInstance().isVariantBuild();
        // Example: a stored "v1.3" gives true, so an earlier basic-functions-only acceptance stops
        // counting until updateStatementVersion writes "v1.4".
        return !TextUtils.equals(statementVersion, "v1.4");
    }

    public static boolean isBasicFunctionsOnlyAccepted() {
        // Both conditions are needed: the consent flag is set and the statement version is
        // current.
        return ((Boolean) getPrivacyValue(Boolean.FALSE, "use_basic_functions_only_accepted")).booleanValue() && !isStatementVersionChanged();
    }

    public static boolean isStatementExitLimitReached() {
        // A single recorded exit reaches the limit, since the count must be at least 1. A missing
        // count reads as 0.
        return ((Integer) getPrivacyValue(0, "statement_exit_times")).intValue() >= 1;
    }

    public static void resetStatementAccepted() {
        Object lazyInstance = PreferencesRepository.lazyInstance;
        // Only the two record flags are cleared; the statement_accepted flags written by
        // acceptStatement stay as they are.
        PreferencesRepository.InstanceHolder.getInstance().createEditor().putBoolean("has_privacy_statement_accepted_record", false).putBoolean("has_agreement_statement_accepted_record", false).apply();
    }

    public static void runWhenReady(Runnable action) {
        // In restricted mode the action is dropped entirely.
        if (!DeviceFeatureUtils.isRestrictedMode()) {
            // The supplier runs on the common ForkJoinPool, which is supplyAsync's default. Its
            // result or exception then goes to DispatchConsumer, together with the action, on the
            // main executor.
            CompletableFuture.supplyAsync(new SupplierDispatch(0)).whenCompleteAsync(new DispatchConsumer(action, 19), ThreadUtils.MainExecutorHolder.executor);
        }
    }
}
