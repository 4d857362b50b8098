/*
 * Completion handler for asynchronous firmware, zen-mode and earphone results. accept receives a
 * result and a throwable, except in mode 3, where it gets a new connection state and the device
 * status; mode picks how they are handled. The fields are untyped slots whose meaning depends on
 * mode, so each constructor must be paired with the mode its caller expects. Modes 0 to 3 each
 * have a branch, and any other value falls to the zen-mode repository branch. Handlers only log,
 * post values, update the UI or show a notification.
 */
package app.callbacks;

import app.async.LiveDataHelper;
import app.dispatch4.LazyInitSupplier;
import app.earbuds.AppTrackHelper;
import app.feature.BaseRepository;
import app.melody.PrivacyPreferences;
import app.melody.task.WhitelistRepository;
import app.model.ModelManager;
import app.provider.ServiceFactory2;
import logging.LogHelper;
import ui.zenmode.scene.ZenModeSceneFragment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.NotificationHelper;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.net.data.FirmwareInfoDO;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneStatus;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.zenmode.ZenModeRepositoryServerImpl;

import java.lang.ref.WeakReference;
import java.util.function.BiConsumer;

public final class ResultCallback implements BiConsumer {
    /**
     * Address key in every branch: removed from the adapter's progress map, posted to
     * changedAddress, used in preference and notification keys, and passed to the zen-mode
     * repository. In mode 0 it appears only in the log line.
     */
    public final String deviceMac;
    public final Object second;
    public final Object first;
    public final int mode;

    public ResultCallback(int mode, Object first, Object second, String deviceMac) {
        this.mode = mode;
        this.first = first;
        this.deviceMac = deviceMac;
        this.second = second;
    }

    /**
     * Fixed to mode 0, where first is read as the product id and second as the device address for
     * tracking.
     */
    public ResultCallback(String deviceMac, String first, String second) {
        this.mode = 0;
        this.deviceMac = deviceMac;
        this.first = first;
        this.second = second;
    }

    /**
     * The repository goes into second, which mode 2 and the default branch cast to their concrete
     * repository types.
     */
    public ResultCallback(BaseRepository baseRepository, String deviceMac, String first, int mode) {
        this.mode = mode;
        this.second = baseRepository;
        this.deviceMac = deviceMac;
        this.first = first;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        Activity activity = null;
        String version = null;
        Object first = this.first;
        String mac = this.deviceMac;
        Object second = this.second;
        switch (this.mode) {
            case 0: {
                // Mode 0 logs the version even on failure; it stays null when no info arrived.
                FirmwareInfoDO firmwareInfoDO = (FirmwareInfoDO) obj;
                Throwable throwable = (Throwable) obj2;
                if (firmwareInfoDO != null) {
                    version = firmwareInfoDO.getVersion();
                }
                LogUtil.info("FirmwareRepository", "requestFirmwareInfo(" + mac + ") version=" + version, throwable);
                // Tracking is reported only on success, and a null version is sent as an empty
                // string.
                if (throwable == null) {
                    EarphoneRepository2 earphoneRepository = EarphoneRepository2.getInstance();
                    String address = (String) second;
                    String reportName = EarphoneUtils.getReportName(earphoneRepository.getEarphone(address));
                    String reportVersion = version == null ? "" : version;
                    AppTrackHelper.reportFirmwareUpgrade((String) first, address, 2, 1001, reportName, reportVersion);
                }
                return;
            }
            case 1: {
                ZenModeInfoDO zenModeInfoDO = (ZenModeInfoDO) obj;
                Throwable th = (Throwable) obj2;
                // Mode 1 requires first to be the scene adapter and second a WeakReference to a
                // Context.
                ZenModeSceneFragment.ZenModeSceneAdapter adapter = (ZenModeSceneFragment.ZenModeSceneAdapter) first;
                if (th == null && zenModeInfoDO != null) {
                    LogHelper.logConcat("onDownloadClick END ", mac, "ZenModeSceneFragmentV2");
                } else {
                    LogUtil.error("ZenModeSceneFragmentV2", "onDownloadClick END " + mac, th);
                }
                Context context;
                // If the reference was cleared, context is null, the loop below is skipped, and
                // the adapter is left untouched.
                Context originalContext = context = (Context) ((WeakReference) second).get();
                // unwrap the context until an activity is found
                while (context instanceof ContextWrapper) {
                    // Each non-activity wrapper is replaced by its base context. A base context
                    // that is not a ContextWrapper ends the loop with activity still null.
                    if (!Activity.class.isInstance(context)) {
                        context = ((ContextWrapper) context).getBaseContext();
                        continue;
                    }
                    if (context instanceof Activity) {
                        activity = (Activity) context;
                    }
                    break;
                }
                // Toast, progress removal and refresh all happen only for a live activity, so a
                // finished screen keeps its progress entry.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    if (th != null) {
                        // download failure prompt
                        com.oplus.melody.common.util.ToastUtil.show(originalContext, originalContext.getString(2131887864));
                    }
                    adapter.downloadProgresses.remove(mac);
                    adapter.updateData();
                }
                return;
            }
            case 2: {
                DeviceInfo deviceInfo = (DeviceInfo) obj;
                Throwable th2 = (Throwable) obj2;
                // Mode 2 uses first only as a log label. The pending entry for the address is
                // removed on success and failure alike.
                EarphoneRepository earphoneRepository = (EarphoneRepository) second;
                if (th2 != null) {
                    LogUtil.error("EarphoneRepository", ((String) first) + " exceptionally", th2);
                } else {
                    LiveDataHelper.postValue(earphoneRepository.changedAddress, mac);
                }
                earphoneRepository.pendingRequests.remove(mac);
                return;
            }
            case 3: {
                Integer num = (Integer) obj;
                // Mode 3 reads obj as the new connection state and obj2 as the status to update.
                // second may hold the DeviceInfo used for the notification.
                EarphoneStatus earphoneStatus = (EarphoneStatus) obj2;
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debug("EarphoneRepository", "onConnectChange newState=" + num + " oldState=" + earphoneStatus.getConnectionState() + " mac=" + LogUtil.maskAddress(mac));
                }
                // The state is stored before any branching, so the debug log above is the only
                // place the old value appears.
                earphoneStatus.setConnectionState(num.intValue());
                if (num.intValue() == 2) {
                    // the control guide notification is offered only once per device
                    String shownKey = MelodyAlivePreferencesHelper.getKey(16, mac);
                    if (!MelodyAlivePreferencesHelper.getPreferences().getBoolean(shownKey, false)) {
                        // The flag is written before any of the checks below, so if they fail, the
                        // notification is not offered again on a later connection.
                        MelodyAlivePreferencesHelper.getPreferences().edit().putBoolean(shownKey, true).apply();
                        DeviceInfo deviceInfo = (DeviceInfo) second;
                        if (deviceInfo != null) {
                            String name = deviceInfo.getDeviceName();
                            if (DeviceFeatureUtils.isSupported(AppContextHolder.application)) {
                                // The config is loaded before the name check, so it runs even when
                                // the name is empty.
                                ModelManager.getInstance().loadConfig();
                                if (!TextUtils.isEmpty(name)) {
                                    WhitelistConfigDTO whitelistConfig = WhitelistRepository.getInstance().getConfig(deviceInfo.getProductId(), name);
                                    // All of these must hold: a whitelist config with a function
                                    // whose getWelleVelSupport flag is true, and no entry keyed by
                                    // the address hash code in the model-settings preferences.
                                    if ((whitelistConfig != null) && (whitelistConfig.getFunction() != null) && WhitelistUtils.getBoolean(whitelistConfig.getFunction().getWelleVelSupport(), false) && (!PrivacyPreferences.getPreferences("melody-model-settings").getBoolean(String.valueOf(mac.hashCode()), false))) {
                                        Intent intent = new Intent("com.oplus.mydevices.ACTION_DEVICE_DETAILED_PAGE");
                                        intent.setFlags(268468224);
                                        intent.setPackage("com.oplus.melody");
                                        // The notification opens the device detail page with the
                                        // address as an extra, and the device name reaches the
                                        // notification through a LazyInitSupplier.
                                        intent.putExtra("device_mac_info", mac);
                                        PendingIntent pendingIntent = PendingIntent.getActivity(AppContextHolder.application, 0, intent, 201326592);
                                        NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
                                        HeyMelodyApplication heyMelodyApplication = AppContextHolder.application;
                                        notificationHelper.showNotification(heyMelodyApplication, 10106, heyMelodyApplication.getApplicationInfo().icon, new LazyInitSupplier(name, 5), new ServiceFactory2(18), pendingIntent);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Any state other than 2 clears capability readiness, and state 3 also resets
                    // the translation app status to 0.
                    earphoneStatus.setCapabilityReady(false);
                    if (num.intValue() == 3) {
                        earphoneStatus.setAiTranslationAppStatus(0);
                    }
                }
                return;
            }
            default: {
                ZenModeInfoDO zenModeInfoDO2 = (ZenModeInfoDO) obj;
                Throwable th3 = (Throwable) obj2;
                ZenModeRepositoryServerImpl zenModeRepository = (ZenModeRepositoryServerImpl) second;
                String resourceKey = (String) first;
                // Success needs both a non-null result and no throwable. Otherwise the download is
                // reported as failed under the same address and resource key.
                if (zenModeInfoDO2 != null && th3 == null) {
                    zenModeRepository.onDownloadSuccess(mac, zenModeInfoDO2, resourceKey);
                } else {
                    zenModeRepository.onDownloadFailed(mac, resourceKey);
                }
                return;
            }
        }
    }
}
