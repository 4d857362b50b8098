/*
 * Keeps firmware upgrade state for each device address and drives firmware-info lookup, download,
 * local install and automatic retry for earphones. Each address gets one lazily created
 * FirmwareStateHolder. Every method here shares that holder's status, upgrade type, LiveData and
 * scheduled runnable. Requests arrive through the overridden methods or as Messenger messages that
 * handleMessage decodes. Lookups go through a keyed future cache, and downloads and installs run
 * as CompletableFuture chains. Progress and finish callbacks post into the holder's state
 * LiveData, and a finish only takes effect while the status marks an upgrade as pending.
 */
package app.callbacks;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import analytics.EarphoneStateMapper;

import app.async.CompletableFutureCache;
import app.async.ErrorFactory;
import app.async.LiveDataHelper;
import app.async.MessengerServerHelper;
import app.async.ThreadUtils;
import app.async.TimeoutFuture;

import app.connection.ActionDispatcher;

import app.dispatch.DispatchRunnable;
import app.dispatch.TaskRunnable;

import app.download.DownloadStep;

import app.earbuds.AppTrackHelper;
import app.media.TaskDispatcher;

import app.melody.dispatch.CallbackAdapter;

import app.melody.task.WhitelistRepository;

import app.util.convert.BundleHelper;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.btsdk.api.data.UpgradeStateInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.NotificationHelper;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.DeviceVersionDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.firmware.FirmwareDTO;
import com.oplus.melody.model.repository.firmware.FirmwareUpgradeStateDTO;
import com.oplus.melody.model.repository.zenmode.MessageZenModeListener;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class FirmwareRepository extends FirmwareUpgradeManager {
    /**
     * Matches three mandatory parts and an optional fourth, anchored only at the start:
     * "12_AB3_45_6" gives groups 12, AB3, 45 and 6, while "12_AB3_45" leaves group 4 null.
     */
    public static final Pattern firmwareVersionPattern = Pattern.compile("^(\\d+)_([\\da-zA-Z]+)_(\\d+)(?:_(\\d+))?");
    /**
     * startDownload keys this cache by a string built from all of its arguments.
     */
    public final CompletableFutureCache requestQueue;
    /**
     * Maps a device address to its FirmwareStateHolder and is filled only through getValueHolder.
     */
    public final ConcurrentHashMap holders;

    public FirmwareRepository() {
        TimeUnit timeUnit = TimeUnit.MINUTES;
        this.requestQueue = new CompletableFutureCache(1L);
        this.holders = new ConcurrentHashMap<>();
    }

    @Override
    public final void onDeviceRemoved(String str) {
        LogUtil.info("FirmwareRepository", "start cancel Upgrade -----");
        HeyMelodyApplication application = AppContextHolder.application;
        EarphoneStateMapper.startWithExtra(application, 1009, "param_address", str, application);
    }

    @Override
    public final void reportUpgradeState(UpgradeStateInfo upgradeStateInfo) {
        int i10;
        String str = upgradeStateInfo.mAddress;
        FirmwareStateHolder valueHolder = getValueHolder(str);
        if (LogUtil.isDebugEnabled()) {
            StringBuilder sb2 = new StringBuilder("finishUpgrade oldStatus=");
            sb2.append(valueHolder.status.get());
            sb2.append(", upgradeStatus=");
            sb2.append(upgradeStateInfo.mUpgradeFinishStatus);
            sb2.append(", address=");
            sb2.append(LogUtil.maskAddress(str));
            sb2.append(", upgradeType=");
            ActionDispatcher.logWithIndex(sb2, valueHolder.upgradeType, "FirmwareRepository");
        }
        if (!hasPendingUpgrade(str)) {
            return;
        }
        LiveDataHelper.postValue(valueHolder.stateLiveData, upgradeStateInfo);
        // A finish status of 0 counts as success and any other value as failure.
        boolean z6 = upgradeStateInfo.mUpgradeFinishStatus == 0;
        EarphoneDTO findEarphone = EarphoneRepository2.getInstance().findEarphone(str);
        if (findEarphone != null) {
            // Uses an empty target version when no firmware info has been posted for this address.
            String softwareVersion = valueHolder.firmwareLiveData.getValue() != null ? valueHolder.firmwareLiveData.getValue().getSoftwareVersion() : "";
            String productId = findEarphone.getProductId();
            String t10 = EarphoneUtils.getVersionInfo(findEarphone);
            int i11 = valueHolder.upgradeType;
            // Type 0 is reported as 2, and every other type, including the reset value 255, is
            // reported as 1.
            if (i11 == 0) {
                i10 = 2;
            } else {
                i10 = 1;
            }
            // The event code is offset from the finish status: status 0 reports 6 and status 1
            // reports 7.
            AppTrackHelper.reportFirmwareUpgrade(productId, str, i10, 6 + upgradeStateInfo.mUpgradeFinishStatus, t10, softwareVersion);
        }
        // Status 3 marks success and 4 marks failure; either one makes hasPendingUpgrade false, so
        // later finish reports are dropped.
        valueHolder.setStatus(z6 ? 3 : 4);
        // After a failure with auto OTA on, a runnable for this address is scheduled 10 minutes
        // (600000 ms) later. In every other case any pending runnable is cancelled.
        if (!z6 && EarphoneUtils.isAutoOtaEnabled(findEarphone)) {
            valueHolder.setAutoUpgradeRunnable(new DispatchRunnable(3, this, str), TimeUnit.MINUTES.toMillis(10L));
        } else {
            valueHolder.setAutoUpgradeRunnable(null, 0L);
        }
    }

    @Override
    public final androidx.lifecycle.LiveData<FirmwareDTO> fetchFirmwareInfo(String str) {
        return getValueHolder(str).firmwareLiveData;
    }

    @Override
    public final androidx.lifecycle.LiveData<FirmwareUpgradeStateDTO> fetchUpgradeState(String str) {
        FirmwareStateHolder valueHolder = getValueHolder(str);
        return LiveDataHelper.mapOnMain(valueHolder.stateLiveData, (androidx.arch.core.util.Function) new CallbackAdapter(valueHolder, 2));
    }

    @Override
    public final int getUpgradeStatus(String str) {
        return getValueHolder(str).status.get();
    }

    @Override
    public final int getUpgradeType(String str) {
        return getValueHolder(str).upgradeType;
    }

    @Override
    public final int getDownloadProgress(String str) {
        return getValueHolder(str).upgradeType;
    }

    @Override
    public final boolean isUpgrading(String str) {
        return getValueHolder(str).notificationEnabled;
    }

    @Override
    public final boolean handleMessage(Message message) {
        Bundle data = message.getData();
        switch (message.what) {
            case 16001:
                MessengerServerHelper.listen(message, getValueHolder(data.getString("arg1")).firmwareLiveData);
                return true;
            case 16002:
                MessengerServerHelper.listen(message, fetchUpgradeState(data.getString("arg1")));
                return true;
            case 16003:
                // arg1 to arg5 fill the same positions that requestFirmwareInfoForEarphone fills
                // with address, product id, hardware, running version and vendor code.
                MessengerServerHelper.completeMessage(message, startDownload(data.getString("arg1"), data.getString("arg2"), data.getString("arg3"), data.getString("arg4"), data.getString("arg5")));
                return true;
            case 16004:
                FirmwareDTO firmwareDTO = IntentUtils.getParcelable(data, "arg2", FirmwareDTO.class);
                String string = data.getString("arg1");
                if (string != null && firmwareDTO != null) {
                    MessengerServerHelper.completeMessage(message, downloadFirmware(string, firmwareDTO, new MessageZenModeListener(message, 0)));
                    return true;
                }
                break;
            case 16006:
                cancelDownload(data.getString("arg1"));
                break;
            case 16009:
                String string2 = data.getString("arg1");
                int i10 = data.getInt("arg2");
                // Sets the status with no check of the old value.
                getValueHolder(string2).setStatus(i10);
                break;
            case 16010:
                String string3 = data.getString("arg1");
                int i12 = data.getInt("arg2");
                getValueHolder(string3).setUpgradeType(i12);
                break;
            case 16012:
                EarphoneDTO earphoneDTO = IntentUtils.getParcelable(data, "arg2", EarphoneDTO.class);
                // updateEarphoneInfo reads the earphone's product id at once, so arg2 must decode
                // to a non-null earphone.
                updateEarphoneInfo(data.getString("arg1"), earphoneDTO);
                break;
            case 16013:
                int i11 = data.getInt("arg1");
                String string4 = data.getString("arg2");
                // arg3 must be present, because new File throws NullPointerException for a null
                // path.
                File file = new File(data.getString("arg3"));
                StringBuilder e = BundleHelper.concatMixed(i11, "startLocalUpgrade ", string4, " type=", " file=");
                e.append(file);
                LogUtil.e("FirmwareRepository", e.toString(), null);
                // Status 2 is set before starting so that hasPendingUpgrade accepts the finish
                // report for this local upgrade.
                getValueHolder(string4).setStatus(2);
                startLocalUpgrade(file, string4, i11);
                break;
            case 16015:
                onDeviceRemoved(data.getString("arg1"));
                break;
            case 16016:
                FirmwareDTO firmwareDTO2 = IntentUtils.getParcelable(data, "arg2", FirmwareDTO.class);
                String string5 = data.getString("arg3");
                String string6 = data.getString("arg1");
                if (string6 != null && firmwareDTO2 != null) {
                    MessengerServerHelper.completeMessage(message, startUpgrade(string6, firmwareDTO2, string5, new MessageZenModeListener(message, 0)));
                    return true;
                }
                break;
            case 16018:
                setUpgradeEnabled(data.getString("arg1"), data.getBoolean("arg2", false));
                break;
            default:
                break;
        }
        // Generic reply for every case that did not complete the message itself.
        MessengerServerHelper.reply(message, null);
        return true;
    }

    @Override
    public final boolean hasPendingUpgrade(String str) {
        int i10 = getValueHolder(str).status.get();
        return i10 == 1 || i10 == 2;
    }

    @Override
    public final void saveUpgradeState(UpgradeStateInfo upgradeStateInfo) {
        FirmwareStateHolder valueHolder = getValueHolder(upgradeStateInfo.mAddress);
        if (LogUtil.isDebugEnabled()) {
            StringBuilder sb2 = new StringBuilder("onUpgradeProgress percent=");
            sb2.append(upgradeStateInfo.mUpgradePercent);
            sb2.append(", address=");
            sb2.append(LogUtil.maskAddress(upgradeStateInfo.mAddress));
            sb2.append(", upgradeType=");
            ActionDispatcher.logWithIndex(sb2, valueHolder.upgradeType, "FirmwareRepository");
        }
        LiveDataHelper.postValue(valueHolder.stateLiveData, upgradeStateInfo);
    }

    @Override
    public final void clearUpgradeState(UpgradeStateInfo upgradeStateInfo) {
        FirmwareStateHolder valueHolder = getValueHolder(upgradeStateInfo.mAddress);
        if (LogUtil.isDebugEnabled()) {
            StringBuilder sb2 = new StringBuilder("onUpgradeStart upgradeType=");
            sb2.append(valueHolder.upgradeType);
            sb2.append(", address=");
            BundleHelper.appendLog(upgradeStateInfo.mAddress, sb2, "FirmwareRepository");
        }
        LiveDataHelper.postValue(valueHolder.stateLiveData, upgradeStateInfo);
        EarphoneDTO findEarphone = EarphoneRepository2.getInstance().findEarphone(upgradeStateInfo.mAddress);
        if (findEarphone != null) {
            String productId = findEarphone.getProductId();
            String str = upgradeStateInfo.mAddress;
            String t10 = EarphoneUtils.getVersionInfo(findEarphone);
            int i10 = 1;
            if (valueHolder.upgradeType == 0) {
                i10 = 2;
            }
            AppTrackHelper.reportFirmwareUpgrade(productId, str, i10, 5, t10, "");
        }
    }

    @Override
    public final CompletableFuture<FirmwareDTO> startDownload(String str, String str2, String str3, String str4, String str5) {
        String str6 = AppContextHolder.application.getString(2131886957);
        String[] strArr = new String[6];
        strArr[0] = str;
        strArr[1] = str2;
        strArr[2] = str3;
        strArr[3] = str4;
        strArr[4] = str5;
        strArr[5] = str6;
        String join = TextUtils.join(",", Arrays.asList(strArr));
        return this.requestQueue.getOrCompute("requestFirmwareInfo(" + join + ")", false, new FirmwareRequestSupplier(str, str2, str3, str4, str5, str6, join)).thenApply(new FirmwareConverter(this, join, str, str3, str5));
    }

    @Override
    public final void cancelDownload(String str) {
        LogUtil.info("FirmwareRepository", "reset " + LogUtil.maskAddress(str));
        FirmwareStateHolder valueHolder = getValueHolder(str);
        LiveDataHelper.postValue(valueHolder.stateLiveData, null);
        valueHolder.setUpgradeType(255);
        valueHolder.setStatus(0);
        valueHolder.setNotification(null);
        valueHolder.setAutoUpgradeRunnable(null, 0L);
    }

    @Override
    public final void setUpgradeEnabled(String str, boolean z6) {
        FirmwareStateHolder valueHolder = getValueHolder(str);
        StringBuilder sb2 = new StringBuilder("setUpgradeNotificationEnabled ").append(z6).append(" address=");
        BundleHelper.appendLog(valueHolder.address, sb2, "FirmwareRepositoryValueHolder");
        valueHolder.notificationEnabled = z6;
    }

    @Override
    public final void updateEarphoneInfo(String str, EarphoneDTO earphoneDTO) {
        WhitelistConfigDTO findConfig = WhitelistRepository.getInstance().findConfig(earphoneDTO.getProductId(), earphoneDTO.getName());
        if (findConfig != null && findConfig.getFunction() != null && WhitelistUtils.getBoolean(findConfig.getFunction().getAutoFirmwareUpdate(), false)) {
            LogUtil.info("FirmwareRepository", "startAutoUpgrade " + earphoneDTO.getProductId() + " for " + LogUtil.maskAddress(str));
            CompletableFuture<FirmwareDTO> requestFirmwareInfoForEarphone = requestFirmwareInfoForEarphone(earphoneDTO);
            if (EarphoneUtils.isAutoOtaEnabled(earphoneDTO)) {
                getValueHolder(str).setAutoUpgradeRunnable(new TaskRunnable(4, this, str), TimeUnit.SECONDS.toMillis(30L));
                return;
            }
            getValueHolder(str).setAutoUpgradeRunnable(null, 0L);
            HeyMelodyApplication application = AppContextHolder.application;
            if (!DeviceFeatureUtils.isAppForeground(application)) {
                if (NotificationHelper.isChannelEnabled(application, "headset_channel")) {
                    requestFirmwareInfoForEarphone.thenAccept(new TaskConsumer(0, earphoneDTO, application));
                    return;
                }
                return;
            }
            return;
        }
        LogUtil.v("FirmwareRepository", "startAutoUpgrade NOT_SUPPORT " + earphoneDTO.getProductId() + " for " + LogUtil.maskAddress(str));
    }

    @Override
    public final CompletableFuture<Void> startUpgrade(String str, FirmwareDTO firmwareDTO, String str2, ZenModeListener zenModeListener) {
        FirmwareStateHolder valueHolder = getValueHolder(str);
        return downloadFirmware(str, firmwareDTO, zenModeListener).thenAccept(new StatusConsumer(this, valueHolder, str, 0)).whenCompleteAsync(new UpgradeCompleteConsumer(this, valueHolder, str, str2), ThreadUtils.ThreadHolder.mainExecutor);
    }

    /**
     * The target file is named after the firmware and sits in a per-product folder under the app's
     * files directory. The verifier runs on the common ForkJoin pool, and any exception from it
     * goes to the handler built on the target file. The download function then composes on that
     * result, receiving the URL, digest, size, listener and target file.
     */
    public final CompletableFuture<File> downloadFirmware(String str, FirmwareDTO firmwareDTO, ZenModeListener zenModeListener) {
        long downloadSize = firmwareDTO.getDownloadSize();
        String downloadUrl = firmwareDTO.getDownloadUrl();
        String name = firmwareDTO.getName();
        String downloadSha256 = firmwareDTO.getDownloadSha256();
        File file = new File(AppContextHolder.application.getFilesDir(), "melody-model-firmware" + File.separator + firmwareDTO.getProductId());
        File file2 = new File(file, name);
        return CompletableFuture.supplyAsync(new FirmwareFileVerifier(downloadSize, file2, name, downloadSha256)).exceptionally(new FileOperation(0, file2)).thenCompose(new FirmwareDownloadFunction(this, downloadUrl, downloadSha256, zenModeListener, downloadSize, firmwareDTO, file2, name, str));
    }

    /**
     * computeIfAbsent creates the holder atomically on first use, so concurrent callers share one
     * holder. Every getter therefore leaves a holder behind for any address it is asked about.
     */
    public final FirmwareStateHolder getValueHolder(String str) {
        return (FirmwareStateHolder) this.holders.computeIfAbsent(str, key -> new FirmwareStateHolder((String) key));
    }

    /**
     * Picks the main device from the version list, treating a null list as empty; with no main
     * device it returns an already failed future. Null running, hardware or vendor values become
     * empty strings, so they enter the cache key as empty text rather than null.
     */
    public final CompletableFuture<FirmwareDTO> requestFirmwareInfoForEarphone(EarphoneDTO earphoneDTO) {
        String macAddress = earphoneDTO.getMacAddress();
        List<DeviceVersionDTO> deviceVersionList = earphoneDTO.getDeviceVersionList();
        if (deviceVersionList == null) {
            deviceVersionList = Collections.emptyList();
        }
        DeviceVersionDTO deviceVersionDTO = EarphoneUtils.findMainDevice(macAddress, deviceVersionList);
        if (deviceVersionDTO == null) {
            return TimeoutFuture.failedFuture(ErrorFactory.create(0, "The main device not found " + LogUtil.maskAddress(macAddress)));
        }
        LogUtil.info("FirmwareRepository", "requestFirmwareInfoForEarphone " + earphoneDTO.getProductId() + " for " + LogUtil.maskAddress(macAddress));
        String running = deviceVersionDTO.getRunning();
        String str = running == null ? "" : running;
        String hardware = deviceVersionDTO.getHardware();
        String str2 = hardware == null ? "" : hardware;
        String vendorCode = deviceVersionDTO.getVendorCode();
        String str3 = vendorCode == null ? "" : vendorCode;
        return startDownload(macAddress, earphoneDTO.getProductId(), str2, str, str3);
    }

    /**
     * Starts a type 1 local install only if auto OTA is on, the connection state is 2 and status
     * moves atomically from 1 to 2, so two callers cannot both start it. Otherwise it logs why and
     * tries to move status from 1 to 4, marking a stuck pending state as failed; any status other
     * than 1 is left unchanged.
     */
    public final void startAutoUpgradeAfterLoading(File file, String str) {
        FirmwareStateHolder valueHolder = getValueHolder(str);
        EarphoneDTO findEarphone = EarphoneRepository2.getInstance().findEarphone(str);
        if (EarphoneUtils.isAutoOtaEnabled(findEarphone) && findEarphone.getConnectionState() == 2 && valueHolder.compareAndSetStatus(1, 2)) {
            BundleHelper.appendLog(str, new StringBuilder("startAutoUpgradeAfterLoading address="), "FirmwareRepository");
            startLocalUpgrade(file, str, 1);
            return;
        }
        if (findEarphone == null) {
            TaskDispatcher.appendInfo(str, new StringBuilder("startAutoUpgradeAfterLoading IGNORE earphone is null, address="), "FirmwareRepository");
        } else {
            LogUtil.v("FirmwareRepository", "startAutoUpgradeAfterLoading ERROR status=" + valueHolder.status.get() + " autoOtaSwitch=" + findEarphone.getAutoOTASwitch() + " connectionState=" + findEarphone.getConnectionState() + " address=" + LogUtil.maskAddress(str));
        }
        valueHolder.compareAndSetStatus(1, 4);
    }

    /**
     * Proceeds only with auto OTA on and status 0 or 4, so it does not run while an upgrade is
     * pending (1 or 2) or after a success (3). It looks up firmware info, then composes the
     * download step asynchronously with the old status. It passes the result to the auto-upgrade
     * consumer and routes any exception to a handler that holds the address and holder.
     */
    public final void startAutoUpgradeInner(String str) {
        EarphoneDTO findEarphone = EarphoneRepository2.getInstance().findEarphone(str);
        if (!EarphoneUtils.isAutoOtaEnabled(findEarphone)) {
            TaskDispatcher.appendInfo(str, new StringBuilder("startAutoUpgradeInner OFF "), "FirmwareRepository");
            return;
        }
        FirmwareStateHolder valueHolder = getValueHolder(str);
        int i10 = valueHolder.status.get();
        if (!(i10 == 0 || i10 == 4)) {
            TaskDispatcher.appendInfo(str, ActionDispatcher.appendTriple(i10, "startAutoUpgradeInner oldStatus=", " address="), "FirmwareRepository");
            return;
        }
        LogUtil.info("FirmwareRepository", "m_spp_le.startAutoUpgradeInner " + findEarphone.getProductId() + " for " + LogUtil.maskAddress(str));
        requestFirmwareInfoForEarphone(findEarphone).thenComposeAsync(new DownloadStep(this, str, findEarphone, valueHolder, i10, 2)).thenAccept(new FirmwareAutoUpgradeConsumer(this, str, valueHolder, findEarphone)).exceptionally(new ResultHandler(0, str, valueHolder));
    }

    /**
     * Sets the type and clears the posted state, then passes the type, address, 1 and the absolute
     * file path to the command facade. Status is not changed here; callers set it to 2 first so
     * the finish report is accepted.
     */
    public final void startLocalUpgrade(File file, String str, int i10) {
        FirmwareStateHolder valueHolder = getValueHolder(str);
        valueHolder.setUpgradeType(i10);
        LiveDataHelper.postValue(valueHolder.stateLiveData, null);
        app.tasks2.HeadsetCommandFacade.SingletonHolder.INSTANCE.startUpgrade(i10, str, 1, file.getAbsolutePath());
    }
}
