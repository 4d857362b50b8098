/*
 * Carries the earphone's state as fields read through getters. Only a few fields have setters:
 * address, name, product id, account key, box serial, auto-OTA switch, channel switch, colour,
 * active and the three switch noise infos. For a Parcel, writeToParcel turns the whole object into
 * one JSON string through JsonUtils, and CREATOR turns that string back into a new instance. Every
 * field, nested DTOs and lists included, therefore crosses processes only as far as that JSON
 * holds it. Getters return the held lists, maps and objects themselves, not copies.
 */
package com.oplus.melody.model.repository.earphone;

import android.os.Parcel;
import android.os.Parcelable;

import com.oplus.melody.btsdk.api.data.KeyFunctionInfo;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.JsonUtils;

import java.util.List;
import java.util.Map;

/**
 * One earphone as the repository publishes it: its record (address, name, product, colour), its
 * connection states, batteries and the status of each function as the earphone last reported it
 * (a status of 1 is on). The repository builds it as a copy of its status; it goes to the other
 * processes as JSON in a Parcel.
 */
public class EarphoneDTO extends ObjectCopier implements Parcelable {
    /**
     * Reads back the single string that writeToParcel writes, so the two must change together.
     */
    public static final Parcelable.Creator<EarphoneDTO> CREATOR = new Parcelable.Creator<EarphoneDTO>() {
        @Override
        public EarphoneDTO createFromParcel(Parcel in) {
            EarphoneDTO dto = JsonUtils.fromJson(EarphoneDTO.class, in.readString());
            // When the parse yields null, the reader still gets an object: a new EarphoneDTO with
            // null text, lists and objects, 0 and false states, and -1 in the three fields that
            // start at -1.
            return dto != null ? dto : new EarphoneDTO();
        }

        @Override
        public EarphoneDTO[] newArray(int size) {
            return new EarphoneDTO[size];
        }
    };

    private String macAddress;
    private String name;
    private String productId;
    private String productType;
    private String accountKey;
    /** The charging box's serial number, copied from the earphone status like the other fields. */
    private String boxSn;
    private int aclConnectionState;
    private int adaptiveEar;
    private int adaptiveVolume;
    private int aiSummaryType;
    private int aiTranslationAppStatus;
    /**
     * Starts at -1, not 0, like the two noise reduction mode indexes below, so a new instance does
     * not look as if 0 had been set.
     */
    private int autoOTASwitch = -1;
    private int autoVolumeStatus;
    private int bassEngineStatus;
    private int channelSwitchStatus;
    private int bothEarNoiseReduceMode;
    /**
     * boxBattery, leftBattery and rightBattery sit beside separate headset battery fields; this
     * class keeps the two sets apart and derives neither from the other.
     */
    private int boxBattery;
    private int clickToTakePicStatus;
    private int codecType;
    private int colorId;
    /**
     * Likewise, connectionState, aclConnectionState, headsetConnectionState and
     * sppOverGattConnectionState are independent fields with no link between them here.
     */
    private int connectionState;
    private int curDevice;
    private int devType;
    private int eqType;
    private int freeDialogRecoveryTime;
    private int freeDialogStatus;
    private int gameEqualizerStatus;
    private int gameModeMainStatus;
    private int gameModeStatus;
    private int gameSoundStatus;
    private int headsetBoxBattery;
    private int headsetConnectionState;
    private int headsetLeftBattery;
    private int headsetRightBattery;
    private int headsetSoundRecordStatus;
    private int headsetSpatialType;
    private int hearingEnhanceUsageStatus;
    private int hearingOptimizeStatus;
    private int highToneQualityStatus;
    private int intelligentNoiseReductionModeIndex = -1;
    private int leftBattery;
    private int longPowerModeStatus;
    private int longPressVolume;
    /** The tap sensitivity level set in the earphones and their default one. */
    private int tapLevelSettingValue;
    private int tapLevelDefaultValue;
    private int melvaDorSwitch;
    private int micControl;
    private int multiConnectSwitchStatus;
    private int multiConversationSwitch;
    private int noiseReductionModeIndex = -1;
    private int oneEarNoiseReduceMode;
    private int personalNoiseStatus;
    private int phoneSpatialType;
    private int rallaNia;
    private int rightBattery;
    private int safeRemindStatus;
    private int saveLogStatus;
    private int setCommandStatus;
    private int spatialSoundStatus;
    private int speechPerception;
    private int spineCalibratedStatus;
    private int spineCervicalStatus;
    private int spineExerciseRemindStatus;
    private int spineLiveMonitorStatus;
    private int sppOverGattConnectionState;
    /**
     * The booleans default to false, so a DTO that never received a value reports every support
     * flag and state here as false.
     */
    private boolean supportSmartBluetooth;
    private int voiceAssistStatus;
    private int voiceCommandStatus;
    private int vocalEnhanceStatus;
    private int wearDetectionStatus;
    private boolean supportBindAccount;
    private boolean supportMelvaLio;
    private boolean supportMultiDeviceConnect;
    private boolean active;
    private boolean boxCharging;
    private boolean capabilityReady;
    private boolean deviceBonded;
    private boolean initCmdCompleted;
    private boolean leftCharging;
    private boolean rightCharging;
    private boolean supportSpp;
    /**
     * A plain flag, separate from whether deviceVersionList is null; a reader that needs the
     * versions still has to check the list.
     */
    private boolean versionListReceived;
    /**
     * Lists and the map stay null until filled; readers must check for null before iterating.
     */
    private List<DeviceVersionDTO> deviceVersionList;
    private List<DeviceVersionDTO> headsetVersionList;
    /**
     * A list of boxed Integer, so an element can itself be null, and unboxing it would throw.
     */
    private List<Integer> earCapability;
    /**
     * Holds a Bluetooth SDK type; it reaches other processes only if JsonUtils can turn
     * KeyFunctionInfo into JSON and back.
     */
    private List<KeyFunctionInfo> keyFunctionInfoList;
    private List<Integer> codecList;
    private List<Integer> spineCalibrationResult;
    private List<Float> spineRangeDetection;
    private List<EarToneDTO> earTones;
    /**
     * Keys are text and values are boxed Integer; a missing key gives null from get, not 0.
     */
    private Map<String, Integer> renmeZoConnectionStateMap;
    /**
     * After a Parcel round trip this is a new EarStatusDTO built from JSON, not the sender's
     * instance.
     */
    private EarStatusDTO earStatus;
    /**
     * The supported noise modes have only a getter, while the three switch infos below also have
     * setters.
     */
    private NoiseReductionInfoDTO supportNoiseReductionInfo;
    // Copied from EarphoneStatus by name (ObjectCopier): the noise modes the switch cycles through, both ears and each ear.
    private NoiseReductionInfoDTO switchNoiseReductionInfo;
    private NoiseReductionInfoDTO switchLeftEarNoiseReductionInfo;
    private NoiseReductionInfoDTO switchRightEarNoiseReductionInfo;

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Setters change only this copy; nothing here passes the change back to the repository or to
     * other processes.
     */
    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getName() {
        return name;
    }

    public String getBoxSn() {
        return boxSn;
    }

    public void setBoxSn(String boxSn) {
        this.boxSn = boxSn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public int getAclConnectionState() {
        return aclConnectionState;
    }

    public int getAdaptiveEar() {
        return adaptiveEar;
    }

    public int getAdaptiveVolume() {
        return adaptiveVolume;
    }

    public int getAiSummaryType() {
        return aiSummaryType;
    }

    public int getAiTranslationAppStatus() {
        return aiTranslationAppStatus;
    }

    public int getAutoOTASwitch() {
        return autoOTASwitch;
    }

    public void setAutoOTASwitch(int autoOTASwitch) {
        this.autoOTASwitch = autoOTASwitch;
    }

    public int getAutoVolumeStatus() {
        return autoVolumeStatus;
    }

    public int getBassEngineStatus() {
        return bassEngineStatus;
    }

    public int getBothEarNoiseReduceMode() {
        return bothEarNoiseReduceMode;
    }

    public int getChannelSwitchStatus() {
        return channelSwitchStatus;
    }

    public void setChannelSwitchStatus(int channelSwitchStatus) {
        this.channelSwitchStatus = channelSwitchStatus;
    }

    public int getBoxBattery() {
        return boxBattery;
    }

    public int getClickToTakePicStatus() {
        return clickToTakePicStatus;
    }

    public int getCodecType() {
        return codecType;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public int getCurDevice() {
        return curDevice;
    }

    public int getDevType() {
        return devType;
    }

    public int getEqType() {
        return eqType;
    }

    public int getFreeDialogRecoveryTime() {
        return freeDialogRecoveryTime;
    }

    public int getFreeDialogStatus() {
        return freeDialogStatus;
    }

    public int getGameEqualizerStatus() {
        return gameEqualizerStatus;
    }

    public int getGameModeMainStatus() {
        return gameModeMainStatus;
    }

    public int getGameModeStatus() {
        return gameModeStatus;
    }

    public int getGameSoundStatus() {
        return gameSoundStatus;
    }

    public int getHeadsetBoxBattery() {
        return headsetBoxBattery;
    }

    public int getHeadsetConnectionState() {
        return headsetConnectionState;
    }

    public int getHeadsetLeftBattery() {
        return headsetLeftBattery;
    }

    public int getHeadsetRightBattery() {
        return headsetRightBattery;
    }

    public int getHeadsetSoundRecordStatus() {
        return headsetSoundRecordStatus;
    }

    public int getHeadsetSpatialType() {
        return headsetSpatialType;
    }

    public int getHearingEnhanceUsageStatus() {
        return hearingEnhanceUsageStatus;
    }

    public int getHearingOptimizeStatus() {
        return hearingOptimizeStatus;
    }

    public int getHighToneQualityStatus() {
        return highToneQualityStatus;
    }

    public int getIntelligentNoiseReductionModeIndex() {
        return intelligentNoiseReductionModeIndex;
    }

    public int getLeftBattery() {
        return leftBattery;
    }

    public int getLongPowerModeStatus() {
        return longPowerModeStatus;
    }

    public int getLongPressVolume() {
        return longPressVolume;
    }

    public int getTapLevelSettingValue() {
        return tapLevelSettingValue;
    }

    public int getTapLevelDefaultValue() {
        return tapLevelDefaultValue;
    }

    public int getMelvaDorSwitch() {
        return melvaDorSwitch;
    }

    public int getMicControl() {
        return micControl;
    }

    public int getMultiConnectSwitchStatus() {
        return multiConnectSwitchStatus;
    }

    public int getMultiConversationSwitch() {
        return multiConversationSwitch;
    }

    public int getNoiseReductionModeIndex() {
        return noiseReductionModeIndex;
    }

    public int getOneEarNoiseReduceMode() {
        return oneEarNoiseReduceMode;
    }

    public int getPersonalNoiseStatus() {
        return personalNoiseStatus;
    }

    public int getPhoneSpatialType() {
        return phoneSpatialType;
    }

    public int getRallaNia() {
        return rallaNia;
    }

    public int getRightBattery() {
        return rightBattery;
    }

    public int getSafeRemindStatus() {
        return safeRemindStatus;
    }

    public int getSaveLogStatus() {
        return saveLogStatus;
    }

    public int getSetCommandStatus() {
        return setCommandStatus;
    }

    public int getSpatialSoundStatus() {
        return spatialSoundStatus;
    }

    public int getSpeechPerception() {
        return speechPerception;
    }

    public int getSpineCalibratedStatus() {
        return spineCalibratedStatus;
    }

    public int getSpineCervicalStatus() {
        return spineCervicalStatus;
    }

    public int getSpineExerciseRemindStatus() {
        return spineExerciseRemindStatus;
    }

    public int getSpineLiveMonitorStatus() {
        return spineLiveMonitorStatus;
    }

    public int getSppOverGattConnectionState() {
        return sppOverGattConnectionState;
    }

    public int getVoiceAssistStatus() {
        return voiceAssistStatus;
    }

    public int getVoiceCommandStatus() {
        return voiceCommandStatus;
    }

    /** Vocal enhancement: 1 on. */
    public int getVocalEnhanceStatus() {
        return vocalEnhanceStatus;
    }

    public int getWearDetectionStatus() {
        return wearDetectionStatus;
    }

    public boolean getSupportBindAccount() {
        return supportBindAccount;
    }

    public boolean getSupportMelvaLio() {
        return supportMelvaLio;
    }

    public boolean getSupportMultiDeviceConnect() {
        return supportMultiDeviceConnect;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Like the other setters, this changes only this object; the new value reaches another process
     * only in the next Parcel written from it.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isBoxCharging() {
        return boxCharging;
    }

    /** Whether the earphone offers smart Bluetooth (copied from its status). */
    public boolean getSupportSmartBluetooth() {
        return supportSmartBluetooth;
    }

    public boolean isCapabilityReady() {
        return capabilityReady;
    }

    public boolean isDeviceBonded() {
        return deviceBonded;
    }

    public boolean isInitCmdCompleted() {
        return initCmdCompleted;
    }

    public boolean isLeftCharging() {
        return leftCharging;
    }

    public boolean isRightCharging() {
        return rightCharging;
    }

    public boolean isSupportSpp() {
        return supportSpp;
    }

    public boolean isVersionListReceived() {
        return versionListReceived;
    }

    /**
     * Two separate version lists of DeviceVersionDTO entries; both are returned as held, so
     * changing a returned list changes this DTO.
     */
    public List<DeviceVersionDTO> getDeviceVersionList() {
        return deviceVersionList;
    }

    public List<DeviceVersionDTO> getHeadsetVersionList() {
        return headsetVersionList;
    }

    public List<Integer> getEarCapability() {
        return earCapability;
    }

    public List<KeyFunctionInfo> getKeyFunctionInfoList() {
        return keyFunctionInfoList;
    }

    public List<Integer> getCodecList() {
        return codecList;
    }

    public List<Integer> getSpineCalibrationResult() {
        return spineCalibrationResult;
    }

    public List<Float> getSpineRangeDetection() {
        return spineRangeDetection;
    }

    public List<EarToneDTO> getEarTones() {
        return earTones;
    }

    public Map<String, Integer> getRenmeZoConnectionStateMap() {
        return renmeZoConnectionStateMap;
    }

    public EarStatusDTO getEarStatus() {
        return earStatus;
    }

    public NoiseReductionInfoDTO getSupportNoiseReductionInfo() {
        return supportNoiseReductionInfo;
    }

    public NoiseReductionInfoDTO getSwitchNoiseReductionInfo() {
        return switchNoiseReductionInfo;
    }

    /**
     * Replaces the reference and keeps the caller's object rather than a copy, so later changes to
     * that object show through the getter.
     */
    public void setSwitchNoiseReductionInfo(NoiseReductionInfoDTO switchNoiseReductionInfo) {
        this.switchNoiseReductionInfo = switchNoiseReductionInfo;
    }

    public NoiseReductionInfoDTO getSwitchLeftEarNoiseReductionInfo() {
        return switchLeftEarNoiseReductionInfo;
    }

    public void setSwitchLeftEarNoiseReductionInfo(NoiseReductionInfoDTO switchLeftEarNoiseReductionInfo) {
        this.switchLeftEarNoiseReductionInfo = switchLeftEarNoiseReductionInfo;
    }

    public NoiseReductionInfoDTO getSwitchRightEarNoiseReductionInfo() {
        return switchRightEarNoiseReductionInfo;
    }

    public void setSwitchRightEarNoiseReductionInfo(NoiseReductionInfoDTO switchRightEarNoiseReductionInfo) {
        this.switchRightEarNoiseReductionInfo = switchRightEarNoiseReductionInfo;
    }

    /** The tones, under the name the repository reads them by. */
    public List<EarToneDTO> getEarToneList() {
        // Returns the same list as getEarTones, not a copy, so a change made through either shows
        // in both.
        return earTones;
    }

    @Override
    public int describeContents() {
        // 0 because the Parcel carries only a string, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialises the whole object into one JSON string, the only value written to the Parcel.
        dest.writeString(JsonUtils.toJson(this));
    }
}
