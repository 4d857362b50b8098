package com.oplus.melody.model.repository.hearingenhance;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.oplus.melody.btsdk.api.data.EarRestoreDataInfo;
import com.oplus.melody.btsdk.api.data.HearingDetectingInfo;
import com.oplus.melody.btsdk.api.data.HearingEnhanceFreqPacket;
import com.oplus.melody.btsdk.api.data.HearingEnhancementInfo;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.HearingEnhancementEncryptDao;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import app.callback.SupplierDispatch;
import app.tasks2.HeadsetCommandFacade;

/**
 * The hearing enhancement data of the app's one process: the detection records in the database
 * (kept by uid in entityMap), the state of the running ear scan and detection, what the earphones
 * report of their hearing data (HeadsetCoreService hands it on), and the requests to the earphones:
 * ear-scan data (0x415, through the background service's request 1060), hearing test data
 * (0x40E), the test's start and stop and the ear scan (0x40D), the restore data (0x411, request
 * 1032) and the enhancement's switch go through HeadsetCommandFacade, as EarphoneRepository sends
 * its commands, and complete with the earphones' answer; the earphones' filtered curves (0x8116,
 * 0x811F) come back by detection id. Requests whose command or values the tree does not carry fail
 * with UnsupportedOperationException.
 */
public final class HearingEnhancementRepositoryServerImpl extends HearingEnhancementRepository {
    private static final String TAG = "HearingEnhancementRepository";
    private static final int CMD_HEARING_DETECTION_DATA = 0x40E;
    private static final int CMD_EAR_SCAN_DATA = 0x415;
    private static final int CMD_HEARING_DETECTION = 0x40D;
    private static final int CMD_RESTORE_DATA = 0x411;
    /**
     * 0x40D's first value for the tone test: the second is the action, 1 start and 0 stop (the
     * tree names no kinds; 1 is the plainest, and the payload of the facade's other kinds is just
     * those two bytes).
     */
    private static final int DETECTION_TONE_TEST = 1;
    /**
     * 0x40D's first value for the ear scan: 4, the one kind whose payload carries an int, the scan's
     * id that the earphones tag its data with (0x811E); the second value is the action, 1 start and
     * 0 stop.
     */
    private static final int DETECTION_EAR_SCAN = 4;
    /** The feature switch that the earphones report as the enhancement's usage status (StatusConsumer). */
    private static final int FEATURE_HEARING_ENHANCEMENT = 11;

    /** The detection records by uid, fed from the database. */
    public final Map<String, HearingEnhancementEntity> entityMap = new ConcurrentHashMap<>();
    private final HearingEnhancementEntityObserver entityObserver = new HearingEnhancementEntityObserver(this);
    private final MutableLiveData<EarScanResultDTO> earScanResult = new MutableLiveData<>();
    private final MutableLiveData<EarScanStatusDTO> earScanStatus = new MutableLiveData<>();
    private final MutableLiveData<HearingStatusDTO> hearingStatus = new MutableLiveData<>();
    private final MutableLiveData<HearingStatusDTO> detectingStatus = new MutableLiveData<>();
    private final MutableLiveData<Map<Integer, HearingEnhanceDataDTO>> enhanceDataMap = new MutableLiveData<>();
    private final MutableLiveData<Map<Integer, HearingEnhanceDataDTO>> detectChange = new MutableLiveData<>();
    private final MutableLiveData<Map<Integer, HearingEnhanceDataDTO>> detectResult = new MutableLiveData<>();
    private final MutableLiveData<Map<Integer, HearingEnhanceDataDTO>> earScanFilterData = new MutableLiveData<>();
    /** The record that the earphones use now, as their hearing data reports it, or null. */
    private final MutableLiveData<HearingEnhancementEntity> usageInfo = new MutableLiveData<>();
    private final Map<Integer, byte[]> usageData = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> scanResults = new ConcurrentHashMap<>();
    private final Map<Integer, ArrayList<HearingDetectInfoDTO>> detectInfos = new ConcurrentHashMap<>();
    /** The address of the ear scan started last (stopEarScan names none). */
    private volatile String scanAddress;
    /** The addresses whose ear scan started with no detection completed after it. */
    private final Set<String> earDetectNotDone = ConcurrentHashMap.newKeySet();

    private static HearingEnhancementEncryptDao dao() {
        return HearingEnhancementEncryptDao.getInstance();
    }

    private static HeadsetCommandFacade commands() {
        return HeadsetCommandFacade.SingletonHolder.INSTANCE;
    }

    private static CompletableFuture<SetCommandStatusDTO> unsupported(String request) {
        LogUtil.w(TAG, request + ": the earphones' command for it is not in the app");
        CompletableFuture<SetCommandStatusDTO> future = new CompletableFuture<>();
        future.completeExceptionally(new UnsupportedOperationException(request));
        return future;
    }

    @Override
    public void onStart() {
        dao().getAll().observeForever(entityObserver);
    }

    @Override
    public void onStop() {
        dao().getAll().removeObserver(entityObserver);
    }

    @Override
    public CompletableFuture<List<HearingEnhancementEntity>> fetchEntities(String address) {
        return CompletableFuture.supplyAsync(() -> getEntities(address));
    }

    @Override
    public List<HearingEnhancementEntity> getEntities(String address) {
        List<HearingEnhancementEntity> list = dao().queryByAddress(address);
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public CompletableFuture<HearingEnhancementEntity> fetchEntity(String address) {
        return fetchLatestEntity(address);
    }

    /** The newest record of the address (the list is ordered by creation time), or null. */
    @Override
    public CompletableFuture<HearingEnhancementEntity> fetchLatestEntity(String address) {
        return fetchEntities(address).thenApply(list -> list.isEmpty() ? null : list.get(list.size() - 1));
    }

    @Override
    public boolean hasEntity(String address) {
        return !getEntities(address).isEmpty();
    }

    @Override
    public CompletableFuture<Integer> insertAll(ArrayList<HearingEnhancementEntity> entities) {
        return CompletableFuture.supplyAsync(() -> dao().insert(entities).length);
    }

    @Override
    public CompletableFuture<Integer> deleteAll(ArrayList<HearingEnhancementEntity> entities) {
        return CompletableFuture.supplyAsync(() -> dao().delete(entities));
    }

    @Override
    public void saveEntity(HearingEnhancementEntity entity) {
        CompletableFuture.runAsync(() -> dao().save(entity));
    }

    /** Drops the address's records from entityMap; the saved profiles stay in the database. */
    @Override
    public void deleteEntities(String address) {
        entityMap.values().removeIf(entity -> TextUtils.equals(entity.getAddress(), address));
    }

    @Override
    public void renameEntity(String address, String name) {
        updateDevice(address, name);
    }

    @Override
    public void updateDevice(String address, String name) {
        CompletableFuture.runAsync(() -> {
            List<HearingEnhancementEntity> list = getEntities(address);
            for (HearingEnhancementEntity entity : list) {
                entity.setName(name);
            }
            dao().update(list);
        });
    }

    @Override
    public LiveData<List<HearingEnhancementEntity>> observeEntities(String address) {
        return Transformations.map(dao().getAll(), list -> {
            List<HearingEnhancementEntity> result = new ArrayList<>();
            if (list != null) {
                for (HearingEnhancementEntity entity : list) {
                    if (TextUtils.equals(entity.getAddress(), address)) {
                        result.add(entity);
                    }
                }
            }
            return result;
        });
    }

    @Override
    public LiveData<HearingEnhancementEntity> observeEntity() {
        return usageInfo;
    }

    @Override
    public LiveData<HearingEnhancementEntity> getUsageInfo() {
        return usageInfo;
    }

    @Override
    public byte[] getUsageData(int type) {
        return usageData.get(type);
    }

    @Override
    public boolean isEnhanceEnabled(String address) {
        EarphoneDTO earphone = EarphoneRepository.getInstance().getEarphoneDTO(address);
        return earphone != null && earphone.getHearingEnhanceUsageStatus() == 1;
    }

    @Override
    public LiveData<EarScanResultDTO> observeEarScanResult() {
        return earScanResult;
    }

    @Override
    public LiveData<EarScanStatusDTO> observeEarScanStatus() {
        return earScanStatus;
    }

    @Override
    public LiveData<HearingStatusDTO> observeHearingStatus() {
        return hearingStatus;
    }

    @Override
    public LiveData<HearingStatusDTO> getDetectingStatus() {
        return detectingStatus;
    }

    @Override
    public LiveData<Map<Integer, HearingEnhanceDataDTO>> getEnhanceDataMap() {
        return enhanceDataMap;
    }

    @Override
    public LiveData<Map<Integer, HearingEnhanceDataDTO>> observeEnhanceDataMap() {
        return enhanceDataMap;
    }

    @Override
    public LiveData<Map<Integer, HearingEnhanceDataDTO>> getDetectChange() {
        return detectChange;
    }

    @Override
    public LiveData<Map<Integer, HearingEnhanceDataDTO>> getDetectResult() {
        return detectResult;
    }

    @Override
    public LiveData<Map<Integer, HearingEnhanceDataDTO>> getEarScanFilterData() {
        return earScanFilterData;
    }

    @Override
    public void clearStatus() {
        hearingStatus.postValue(null);
        earScanStatus.postValue(null);
        earScanResult.postValue(null);
    }

    @Override
    public void clearDetectData() {
        detectingStatus.postValue(null);
        detectChange.postValue(null);
        detectResult.postValue(null);
        enhanceDataMap.postValue(null);
    }

    @Override
    public byte[] getScanResult(int uid) {
        return scanResults.get(uid);
    }

    /**
     * Keeps the ear-scan data of a detection and asks the earphones to filter it (command 0x11F,
     * with the detection's id; the detecting steps log it as getEarScanFilterData).
     */
    @Override
    public void saveScanResult(String address, int uid, byte[] scanData) {
        if (scanData != null) {
            scanResults.put(uid, scanData);
        }
        commands().getEarScanFilterData(address, uid, scanData);
    }

    /** The ear-scan data that the earphones reported (their 0x11E answer), with the scan's id. */
    @Override
    public void onEarScanResult(String address, int uid, byte[] scanData) {
        EarScanResultDTO result = new EarScanResultDTO();
        result.setAddress(address);
        result.setResultData(scanData);
        result.setUniqueId(uid);
        earScanResult.postValue(result);
    }

    /** Keeps the tested points of a detection and asks the earphones for their curves (0x116, with the detection's id). */
    @Override
    public void saveDetectInfos(String address, int uid, ArrayList<HearingDetectInfoDTO> infos) {
        detectInfos.put(uid, infos == null ? new ArrayList<>() : new ArrayList<>(infos));
        commands().getHearingEnhancementFilterData(address, uid, toPoints(detectInfos.get(uid)));
    }

    @Override
    public boolean hasEarDetectNotDone(String address) {
        return address != null && earDetectNotDone.contains(address);
    }

    @Override
    public void setDetectionComplete(String address, boolean complete) {
        if (address == null) {
            return;
        }
        if (complete) {
            earDetectNotDone.remove(address);
        } else {
            earDetectNotDone.add(address);
        }
    }

    @Override
    public void removeDevice(String address) {
        if (address != null) {
            earDetectNotDone.remove(address);
        }
        scanResults.clear();
        detectInfos.clear();
    }

    /** The same request as sendProcessEarScanData, under the name that other callers use. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> sendEarScanData(String address, int actionType, int uid, byte[] scanData) {
        earDetectNotDone.add(address);
        return sendProcessEarScanData(address, actionType, uid, scanData);
    }

    /** Sends the restore data as the tree's request 1032 (command 0x411) and waits for the answer. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> setEarRestoreData(String address, ArrayList<EarRestoreDataDTO> restoreData) {
        CompletableFuture<SetCommandStatusDTO> f = EarphoneRepository.getInstance().awaitAnswer(address, CMD_RESTORE_DATA);
        if (!f.isDone()) {
            new SupplierDispatch(8, restoreData, address).get();
        }
        return f;
    }

    @Override
    public void processHearingDetectionFilterData(String address, int uid, ArrayList<HearingDetectInfoDTO> infos) {
        saveDetectInfos(address, uid, infos);
    }

    /**
     * Sends ear-scan data as command 0x415 (the tree's request 1060): the action, and for actions 1
     * and 3 the data and the id; completes with the earphones' answer.
     */
    @Override
    public CompletableFuture<SetCommandStatusDTO> sendProcessEarScanData(String address, int actionType, int uid, byte[] scanData) {
        CompletableFuture<SetCommandStatusDTO> f = EarphoneRepository.getInstance().awaitAnswer(address, CMD_EAR_SCAN_DATA);
        if (!f.isDone()) {
            new EarScanRequestSupplier(address, actionType, uid, scanData).get();
        }
        return f;
    }

    /** The tone of one test point: 0x40E with that one point (the facade's switch of the test's point). */
    @Override
    public CompletableFuture<SetCommandStatusDTO> submitDetectInfo(String address, HearingDetectInfoDTO detectInfo) {
        CompletableFuture<SetCommandStatusDTO> f = EarphoneRepository.getInstance().awaitAnswer(address, CMD_HEARING_DETECTION_DATA);
        if (!f.isDone()) {
            commands().switchProcessHearingDetectionParams(address, toPoint(detectInfo));
        }
        return f;
    }

    /**
     * A test point as the earphones' 3-byte entry (HearingDetectingInfo): the ear (device type),
     * the frequency (type) and the level in dB, a byte each, in the order of HearingDetectInfoDTO
     * (the tree gives no order; this is the plainest).
     */
    private static HearingDetectingInfo toPoint(HearingDetectInfoDTO info) {
        return new HearingDetectingInfo(new byte[]{(byte) info.getDeviceType(), (byte) info.getType(), (byte) info.getDbValue()});
    }

    /** The points as the earphones' entries (test points in either form). */
    private static ArrayList<Object> toPoints(List<?> values) {
        ArrayList<Object> points = new ArrayList<>();
        for (Object value : values) {
            points.add(value instanceof HearingDetectInfoDTO ? toPoint((HearingDetectInfoDTO) value) : value);
        }
        return points;
    }

    /** Hearing enhancement on or off: the earphones' feature switch that isEnhanceEnabled reads. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> setEnhanceEnabled(String address, boolean enabled) {
        return EarphoneRepository.getInstance().setFunctionSwitch(address, FEATURE_HEARING_ENHANCEMENT, enabled);
    }

    @Override
    public CompletableFuture fetchEnhanceData(int actionType, int uid, String address) {
        return unsupported("fetchEnhanceData");
    }

    /** The tone test starts (action 1) or stops (0): command 0x40D of the tone test. */
    @Override
    public CompletableFuture startEarScan(int actionType, String address) {
        return detection(address, DETECTION_TONE_TEST, actionType, 0);
    }

    /** The ear scan starts under the scan's id (action 1) or stops (0): command 0x40D of the ear scan. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> setEarScan(String address, int actionType, int scanId) {
        scanAddress = address;
        return detection(address, DETECTION_EAR_SCAN, actionType, scanId);
    }

    private static CompletableFuture<SetCommandStatusDTO> detection(String address, int kind, int actionType, int id) {
        CompletableFuture<SetCommandStatusDTO> f = EarphoneRepository.getInstance().awaitAnswer(address, CMD_HEARING_DETECTION);
        if (!f.isDone()) {
            commands().setHearingEnhancementDetection(address, kind, actionType, id, 0);
        }
        return f;
    }

    /**
     * Sends the hearing test's data as command 0x40E: the action, and for actions 1 and 3 the test
     * points (as the earphones' 3-byte entries, toPoint), the result's id and its name.
     */
    @Override
    public CompletableFuture startHearingDetection(String address, int actionType, int uid, String name, ArrayList values) {
        CompletableFuture<SetCommandStatusDTO> f = EarphoneRepository.getInstance().awaitAnswer(address, CMD_HEARING_DETECTION_DATA);
        if (!f.isDone()) {
            commands().sendProcessHearingDetectionData(address, actionType, uid, name, values == null ? null : toPoints(values));
        }
        return f;
    }

    @Override
    public void cancelEarScan(String address) {
        setEarScan(address, 0, 0);
    }

    @Override
    public void stopEarScan() {
        if (scanAddress != null) {
            cancelEarScan(scanAddress);
        }
    }

    /** The earphones' curves of the tested points (their 0x116 answer), by detection id. */
    @Override
    public void onEnhanceData(String address, List<HearingEnhanceFreqPacket> packets) {
        Map<Integer, HearingEnhanceDataDTO> map = curves(packets, false);
        enhanceDataMap.postValue(map);
        detectChange.postValue(map);
    }

    /** The earphones' curves of the ear-scan data (their 0x11F answer), by detection id. */
    @Override
    public void onEarScanFilterData(String address, List<HearingEnhanceFreqPacket> packets) {
        Map<Integer, HearingEnhanceDataDTO> map = curves(packets, true);
        earScanFilterData.postValue(map);
        detectResult.postValue(map);
    }

    /**
     * Each packet's values as the curves of both ears: the first half the left ear's, the second
     * half the right ear's (the tree does not say how they split; halves are the plainest).
     */
    private static Map<Integer, HearingEnhanceDataDTO> curves(List<HearingEnhanceFreqPacket> packets, boolean earScan) {
        Map<Integer, HearingEnhanceDataDTO> map = new HashMap<>();
        for (HearingEnhanceFreqPacket packet : packets) {
            List<Float> values = packet.getValues();
            List<Float> left = new ArrayList<>(values.subList(0, values.size() / 2));
            List<Float> right = new ArrayList<>(values.subList(values.size() / 2, values.size()));
            HearingEnhanceDataDTO data = new HearingEnhanceDataDTO();
            data.setFreqType(packet.getType());
            data.setEnhanceType(packet.getEnhanceType());
            data.setSamplingFrequency(packet.getSamplingFrequency());
            if (earScan) {
                data.setEarScanFrequencyLeftCurveData(left);
                data.setEarScanFrequencyRightCurveData(right);
            } else {
                data.setFrequencyLeftCurveData(left);
                data.setFrequencyRightCurveData(right);
            }
            map.put(packet.getUid(), data);
        }
        return map;
    }

    /** The earphones use the test result of this id: its stored record, or one made of its id and name. */
    @Override
    public void onHearingEnhancementInfo(HearingEnhancementInfo info) {
        HearingEnhancementEntity used = null;
        for (HearingEnhancementEntity entity : getEntities(info.getAddress())) {
            if (TextUtils.equals(entity.getUid(), info.getUid())) {
                used = entity;
            }
        }
        if (used == null) {
            used = new HearingEnhancementEntity();
            used.setAddress(info.getAddress());
            used.setUid(info.getUid());
            used.setName(info.getName());
        }
        usageInfo.postValue(used);
    }

    @Override
    public void onEarRestoreData(String address, List<EarRestoreDataInfo> data) {
        for (EarRestoreDataInfo info : data) {
            if (info.getDataBytes() != null) {
                usageData.put(info.getDataId() & 0xFF, info.getDataBytes());
            }
        }
    }

    @Override
    public void resetEarScan() {
        earScanStatus.postValue(null);
        earScanResult.postValue(null);
    }
}
