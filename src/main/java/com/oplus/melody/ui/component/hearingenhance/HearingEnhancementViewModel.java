package com.oplus.melody.ui.component.hearingenhance;


import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import app.async.LiveDataHelper;
import logging.LogHelper;
import app.melody.task.WhitelistRepository;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.hearingenhance.EarRestoreDataDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.ui.base.BaseViewModel;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;


/**
 * Holds the target device fields and forwards ear scan and hearing detection calls to the
 * repositories.
 */
public final class HearingEnhancementViewModel extends BaseViewModel {
    public String deviceAddress;
    public String deviceName;
    public int mode;
    public String productId;
    public int colorId;
    /** The resource type the detection's audition sounds are downloaded under. */
    public int resourceType;

    /**
     * The name (without ".mp4") under which HearingDetectFragment keeps its private copy of the
     * detect video it downloads (resource scene 2). Only this app reads the copy, so the name is
     * one per product and resource type.
     */
    public String getAssetFile() {
        return "melody_hearing_detect_" + productId + "_" + resourceType;
    }

    /** The filtered ear scan data (EarScanFragment observes it once a scan result is in). */
    public LiveData<Map<Integer, HearingEnhanceDataDTO>> getDetectionData(String address) {
        return HearingEnhancementRepository.getInstance().getEarScanFilterData();
    }

    /** Whether hearing enhancement is on for this view model's earphone. */
    public boolean isEnabled() {
        return HearingEnhancementRepository.getInstance().isEnhanceEnabled(deviceAddress);
    }

    public static CompletableFuture queryEarRestore(int actionType, String address) {
        return HearingEnhancementRepository.getInstance().startEarScan(actionType, address);
    }

    public static void saveEntityAsync(HearingEnhancementEntity hearingEnhancementEntity) {
        // The work runs on the common pool, so this method returns before the entity is processed.
        ForkJoinPool.commonPool().execute(() -> HearingEnhancementRepository.getInstance().saveEntity(hearingEnhancementEntity));
    }

    public static CompletableFuture updateEarRestoreData(String address, int actionType, int uid, String name, ArrayList values) {
        return HearingEnhancementRepository.getInstance().startHearingDetection(address, actionType, uid, name, values);
    }

    /** The connection state of the earphone at this address. */
    public final MediatorLiveData<Integer> getEarRestoreLevel(String address) {
        return LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getConnectionState));
    }

    /**
     * The connection state of the earphones at this address, which the list page's observer reads
     * as an Integer (2, connected, fetches the latest entity); the entity in use comes from the
     * repository's observeEntity.
     */
    public final LiveData<Integer> observeCurrentEntity(String address) {
        return getEarRestoreLevel(address);
    }

    /** Whether the earphone at deviceAddress is connected (state 2). */
    public final boolean isConnected() {
        EarphoneDTO earphone = getEarphone(this.deviceAddress);
        return earphone != null && earphone.getConnectionState() == 2;
    }

    /** Connected, with its capabilities known, so commands can go to it. */
    public final boolean isDeviceReady() {
        EarphoneDTO earphone = getEarphone(this.deviceAddress);
        return earphone != null && earphone.getConnectionState() == 2 && earphone.isCapabilityReady();
    }

    public final EarphoneDTO getEarphone(String address) {
        return EarphoneRepository2.getInstance().findEarphone(address);
    }

    public final MediatorLiveData<EarStatusDTO> getEarStatus(String address) {
        return LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getEarStatus));
    }

    public final boolean isEarScanEnabled() {
        // The whitelist knows the earphones by product id and name (an address is no entry's name).
        WhitelistConfigDTO findConfig = WhitelistRepository.getInstance().findConfig(this.productId, this.deviceName);
        // Disabled when no config is found or the earScan flag is absent.
        return findConfig != null && findConfig.getFunction() != null && WhitelistUtils.booleanOrDefault(findConfig.getFunction().getEarScan(), false);
    }

    public static void setEarRestoreData(int desId, String address) {
        // Logged before the check, so rejected ids are recorded too.
        LogHelper.appendAndLog(address, new StringBuilder("setEarRestoreData, desId =").append(desId).append(";address = "), "HearingEnhancementViewModel");
        // Only positive ids reach the repository; zero or negative ids skip the call.
        if (desId > 0) {
            ArrayList<EarRestoreDataDTO> arrayList = new ArrayList<>();
            // The id is packed into one byte: 200 is sent as -56, and 300 as 44.
            arrayList.add(new EarRestoreDataDTO(1, 1, new byte[]{(byte) desId}));
            HearingEnhancementRepository.getInstance().setEarRestoreData(address, arrayList);
        } else {
            CompletableFuture.completedFuture(new SetCommandStatusDTO());
        }
    }
}
