/*
 * Holds the main process's record of one earphone in mutable fields: its address and product id,
 * several connection states, support flags, a long run of integer settings, lists of capabilities
 * and versions, and the batteries of both buds and the case. Nearly every member is a plain
 * accessor. The battery setters are the exception: each keeps a BatteryStatus object and also
 * writes the level (and, for the data channel, the charging flag) into flat fields beside it.
 * equals treats two instances as the same when their JSON text matches. hashCode uses only the MAC
 * address.
 */
package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.btsdk.api.data.KeyFunctionInfo;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * What the main process knows of one earphone: its links, batteries, versions and the state of its
 * functions. The repository changes a copy and compares it with the stored one; it hands it on as
 * an EarphoneDTO, copied field by field through JSON, so the fields that the DTO has carry its
 * names. The earbuds' batteries over the headset profile are kept both as objects and as the DTO's
 * plain level fields.
 */
public class EarphoneStatus extends ObjectCopier {
    /**
     * Set only by the two-argument constructor and never changed here, so the value hashCode reads
     * stays fixed for the object's life.
     */
    private String macAddress;
    private String productId;
    private String accountKey;
    private String boxSn;
    private boolean initialized;
    private boolean deviceBonded;
    private boolean connectedShown;
    private boolean capabilityReady;
    private boolean initCmdCompleted;
    private boolean versionListReceived;
    private boolean supportBindAccount;
    private boolean supportMelvaLio;
    private boolean supportMultiDeviceConnect;
    private boolean supportSmartBluetooth;
    /** The earphones' data link is SPP (EarphoneDTO.isSupportSpp: versions come on it). */
    private boolean supportSpp;
    /**
     * isConnected reads only this state and compares it with 2. The ACL, headset, A2DP and
     * SPP-over-GATT states below never affect that answer.
     */
    private int connectionState;
    /** The state of the SPP-over-GATT link (event 1048674). */
    private int sppOverGattConnectionState;
    private int aclConnectionState;
    private int headsetConnectionState;
    private int a2dpConnectionState;
    private int a2dpActive;
    private int headsetActive;
    private int leActive;
    private int adaptiveEar;
    private int adaptiveVolume;
    private int aiSummaryType;
    private int aiTranslationAppStatus;
    private int autoVolumeStatus;
    private int bassEngineStatus;
    private int bothEarNoiseReduceMode;
    private int oneEarNoiseReduceMode;
    private int clickToTakePicStatus;
    private int codecType;
    private int eqType;
    private int freeDialogStatus;
    private int freeDialogRecoveryTime;
    private int gameEqualizerStatus;
    private int gameModeMainStatus;
    private int gameModeStatus;
    private int gameSoundStatus;
    private int headsetSoundRecordStatus;
    private int headsetSpatialType;
    private int hearingEnhanceUsageStatus;
    private int hearingOptimizeStatus;
    private int highToneQualityStatus;
    /**
     * Starts at -1, as does the next field, while every other int here starts at 0. A reader can
     * tell "never reported" from index 0 until the setter first runs.
     */
    private int intelligentNoiseReductionModeIndex = -1;
    private int noiseReductionModeIndex = -1;
    private int longPowerModeStatus;
    private int longPressVolume;
    private int micControl;
    private int multiConnectSwitchStatus;
    private int personalNoiseStatus;
    private int rallaNia;
    private int safeRemindStatus;
    private int saveLogStatus;
    private int spatialSoundStatus;
    private int speechPerception;
    private int spineCalibratedStatus;
    private int spineCervicalStatus;
    private int spineExerciseRemindStatus;
    private int spineLiveMonitorStatus;
    private int tapLevelSettingValue;
    private int tapLevelDefaultValue;
    private int vocalEnhanceStatus;
    private int voiceAssistStatus;
    private int voiceCommandStatus;
    private int voiceIncomingCallControlStatus;
    private int wearDetectionStatus;
    private int zenModeStatus;
    /**
     * The list setters store the caller's list itself, not a copy. A caller who changes that list
     * afterwards also changes this status, and the JSON that equals compares.
     */
    private List<Integer> earCapability;
    private List<Integer> codecList;
    private List<Integer> spineCalibrationResult;
    private List<Float> spineRangeDetection;
    private List<EarToneDTO> earTones;
    private List<KeyFunctionInfo> keyFunctionInfoList;
    private List<DeviceVersionDTO> deviceVersionList;
    private List<DeviceVersionDTO> headsetVersionList;
    /**
     * Maps keyed by String, stored as passed like the lists. The shown code never reads a value
     * from them.
     */
    private Map<String, Integer> renmeZoConnectionStateMap;
    private Map<String, Long> renmeZoConnectionTimeMap;
    private EarStatusDTO earStatus;
    private NoiseReductionInfoDTO supportNoiseReductionInfo;
    private NoiseReductionInfoDTO switchNoiseReductionInfo;
    private NoiseReductionInfoDTO switchLeftEarNoiseReductionInfo;
    private NoiseReductionInfoDTO switchRightEarNoiseReductionInfo;
    private Object volumeValueInfo;
    /**
     * All six battery objects start as empty instances, and every battery setter swaps null for a
     * new empty one. So none of these setters can leave a getter returning null.
     */
    private BatteryStatus leftBatteryStatus = new BatteryStatus();
    private BatteryStatus rightBatteryStatus = new BatteryStatus();
    private BatteryStatus boxBatteryStatus = new BatteryStatus();
    private BatteryStatus headsetLeftBatteryStatus = new BatteryStatus();
    private BatteryStatus headsetRightBatteryStatus = new BatteryStatus();
    private BatteryStatus headsetBoxBatteryStatus = new BatteryStatus();
    /**
     * Flat copies of the data-channel battery objects, written only in setBatteryStatus. They are
     * snapshots: calling setBattery on an object returned by getLeftBatteryStatus updates the
     * object but not leftBattery.
     */
    private int leftBattery;
    private int rightBattery;
    private int boxBattery;
    private boolean leftCharging;
    private boolean rightCharging;
    private boolean boxCharging;
    /**
     * Headset-profile levels only. The headset setters copy no charging flag, so charging for
     * these lives only inside the headset BatteryStatus objects.
     */
    private int headsetLeftBattery;
    private int headsetRightBattery;
    private int headsetBoxBattery;

    /** One battery: its level in percent (0 unknown) and whether it charges. */
    public static class BatteryStatus {
        /**
         * Defaults to 0, the level an empty status reports; charging defaults to false.
         */
        private int battery;
        private boolean charging;

        public int getBattery() {
            return battery;
        }

        public void setBattery(int battery) {
            this.battery = battery;
        }

        public boolean isCharging() {
            return charging;
        }

        public void setCharging(boolean charging) {
            this.charging = charging;
        }
    }

    public EarphoneStatus() {
    }

    /**
     * Only the identity is set here. Every other field keeps its default: -1 for the two
     * noise-reduction indexes, empty batteries, and 0, false or null for the rest.
     */
    public EarphoneStatus(String macAddress, String productId) {
        this.macAddress = macAddress;
        this.productId = productId;
    }

    /** Connected while the data channel (state 2) is up. */
    public boolean isConnected() {
        return connectionState == 2;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getProductId() {
        return productId;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public void setBoxSn(String boxSn) {
        this.boxSn = boxSn;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isDeviceBonded() {
        return deviceBonded;
    }

    public void setDeviceBonded(boolean deviceBonded) {
        this.deviceBonded = deviceBonded;
    }

    public boolean isConnectedShown() {
        return connectedShown;
    }

    public void setConnectedShown(boolean connectedShown) {
        this.connectedShown = connectedShown;
    }

    public void setCapabilityReady(boolean capabilityReady) {
        this.capabilityReady = capabilityReady;
    }

    public void setInitCmdCompleted(boolean initCmdCompleted) {
        this.initCmdCompleted = initCmdCompleted;
    }

    public void setSupportSpp(boolean supportSpp) {
        this.supportSpp = supportSpp;
    }

    public void setVersionListReceived(boolean versionListReceived) {
        this.versionListReceived = versionListReceived;
    }

    public void setSupportBindAccount(boolean supportBindAccount) {
        this.supportBindAccount = supportBindAccount;
    }

    public void setSupportMelvaLio(boolean supportMelvaLio) {
        this.supportMelvaLio = supportMelvaLio;
    }

    public void setSupportMultiDeviceConnect(boolean supportMultiDeviceConnect) {
        this.supportMultiDeviceConnect = supportMultiDeviceConnect;
    }

    public void setSupportSmartBluetooth(boolean supportSmartBluetooth) {
        this.supportSmartBluetooth = supportSmartBluetooth;
    }

    public int getSppOverGattConnectionState() {
        return sppOverGattConnectionState;
    }

    public void setSppOverGattConnectionState(int sppOverGattConnectionState) {
        this.sppOverGattConnectionState = sppOverGattConnectionState;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(int connectionState) {
        this.connectionState = connectionState;
    }

    public int getAclConnectionState() {
        return aclConnectionState;
    }

    public void setAclConnectionState(int aclConnectionState) {
        this.aclConnectionState = aclConnectionState;
    }

    public int getHeadsetConnectionState() {
        return headsetConnectionState;
    }

    public void setHeadsetConnectionState(int headsetConnectionState) {
        this.headsetConnectionState = headsetConnectionState;
    }

    public int getA2dpConnectionState() {
        return a2dpConnectionState;
    }

    public void setA2dpConnectionState(int a2dpConnectionState) {
        this.a2dpConnectionState = a2dpConnectionState;
    }

    public void setA2dpActive(int a2dpActive) {
        this.a2dpActive = a2dpActive;
    }

    public void setHeadsetActive(int headsetActive) {
        this.headsetActive = headsetActive;
    }

    public void setLeActive(int leActive) {
        this.leActive = leActive;
    }

    public void setAdaptiveEar(int adaptiveEar) {
        this.adaptiveEar = adaptiveEar;
    }

    public void setAdaptiveVolume(int adaptiveVolume) {
        this.adaptiveVolume = adaptiveVolume;
    }

    public void setAiSummaryType(int aiSummaryType) {
        this.aiSummaryType = aiSummaryType;
    }

    public void setAiTranslationAppStatus(int aiTranslationAppStatus) {
        this.aiTranslationAppStatus = aiTranslationAppStatus;
    }

    public void setAutoVolumeStatus(int autoVolumeStatus) {
        this.autoVolumeStatus = autoVolumeStatus;
    }

    public void setBassEngineStatus(int bassEngineStatus) {
        this.bassEngineStatus = bassEngineStatus;
    }

    public void setBothEarNoiseReduceMode(int bothEarNoiseReduceMode) {
        this.bothEarNoiseReduceMode = bothEarNoiseReduceMode;
    }

    public void setOneEarNoiseReduceMode(int oneEarNoiseReduceMode) {
        this.oneEarNoiseReduceMode = oneEarNoiseReduceMode;
    }

    /**
     * Writes clickToTakePicStatus. The setter's name differs from the field's, so search by the
     * field name when tracing where this value goes.
     */
    public void setClickToTakePhotoStatus(int clickToTakePicStatus) {
        this.clickToTakePicStatus = clickToTakePicStatus;
    }

    public void setCodecType(int codecType) {
        this.codecType = codecType;
    }

    public void setEqType(int eqType) {
        this.eqType = eqType;
    }

    public void setFreeDialogStatus(int freeDialogStatus) {
        this.freeDialogStatus = freeDialogStatus;
    }

    /**
     * Stores into freeDialogRecoveryTime, despite the "Full" in the method name.
     */
    public void setFullDialogRecoveryTime(int freeDialogRecoveryTime) {
        this.freeDialogRecoveryTime = freeDialogRecoveryTime;
    }

    public void setGameEqualizerStatus(int gameEqualizerStatus) {
        this.gameEqualizerStatus = gameEqualizerStatus;
    }

    public void setGameModeMainStatus(int gameModeMainStatus) {
        this.gameModeMainStatus = gameModeMainStatus;
    }

    public void setGameModeStatus(int gameModeStatus) {
        this.gameModeStatus = gameModeStatus;
    }

    public void setGameSoundStatus(int gameSoundStatus) {
        this.gameSoundStatus = gameSoundStatus;
    }

    public void setHeadsetSoundRecordStatus(int headsetSoundRecordStatus) {
        this.headsetSoundRecordStatus = headsetSoundRecordStatus;
    }

    public void setHeadsetSpatialType(int headsetSpatialType) {
        this.headsetSpatialType = headsetSpatialType;
    }

    public void setHearingEnhanceUsageStatus(int hearingEnhanceUsageStatus) {
        this.hearingEnhanceUsageStatus = hearingEnhanceUsageStatus;
    }

    public void setHearingOptimizeStatus(int hearingOptimizeStatus) {
        this.hearingOptimizeStatus = hearingOptimizeStatus;
    }

    /**
     * Stores into highToneQualityStatus; the method and field names do not match.
     */
    public void setHiQualityAudioStatus(int highToneQualityStatus) {
        this.highToneQualityStatus = highToneQualityStatus;
    }

    public void setIntelligentNoiseReductionModeIndex(int intelligentNoiseReductionModeIndex) {
        this.intelligentNoiseReductionModeIndex = intelligentNoiseReductionModeIndex;
    }

    public void setNoiseReductionModeIndex(int noiseReductionModeIndex) {
        this.noiseReductionModeIndex = noiseReductionModeIndex;
    }

    public void setLongPowerModeStatus(int longPowerModeStatus) {
        this.longPowerModeStatus = longPowerModeStatus;
    }

    public void setLongPressVolume(int longPressVolume) {
        this.longPressVolume = longPressVolume;
    }

    public void setMicControl(int micControl) {
        this.micControl = micControl;
    }

    /**
     * Stores into multiConnectSwitchStatus.
     */
    public void setMultiConnectStatus(int multiConnectSwitchStatus) {
        this.multiConnectSwitchStatus = multiConnectSwitchStatus;
    }

    public void setPersonalNoiseStatus(int personalNoiseStatus) {
        this.personalNoiseStatus = personalNoiseStatus;
    }

    public void setRallaNia(int rallaNia) {
        this.rallaNia = rallaNia;
    }

    public void setSafeRemindStatus(int safeRemindStatus) {
        this.safeRemindStatus = safeRemindStatus;
    }

    public void setSaveLogStatus(int saveLogStatus) {
        this.saveLogStatus = saveLogStatus;
    }

    public void setSpatialSoundStatus(int spatialSoundStatus) {
        this.spatialSoundStatus = spatialSoundStatus;
    }

    public void setSpeechPerception(int speechPerception) {
        this.speechPerception = speechPerception;
    }

    /**
     * Stores into spineCalibratedStatus.
     */
    public void setSpineCalibrateState(int spineCalibratedStatus) {
        this.spineCalibratedStatus = spineCalibratedStatus;
    }

    public void setSpineCervicalStatus(int spineCervicalStatus) {
        this.spineCervicalStatus = spineCervicalStatus;
    }

    /**
     * Stores into spineExerciseRemindStatus.
     */
    public void setSpineExerciseStatus(int spineExerciseRemindStatus) {
        this.spineExerciseRemindStatus = spineExerciseRemindStatus;
    }

    public void setSpineLiveMonitorStatus(int spineLiveMonitorStatus) {
        this.spineLiveMonitorStatus = spineLiveMonitorStatus;
    }

    public void setTapLevelSettingValue(int tapLevelSettingValue) {
        this.tapLevelSettingValue = tapLevelSettingValue;
    }

    public void setTapLevelDefaultValue(int tapLevelDefaultValue) {
        this.tapLevelDefaultValue = tapLevelDefaultValue;
    }

    public void setVocalEnhanceStatus(int vocalEnhanceStatus) {
        this.vocalEnhanceStatus = vocalEnhanceStatus;
    }

    public void setVoiceAssistStatus(int voiceAssistStatus) {
        this.voiceAssistStatus = voiceAssistStatus;
    }

    public void setVoiceCommandStatus(int voiceCommandStatus) {
        this.voiceCommandStatus = voiceCommandStatus;
    }

    public void setVoiceIncomingCallControlStatus(int voiceIncomingCallControlStatus) {
        this.voiceIncomingCallControlStatus = voiceIncomingCallControlStatus;
    }

    public void setWearDetectionStatus(int wearDetectionStatus) {
        this.wearDetectionStatus = wearDetectionStatus;
    }

    public void setZenModeStatus(int zenModeStatus) {
        this.zenModeStatus = zenModeStatus;
    }

    /**
     * Stores into earCapability, keeping the passed list by reference.
     */
    public void setCapability(List<Integer> earCapability) {
        this.earCapability = earCapability;
    }

    public void setCodecList(List<Integer> codecList) {
        this.codecList = codecList;
    }

    public void setSpineCalibrationResult(List<Integer> spineCalibrationResult) {
        this.spineCalibrationResult = spineCalibrationResult;
    }

    public void setSpineRangeDetection(List<Float> spineRangeDetection) {
        this.spineRangeDetection = spineRangeDetection;
    }

    public void setEarTones(List<EarToneDTO> earTones) {
        this.earTones = earTones;
    }

    public void setKeyFunctionInfoList(List<KeyFunctionInfo> keyFunctionInfoList) {
        this.keyFunctionInfoList = keyFunctionInfoList;
    }

    public List<DeviceVersionDTO> getDeviceVersionList() {
        return deviceVersionList;
    }

    public void setDeviceVersionList(List<DeviceVersionDTO> deviceVersionList) {
        this.deviceVersionList = deviceVersionList;
    }

    public void setHeadsetVersionList(List<DeviceVersionDTO> headsetVersionList) {
        this.headsetVersionList = headsetVersionList;
    }

    public Map<String, Integer> getRenmeZoConnectionStateMap() {
        return renmeZoConnectionStateMap;
    }

    public void setRenmeZoConnectionStateMap(Map<String, Integer> renmeZoConnectionStateMap) {
        this.renmeZoConnectionStateMap = renmeZoConnectionStateMap;
    }

    public void setRenmeZoConnectionTimeMap(Map<String, Long> renmeZoConnectionTimeMap) {
        this.renmeZoConnectionTimeMap = renmeZoConnectionTimeMap;
    }

    public EarStatusDTO getEarStatus() {
        return earStatus;
    }

    public void setEarStatus(EarStatusDTO earStatus) {
        this.earStatus = earStatus;
    }

    public void setSupportNoiseReductionInfo(NoiseReductionInfoDTO supportNoiseReductionInfo) {
        this.supportNoiseReductionInfo = supportNoiseReductionInfo;
    }

    public void setSwitchNoiseReductionInfo(NoiseReductionInfoDTO switchNoiseReductionInfo) {
        this.switchNoiseReductionInfo = switchNoiseReductionInfo;
    }

    public void setSwitchLeftEarNoiseReductionInfo(NoiseReductionInfoDTO switchLeftEarNoiseReductionInfo) {
        this.switchLeftEarNoiseReductionInfo = switchLeftEarNoiseReductionInfo;
    }

    public void setSwitchRightEarNoiseReductionInfo(NoiseReductionInfoDTO switchRightEarNoiseReductionInfo) {
        this.switchRightEarNoiseReductionInfo = switchRightEarNoiseReductionInfo;
    }

    /**
     * Accepts any object type. Whatever is passed is kept as-is and becomes part of the JSON text
     * that equals compares.
     */
    public void setVolumeValueInfo(Object volumeValueInfo) {
        this.volumeValueInfo = volumeValueInfo;
    }

    /**
     * Returns the live object, not a copy. Changing it here leaves leftBattery and leftCharging as
     * they were.
     */
    public BatteryStatus getLeftBatteryStatus() {
        return leftBatteryStatus;
    }

    public BatteryStatus getRightBatteryStatus() {
        return rightBatteryStatus;
    }

    public BatteryStatus getBoxBatteryStatus() {
        return boxBatteryStatus;
    }

    /** The data channel's (SPP) levels of the buds (1 left, 2 right) and the case (3); the DTO carries them. */
    public void setBatteryStatus(int deviceType, BatteryStatus status) {
        // A null status becomes an empty one, so the slot resets to level 0 and not charging
        // instead of keeping its old reading.
        BatteryStatus s = status == null ? new BatteryStatus() : status;
        // Only 1 and 2 pick a bud; every other value, 3 included, falls to the case. For example,
        // deviceType 3 with level 80 and charging true sets boxBatteryStatus, boxBattery 80 and
        // boxCharging true. deviceType 7 with null resets the case to 0 and false.
        if (deviceType == 1) {
            // The object is stored by reference, and its level and charging flag are copied once
            // into the flat fields. The flat pair stays correct only while updates arrive through
            // this method.
            leftBatteryStatus = s;
            leftBattery = s.getBattery();
            leftCharging = s.isCharging();
        } else if (deviceType == 2) {
            rightBatteryStatus = s;
            rightBattery = s.getBattery();
            rightCharging = s.isCharging();
        } else {
            boxBatteryStatus = s;
            boxBattery = s.getBattery();
            boxCharging = s.isCharging();
        }
    }

    public BatteryStatus getHeadsetLeftBatteryStatus() {
        return headsetLeftBatteryStatus;
    }

    public void setHeadsetLeftBatteryStatus(BatteryStatus status) {
        // Same null rule as setBatteryStatus. Only the level is mirrored into headsetLeftBattery;
        // the charging flag stays inside the object.
        this.headsetLeftBatteryStatus = status == null ? new BatteryStatus() : status;
        this.headsetLeftBattery = this.headsetLeftBatteryStatus.getBattery();
    }

    public BatteryStatus getHeadsetRightBatteryStatus() {
        return headsetRightBatteryStatus;
    }

    public void setHeadsetRightBatteryStatus(BatteryStatus status) {
        // The right bud over the headset profile: same null replacement and level-only copy as the
        // left.
        this.headsetRightBatteryStatus = status == null ? new BatteryStatus() : status;
        this.headsetRightBattery = this.headsetRightBatteryStatus.getBattery();
    }

    public BatteryStatus getHeadsetBoxBatteryStatus() {
        return headsetBoxBatteryStatus;
    }

    public void setHeadsetBoxBatteryStatus(BatteryStatus status) {
        // The case over the headset profile, kept apart from the data channel's boxBatteryStatus
        // so neither link's reading overwrites the other.
        this.headsetBoxBatteryStatus = status == null ? new BatteryStatus() : status;
        this.headsetBoxBattery = this.headsetBoxBatteryStatus.getBattery();
    }

    /** Equal when every field is: the repository tells a change from a copy this way. */
    @Override
    public boolean equals(Object other) {
        // The same instance is equal without serializing anything.
        if (this == other) {
            return true;
        }
        // Fails for null and for unrelated types. A subclass instance passes this check and then
        // goes on to the JSON comparison.
        if (!(other instanceof EarphoneStatus)) {
            return false;
        }
        // Both objects are turned into JSON strings, and the strings are compared. Whatever the
        // serializer writes counts toward the result, including lists and maps held by reference
        // and the flat battery copies. Each call pays for two full serializations.
        return Objects.equals(JsonUtils.toJson(this), JsonUtils.toJson(other));
    }

    @Override
    public int hashCode() {
        // Hashes only the MAC address; a null address gives 0. Since the address has no setter,
        // the hash stays put while the rest of the state changes. Instances that differ in other
        // fields still share a hash, which is allowed because equals decides the rest.
        return Objects.hashCode(macAddress);
    }
}
