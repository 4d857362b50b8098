/*
 * Declares the firmware download and upgrade API, with every query and command keyed by a device
 * address, and gives out one shared implementation for the process. getInstance builds it lazily
 * on first call. The main process gets a FirmwareRepository and any other process a
 * FirmwareRemoteClient, and that choice then holds for the life of the process. Download and
 * upgrade run asynchronously and report through CompletableFuture, while firmware info and upgrade
 * state are exposed as LiveData for observers.
 */
package app.callbacks;

import com.oplus.melody.btsdk.api.data.UpgradeStateInfo;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.firmware.FirmwareDTO;
import com.oplus.melody.model.repository.firmware.FirmwareUpgradeStateDTO;

import app.feature.BaseRepository;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;

import process.ProcessUtils;

import java.util.concurrent.CompletableFuture;

public abstract class FirmwareUpgradeManager extends BaseRepository {
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * instance, as double-checked locking needs. Being public, it can also be assigned directly,
     * bypassing that check.
     */
    public static volatile FirmwareUpgradeManager INSTANCE = null;
    public FirmwareUpgradeManager() {
        super(16000);
    }

    public static FirmwareUpgradeManager getInstance() {
        if (INSTANCE == null) {
            synchronized (FirmwareUpgradeManager.class) {
                // Checked again under the class lock so that two threads racing past the first
                // null test still create only one instance.
                if (INSTANCE == null) {
                    INSTANCE = ProcessUtils.isMainProcess(AppContextHolder.context)
                            ? new FirmwareRepository()
                            : new FirmwareRemoteClient();
                }
            }
        }
        return INSTANCE;
    }

    public abstract void cancelDownload(String address);

    public abstract void onDeviceRemoved(String address);

    public abstract androidx.lifecycle.LiveData<FirmwareDTO> fetchFirmwareInfo(String address);

    public abstract androidx.lifecycle.LiveData<FirmwareUpgradeStateDTO> fetchUpgradeState(String address);

    public abstract int getDownloadProgress(String address);

    public abstract int getUpgradeStatus(String address);

    /** The kind of the upgrade under way or last run for the device (255: none). */
    public abstract int getUpgradeType(String address);

    public abstract boolean hasPendingUpgrade(String address);

    public abstract boolean isUpgrading(String address);

    public abstract void saveUpgradeState(UpgradeStateInfo upgradeStateInfo);

    public abstract void reportUpgradeState(UpgradeStateInfo upgradeStateInfo);

    public abstract void setUpgradeEnabled(String address, boolean enabled);

    public abstract CompletableFuture<FirmwareDTO> startDownload(
            String address, String productId, String productName, String version, String source);

    public abstract CompletableFuture<Void> startUpgrade(
            String address, FirmwareDTO firmwareDTO, String filePath, ZenModeListener zenModeListener);

    public abstract void clearUpgradeState(UpgradeStateInfo upgradeStateInfo);

    public abstract void updateEarphoneInfo(
            String address, EarphoneDTO earphoneDTO);
}
