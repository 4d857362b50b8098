package com.oplus.melody.model.repository.hearingenhance;

import androidx.lifecycle.LiveData;

import com.oplus.melody.btsdk.api.data.EarRestoreDataInfo;
import com.oplus.melody.btsdk.api.data.HearingEnhanceFreqPacket;
import com.oplus.melody.btsdk.api.data.HearingEnhancementInfo;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import app.feature.BaseRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Base for the hearing-enhancement data; getInstance() hands out one shared instance per process,
 * the main-process implementation (the app runs in one process).
 */
public abstract class HearingEnhancementRepository extends BaseRepository {
    /**
     * volatile is required by the double-checked locking below, so a thread that skips the lock
     * never sees a partly constructed instance.
     */
    public static volatile HearingEnhancementRepository sInstance;

    public static HearingEnhancementRepository getInstance() {
        if (sInstance == null) {
            synchronized (HearingEnhancementRepository.class) {
                // Checked again under the lock so two threads that both passed the first check
                // cannot each create an instance.
                if (sInstance == null) {
                    // The main process owns the data; the app runs in no other process.
                    sInstance = new HearingEnhancementRepositoryServerImpl();
                }
            }
        }
        // Once set, the instance is never replaced.
        return sInstance;
    }

    public abstract void cancelEarScan(String address);
    public abstract void clearStatus();
    public abstract void deleteEntities(String address);
    public abstract CompletableFuture fetchEnhanceData(int actionType, int uid, String address);
    public abstract CompletableFuture<List<HearingEnhancementEntity>> fetchEntities(String address);
    public abstract CompletableFuture<HearingEnhancementEntity> fetchEntity(String address);
    public abstract CompletableFuture<HearingEnhancementEntity> fetchLatestEntity(String address);
    public abstract List<HearingEnhancementEntity> getEntities(String address);
    public abstract LiveData<Map<Integer, HearingEnhanceDataDTO>> getEnhanceDataMap();
    public abstract byte[] getScanResult(int uid);
    public abstract boolean hasEntity(String address);
    public abstract CompletableFuture<Integer> insertAll(ArrayList<HearingEnhancementEntity> entities);
    public abstract CompletableFuture<Integer> deleteAll(ArrayList<HearingEnhancementEntity> entities);
    public abstract boolean isEnhanceEnabled(String address);
    public abstract LiveData<EarScanResultDTO> observeEarScanResult();
    public abstract LiveData<EarScanStatusDTO> observeEarScanStatus();
    public abstract LiveData<Map<Integer, HearingEnhanceDataDTO>> observeEnhanceDataMap();
    public abstract LiveData<HearingEnhancementEntity> observeEntity();
    public abstract LiveData<List<HearingEnhancementEntity>> observeEntities(String address);
    public abstract LiveData<HearingStatusDTO> observeHearingStatus();
    public abstract void onStart();
    public abstract void onStop();
    public abstract void renameEntity(String address, String name);
    public abstract void resetEarScan();
    public abstract void saveDetectInfos(String address, int uid, ArrayList<HearingDetectInfoDTO> detectInfos);
    public abstract void saveEntity(HearingEnhancementEntity entity);
    public abstract void saveScanResult(String address, int uid, byte[] scanData);
    public abstract CompletableFuture<SetCommandStatusDTO> sendEarScanData(String address, int actionType, int uid, byte[] scanData);
    public abstract CompletableFuture<SetCommandStatusDTO> setEarRestoreData(String address, ArrayList<EarRestoreDataDTO> restoreData);
    public abstract CompletableFuture<SetCommandStatusDTO> setEnhanceEnabled(String address, boolean enabled);
    public abstract CompletableFuture startEarScan(int actionType, String address);
    public abstract CompletableFuture startHearingDetection(String address, int actionType, int uid, String name, ArrayList values);
    public abstract CompletableFuture<SetCommandStatusDTO> submitDetectInfo(String address, HearingDetectInfoDTO detectInfo);

    /** Forgets the status and data of the detection that ran last. */
    public abstract void clearDetectData();

    /** The hearing data of the running detection, by frequency, as the earphones report it. */
    public abstract LiveData<Map<Integer, HearingEnhanceDataDTO>> getDetectChange();

    /** The status of the running detection. */
    public abstract LiveData<HearingStatusDTO> getDetectingStatus();

    /** The hearing data of the finished detection, by frequency. */
    public abstract LiveData<Map<Integer, HearingEnhanceDataDTO>> getDetectResult();

    /** The ear-scan data after the earphones filtered it, by frequency. */
    public abstract LiveData<Map<Integer, HearingEnhanceDataDTO>> getEarScanFilterData();

    /** The entity (detection result) that the earphones use now. */
    public abstract LiveData<HearingEnhancementEntity> getUsageInfo();

    /** The data of one kind (1 the restore data) that the earphones reported for the entity in use. */
    public abstract byte[] getUsageData(int type);

    /** True when the ear scan of the address has started but no detection completed after it. */
    public abstract boolean hasEarDetectNotDone(String address);

    /** The earphones reported the hearing test result that they use (their hearing data). */
    public abstract void onHearingEnhancementInfo(HearingEnhancementInfo info);

    /** The earphones reported ear-scan data (the result of the scan with this id). */
    public abstract void onEarScanResult(String address, int uid, byte[] scanData);

    /** The ear scan starts under its id (action 1; the earphones tag its data with it) or stops (0). */
    public abstract CompletableFuture<SetCommandStatusDTO> setEarScan(String address, int actionType, int scanId);

    /** The earphones reported the curves of a detection's tested points (by its id). */
    public abstract void onEnhanceData(String address, List<HearingEnhanceFreqPacket> packets);

    /** The earphones reported the curves of a detection's ear-scan data (by its id). */
    public abstract void onEarScanFilterData(String address, List<HearingEnhanceFreqPacket> packets);

    /** The earphones reported their restore data, by data id (getUsageData). */
    public abstract void onEarRestoreData(String address, List<EarRestoreDataInfo> data);

    /** Sends the detected values to the earphones to filter, as one detection. */
    public abstract void processHearingDetectionFilterData(String address, int uid, ArrayList<HearingDetectInfoDTO> detectInfos);

    /** Forgets what is kept of the address (scan results, detection state). */
    public abstract void removeDevice(String address);

    /** Sends ear-scan data for the earphones to process along with a detection. */
    public abstract CompletableFuture<SetCommandStatusDTO> sendProcessEarScanData(String address, int actionType, int uid, byte[] scanData);

    /** Marks the detection of the address as completed (or not). */
    public abstract void setDetectionComplete(String address, boolean complete);

    /** Stops a running ear scan. */
    public abstract void stopEarScan();

    /** The earphones' name changed: the entities of the address take it. */
    public abstract void updateDevice(String address, String name);

    public HearingEnhancementRepository() {
        super(18000);
    }

    /**
     * The index comes first in the parameters but last in the key. For example, makeKey(3, "scan")
     * gives "scan_3".
     */
    public static String makeKey(int index, String prefix) {
        return prefix + "_" + index;
    }
}
