/*
 * Holds the state of one pair of earphones as plain fields behind getters and setters, most of
 * which only store the value. A few setters do more: setDeviceConnectState and setBatteryInfo
 * stamp the elapsed-realtime clock, and the address-taking setDeviceRenmeZoConnectState records
 * each LE audio member's state and wall-clock time in two concurrent maps beside the group state.
 * To cross a Parcel, writeToParcel writes the BluetoothDevice and then the whole object as one
 * JSON string. The Parcel constructor reads them back in that same order, parses the JSON into a
 * second instance and copies its fields into the new one by reflection.
 */
package com.oplus.melody.btsdk.api.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.oplus.melody.btsdk.protocol.commands.history.ConnectDevice;
import com.oplus.melody.common.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.file.sections.DeviceOtaInfo;

/**
 * What the Bluetooth side knows of one pair of earphones: the device, its connection state on each
 * profile (ACL, headset, A2DP, LE audio, binaural record; 0 disconnected, 1 connecting, 2 connected,
 * 3 disconnecting, 5 failed), its bond state, and all that the earphones report over the data
 * channel (batteries, wear state, versions, capabilities, noise reduction, equaliser, switches...).
 * One instance per address, kept by DeviceInfoManager and handed to the app in BluetoothReceiveData.
 * It travels in a Parcel as the device and its values as JSON.
 */
public class DeviceInfo implements Parcelable {
    /**
     * Only STATE_CONNECTED is tested here, by isConnected and isRenmeZoProfileConnected; the other
     * states named in the class comment are stored as plain ints with no constant.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 2;

    /**
     * Marked transient so copyValues passes it over; it crosses a Parcel as its own Parcelable,
     * written ahead of the JSON, and is set straight from that.
     */
    private transient BluetoothDevice device;
    /**
     * The overall connection state, kept apart from the per-profile states below; only its setter
     * records the time of a change.
     */
    private int deviceConnectState;
    private int deviceAclConnectState;
    private int deviceHeadsetConnectState;
    private int deviceA2dpConnectState;
    /**
     * The LE audio state of the group as a whole, written by both setDeviceRenmeZoConnectState
     * overloads; the member overload overwrites it with whichever member changed last.
     */
    private int deviceRenmeZoConnectState;
    /** The error of the last failed connection (1 bond lost, 2 A2DP, 3 headset, 5 LE audio). */
    private int deviceErrorState;
    /** LE audio: each member address of the group to its connection state and the time it changed. */
    private Map<String, Integer> deviceRenmeZoConnectStateMap = new ConcurrentHashMap<>();
    /**
     * Filled in step with the state map, one entry per member address, but in wall-clock
     * milliseconds from System.currentTimeMillis, unlike batteryInfoNanos and
     * connectedChangedNanos, which use the elapsed-realtime clock.
     */
    private Map<String, Long> renmeZoConnectionTimeMap = new ConcurrentHashMap<>();
    /**
     * Null until setBatteryInfo is first called; that setter stores its own copy of the list, so
     * later changes to the caller's list do not show here.
     */
    private List<BatteryInfo> batteryInfo;
    /** When the batteries and the connection state last changed (elapsed realtime, ns). */
    private long batteryInfoNanos;
    /**
     * Stays 0 until setDeviceConnectState first sees a state different from the current one.
     */
    private long connectedChangedNanos;
    /**
     * Taken from the device at construction; setDeviceAddress can later change it without touching
     * device.
     */
    private String deviceAddress;
    private String deviceName;
    private String type;
    private String accountKey;
    private String boxSn;
    private int productId;
    /**
     * -1 until setColorId is called, where most other ints start at 0.
     */
    private int colorId = -1;
    private int productType;
    private int upgradeMTU;
    /**
     * 10 is BluetoothDevice.BOND_NONE, so a new instance counts as not bonded until
     * setDeviceBondState says otherwise.
     */
    private int deviceBondState = 10;
    private int sppOverGattConnectionState;
    private int deviceBinauralRecordConnectState;
    private int aITranslationAppStatus;
    private int aISummaryType;
    private int tapLevelSettingValue;
    private int tapLevelDefaultValue;
    private int codecType;
    private int fullDialogRecoveryTime;
    private int headsetSpatialType;
    private int gameMode;
    private int spineCalibrationState;
    private int zenModeSwitchStatus;
    private int volumeValueInfo;
    /**
     * Boxed Integer, so these two can be null, meaning no value has been set, where the int fields
     * above read 0 by default.
     */
    private Integer cervicalSpineRemindTime;
    private Integer spineFatigueTime;
    private boolean leBrSwitch;
    private boolean initCmdCompleted;
    private boolean supportSpp;
    private boolean headsetActive;
    private boolean a2dpActive;
    private boolean renmeZoActive;
    private boolean supportBindAccount;
    private boolean supportSmartBluetooth;
    private boolean supportMelvaLio;
    private boolean supportMultiDeviceConnect;
    private boolean supportRelated;
    private boolean supportTriangle;
    /**
     * These lists and the info objects below are null until set, and their setters store the
     * reference they are given rather than a copy, unlike setBatteryInfo.
     */
    private List<StatusInfo> statusInfo;
    private List<VersionInfo> versionInfo;
    private List<Integer> capability;
    private List<Integer> codecList;
    private List<Integer> spineCalibrationResult;
    private List<Float> spineRangeDetection;
    private List<KeyFunctionInfo> keyFunctionInfo;
    private List<EarTone> earTone;
    private List<EqInfo> eqInfoList;
    private List<FeatureSwitchInfo> featureSwitchInfo;
    private List<SpineHistoryDataInfo> spineHistoryDatas;
    private List<ConnectDevice> connectDeviceList;
    private List<DeviceOtaInfo> upgradeInfo;
    private NoiseReductionInfo noiseReductionInfo;
    private NoiseReductionInfo switchNoiseReductionInfo;
    private NoiseReductionInfo switchLeftEarNoiseReductionInfo;
    private NoiseReductionInfo switchRightEarNoiseReductionInfo;
    private EqualizerModeInfo equalizerModeInfo;
    private IntelligentNoiseModeInfo intelligentNoiseModeInfo;
    private CurrentNoiseModeInfo currentNoiseModeInfo;
    private TriangleInfo triangleInfo;
    private BassEngineInfo bassEngineValue;
    private GameSoundInfo gameSoundInfo;
    private UserInteractionEventInfo userInteractionEventInfo;

    /**
     * Leaves device, address and name null; the field defaults still apply (colorId -1, bond state
     * 10, empty concurrent maps).
     */
    public DeviceInfo() {
    }

    /**
     * Stores the device and reads its address and name once; a null device leaves both null, and
     * nothing here keeps them in step with the device afterwards.
     */
    public DeviceInfo(BluetoothDevice device) {
        this.device = device;
        if (device != null) {
            this.deviceAddress = device.getAddress();
            // On recent Android versions getName throws SecurityException when the app lacks the
            // Bluetooth connect permission; the name is then left null instead of failing the
            // constructor.
            try {
                this.deviceName = device.getName();
            } catch (SecurityException e) {
                this.deviceName = null;
            }
        }
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getDeviceConnectState() {
        return deviceConnectState;
    }

    /**
     * Stamps connectedChangedNanos only on a real change: going from 0 to 2 records the time,
     * while setting 2 again while already 2 keeps the old stamp, so the stamp marks when the
     * current state began.
     */
    public void setDeviceConnectState(int state) {
        if (state != deviceConnectState) {
            connectedChangedNanos = SystemClock.elapsedRealtimeNanos();
        }
        this.deviceConnectState = state;
    }

    /**
     * True for state 2 only; connecting (1) and disconnecting (3) both count as not connected.
     */
    public boolean isConnected() {
        return deviceConnectState == STATE_CONNECTED;
    }

    public long getConnectedChangedNanos() {
        return connectedChangedNanos;
    }

    public int getDeviceAclConnectState() {
        return deviceAclConnectState;
    }

    /**
     * Unlike setDeviceConnectState, this and the other per-profile setters store the state without
     * recording a time.
     */
    public void setDeviceAclConnectState(int state) {
        this.deviceAclConnectState = state;
    }

    public int getDeviceHeadsetConnectState() {
        return deviceHeadsetConnectState;
    }

    public void setDeviceHeadsetConnectState(int state) {
        this.deviceHeadsetConnectState = state;
    }

    public int getDeviceA2dpConnectState() {
        return deviceA2dpConnectState;
    }

    public void setDeviceA2dpConnectState(int state) {
        this.deviceA2dpConnectState = state;
    }

    public int getDeviceRenmeZoConnectState() {
        return deviceRenmeZoConnectState;
    }

    /** The LE audio state of the whole group. */
    public void setDeviceRenmeZoConnectState(int state) {
        this.deviceRenmeZoConnectState = state;
    }

    /** The LE audio state of one member of the group; the group's state follows the last change. */
    public void setDeviceRenmeZoConnectState(String address, int state) {
        // ConcurrentHashMap rejects null keys, hence the check; with a null address only the group
        // state changes and no time is recorded.
        if (address != null) {
            deviceRenmeZoConnectStateMap.put(address, state);
            renmeZoConnectionTimeMap.put(address, System.currentTimeMillis());
        }
        this.deviceRenmeZoConnectState = state;
    }

    /**
     * Returns the live map rather than a copy; entries are added and overwritten here but never
     * removed.
     */
    public Map<String, Integer> getDeviceRenmeZoConnectStateMap() {
        return deviceRenmeZoConnectStateMap;
    }

    public Map<String, Long> getRenmeZoConnectionTimeMap() {
        return renmeZoConnectionTimeMap;
    }

    /** True when the group or one of its members is connected over LE audio. */
    public boolean isRenmeZoProfileConnected() {
        return deviceRenmeZoConnectState == STATE_CONNECTED || deviceRenmeZoConnectStateMap.containsValue(STATE_CONNECTED);
    }

    public int getDeviceErrorState() {
        return deviceErrorState;
    }

    /**
     * Writes the field that getDeviceErrorState reads, despite the different name.
     */
    public void setConnectErrorState(int state) {
        this.deviceErrorState = state;
    }

    public List<BatteryInfo> getBatteryInfo() {
        return batteryInfo;
    }

    /**
     * Copies the list, or keeps null, and stamps batteryInfoNanos on every call, including with a
     * null list or with the same levels as before.
     */
    public void setBatteryInfo(List<BatteryInfo> list) {
        this.batteryInfo = list == null ? null : new ArrayList<>(list);
        this.batteryInfoNanos = SystemClock.elapsedRealtimeNanos();
    }

    /**
     * 0 until setBatteryInfo is first called; being elapsed-realtime nanoseconds like
     * connectedChangedNanos, the two can be compared to tell which was set later.
     */
    public long getBatteryInfoNanos() {
        return batteryInfoNanos;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String value) {
        this.deviceAddress = value;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String value) {
        this.deviceName = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(String value) {
        this.accountKey = value;
    }

    public String getBoxSn() {
        return boxSn;
    }

    public void setBoxSn(String value) {
        this.boxSn = value;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int value) {
        this.productId = value;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int value) {
        this.colorId = value;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int value) {
        this.productType = value;
    }

    public int getUpgradeMTU() {
        return upgradeMTU;
    }

    public void setUpgradeMTU(int value) {
        this.upgradeMTU = value;
    }

    public int getDeviceBondState() {
        return deviceBondState;
    }

    public void setDeviceBondState(int value) {
        this.deviceBondState = value;
    }

    public int getSppOverGattConnectionState() {
        return sppOverGattConnectionState;
    }

    public void setSppOverGattConnectionState(int value) {
        this.sppOverGattConnectionState = value;
    }

    public int getDeviceBinauralRecordConnectState() {
        return deviceBinauralRecordConnectState;
    }

    public void setDeviceBinauralRecordConnectState(int value) {
        this.deviceBinauralRecordConnectState = value;
    }

    public int getAITranslationAppStatus() {
        return aITranslationAppStatus;
    }

    public void setAITranslationAppStatus(int value) {
        this.aITranslationAppStatus = value;
    }

    public int getAISummaryType() {
        return aISummaryType;
    }

    public void setAISummaryType(int value) {
        this.aISummaryType = value;
    }

    public int getTapLevelSettingValue() {
        return tapLevelSettingValue;
    }

    public void setTapLevelSettingValue(int value) {
        this.tapLevelSettingValue = value;
    }

    public int getTapLevelDefaultValue() {
        return tapLevelDefaultValue;
    }

    public void setTapLevelDefaultValue(int value) {
        this.tapLevelDefaultValue = value;
    }

    public int getCodecType() {
        return codecType;
    }

    public void setCodecType(int value) {
        this.codecType = value;
    }

    public int getFullDialogRecoveryTime() {
        return fullDialogRecoveryTime;
    }

    public void setFullDialogRecoveryTime(int value) {
        this.fullDialogRecoveryTime = value;
    }

    public int getHeadsetSpatialType() {
        return headsetSpatialType;
    }

    public void setHeadsetSpatialType(int value) {
        this.headsetSpatialType = value;
    }

    public int getGameMode() {
        return gameMode;
    }

    public void setGameMode(int value) {
        this.gameMode = value;
    }

    public int getSpineCalibrationState() {
        return spineCalibrationState;
    }

    public void setSpineCalibrationState(int value) {
        this.spineCalibrationState = value;
    }

    public int getZenModeSwitchStatus() {
        return zenModeSwitchStatus;
    }

    public void setZenModeSwitchStatus(int value) {
        this.zenModeSwitchStatus = value;
    }

    public int getVolumeValueInfo() {
        return volumeValueInfo;
    }

    public void setVolumeValueInfo(int value) {
        this.volumeValueInfo = value;
    }

    public Integer getCervicalSpineRemindTime() {
        return cervicalSpineRemindTime;
    }

    public void setCervicalSpineRemindTime(Integer value) {
        this.cervicalSpineRemindTime = value;
    }

    public Integer getSpineFatigueTime() {
        return spineFatigueTime;
    }

    public void setSpineFatigueTime(Integer value) {
        this.spineFatigueTime = value;
    }

    public boolean isLeBrSwitch() {
        return leBrSwitch;
    }

    public void setLeBrSwitch(boolean value) {
        this.leBrSwitch = value;
    }

    public boolean isInitCmdCompleted() {
        return initCmdCompleted;
    }

    public void setInitCmdCompleted(boolean value) {
        this.initCmdCompleted = value;
    }

    public boolean isSupportSpp() {
        return supportSpp;
    }

    public void setSupportSpp(boolean value) {
        this.supportSpp = value;
    }

    public boolean isHeadsetActive() {
        return headsetActive;
    }

    public void setHeadsetActive(boolean value) {
        this.headsetActive = value;
    }

    public boolean isA2dpActive() {
        return a2dpActive;
    }

    public void setA2dpActive(boolean value) {
        this.a2dpActive = value;
    }

    public boolean isRenmeZoActive() {
        return renmeZoActive;
    }

    public void setRenmeZoActive(boolean value) {
        this.renmeZoActive = value;
    }

    public boolean isSupportBindAccount() {
        return supportBindAccount;
    }

    public void setSupportBindAccount(boolean value) {
        this.supportBindAccount = value;
    }

    public boolean getSupportSmartBluetooth() {
        return supportSmartBluetooth;
    }

    public void setSupportSmartBluetooth(boolean value) {
        this.supportSmartBluetooth = value;
    }

    public boolean getSupportMelvaLio() {
        return supportMelvaLio;
    }

    public void setSupportMelvaLio(boolean value) {
        this.supportMelvaLio = value;
    }

    public boolean getSupportMultiDeviceConnect() {
        return supportMultiDeviceConnect;
    }

    public void setSupportMultiDeviceConnect(boolean value) {
        this.supportMultiDeviceConnect = value;
    }

    public boolean getSupportRelated() {
        return supportRelated;
    }

    public void setSupportRelated(boolean value) {
        this.supportRelated = value;
    }

    public boolean getSupportTriangle() {
        return supportTriangle;
    }

    public void setSupportTriangle(boolean value) {
        this.supportTriangle = value;
    }

    public List<StatusInfo> getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(List<StatusInfo> value) {
        this.statusInfo = value;
    }

    public List<VersionInfo> getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(List<VersionInfo> value) {
        this.versionInfo = value;
    }

    public List<Integer> getCapability() {
        return capability;
    }

    public void setCapability(List<Integer> value) {
        this.capability = value;
    }

    public List<Integer> getCodecList() {
        return codecList;
    }

    public void setCodecList(List<Integer> value) {
        this.codecList = value;
    }

    public List<Integer> getSpineCalibrationResult() {
        return spineCalibrationResult;
    }

    public void setSpineCalibrationResult(List<Integer> value) {
        this.spineCalibrationResult = value;
    }

    public List<Float> getSpineRangeDetection() {
        return spineRangeDetection;
    }

    public void setSpineRangeDetection(List<Float> value) {
        this.spineRangeDetection = value;
    }

    public List<KeyFunctionInfo> getKeyFunctionInfo() {
        return keyFunctionInfo;
    }

    public void setKeyFunctionInfo(List<KeyFunctionInfo> value) {
        this.keyFunctionInfo = value;
    }

    public List<EarTone> getEarTone() {
        return earTone;
    }

    public void setEarTone(List<EarTone> value) {
        this.earTone = value;
    }

    public List<EqInfo> getEqInfoList() {
        return eqInfoList;
    }

    public void setEqInfoList(List<EqInfo> value) {
        this.eqInfoList = value;
    }

    public List<FeatureSwitchInfo> getFeatureSwitchInfo() {
        return featureSwitchInfo;
    }

    public void setFeatureSwitchInfo(List<FeatureSwitchInfo> value) {
        this.featureSwitchInfo = value;
    }

    public List<SpineHistoryDataInfo> getSpineHistoryDatas() {
        return spineHistoryDatas;
    }

    public void setSpineHistoryDatas(List<SpineHistoryDataInfo> value) {
        this.spineHistoryDatas = value;
    }

    public List<ConnectDevice> getConnectDeviceList() {
        return connectDeviceList;
    }

    public void setConnectDeviceList(List<ConnectDevice> value) {
        this.connectDeviceList = value;
    }

    public List<DeviceOtaInfo> getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(List<DeviceOtaInfo> value) {
        this.upgradeInfo = value;
    }

    public NoiseReductionInfo getNoiseReductionInfo() {
        return noiseReductionInfo;
    }

    public void setNoiseReductionInfo(NoiseReductionInfo value) {
        this.noiseReductionInfo = value;
    }

    public NoiseReductionInfo getSwitchNoiseReductionInfo() {
        return switchNoiseReductionInfo;
    }

    public void setSwitchNoiseReductionInfo(NoiseReductionInfo value) {
        this.switchNoiseReductionInfo = value;
    }

    public NoiseReductionInfo getSwitchLeftEarNoiseReductionInfo() {
        return switchLeftEarNoiseReductionInfo;
    }

    public void setSwitchLeftEarNoiseReductionInfo(NoiseReductionInfo value) {
        this.switchLeftEarNoiseReductionInfo = value;
    }

    public NoiseReductionInfo getSwitchRightEarNoiseReductionInfo() {
        return switchRightEarNoiseReductionInfo;
    }

    public void setSwitchRightEarNoiseReductionInfo(NoiseReductionInfo value) {
        this.switchRightEarNoiseReductionInfo = value;
    }

    public EqualizerModeInfo getEqualizerModeInfo() {
        return equalizerModeInfo;
    }

    public void setEqualizerModeInfo(EqualizerModeInfo value) {
        this.equalizerModeInfo = value;
    }

    public IntelligentNoiseModeInfo getIntelligentNoiseModeInfo() {
        return intelligentNoiseModeInfo;
    }

    public void setIntelligentNoiseModeInfo(IntelligentNoiseModeInfo value) {
        this.intelligentNoiseModeInfo = value;
    }

    public CurrentNoiseModeInfo getCurrentNoiseModeInfo() {
        return currentNoiseModeInfo;
    }

    public void setCurrentNoiseModeInfo(CurrentNoiseModeInfo value) {
        this.currentNoiseModeInfo = value;
    }

    public TriangleInfo getTriangleInfo() {
        return triangleInfo;
    }

    public void setTriangleInfo(TriangleInfo value) {
        this.triangleInfo = value;
    }

    public BassEngineInfo getBassEngineValue() {
        return bassEngineValue;
    }

    public void setBassEngineValue(BassEngineInfo value) {
        this.bassEngineValue = value;
    }

    public GameSoundInfo getGameSoundInfo() {
        return gameSoundInfo;
    }

    public void setGameSoundInfo(GameSoundInfo value) {
        this.gameSoundInfo = value;
    }

    public UserInteractionEventInfo getUserInteractionEventInfo() {
        return userInteractionEventInfo;
    }

    public void setUserInteractionEventInfo(UserInteractionEventInfo value) {
        this.userInteractionEventInfo = value;
    }

    /**
     * Rebuilds an instance from writeToParcel's output: the device first, then the JSON string, in
     * the same order they were written.
     */
    protected DeviceInfo(Parcel in) {
        // A null device written by writeToParcel reads back as null here.
        BluetoothDevice parcelDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        // If the JSON parses to null, no values are copied and this instance keeps its field
        // defaults, with only device taken from the Parcel.
        DeviceInfo values = JsonUtils.fromJson(DeviceInfo.class, in.readString());
        if (values != null) {
            copyValues(values, this);
        }
        // Assigned on its own because device is transient and so is not among the fields
        // copyValues carries over.
        this.device = parcelDevice;
    }

    /** The values of one DeviceInfo (read from the JSON) into another, field by field. */
    private static void copyValues(DeviceInfo from, DeviceInfo to) {
        for (java.lang.reflect.Field field : DeviceInfo.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (java.lang.reflect.Modifier.isStatic(modifiers) || java.lang.reflect.Modifier.isTransient(modifiers)) {
                continue;
            }
            try {
                // field.get boxes primitives and field.set unboxes them, so int, long and boolean
                // fields all copy through this one call.
                field.set(to, field.get(from));
            } catch (IllegalAccessException e) {
                // IllegalAccessException is checked; wrapping it in the unchecked
                // IllegalStateException lets the Parcel constructor run without declaring it.
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The device goes first as a Parcelable and the JSON of the other values second; the
        // Parcel constructor reads them back in this order.
        out.writeParcelable(device, flags);
        out.writeString(JsonUtils.toJson(this));
    }

    @Override
    public int describeContents() {
        // 0: the contents hold no file descriptors.
        return 0;
    }

    /**
     * Parcel.readParcelable, as in BluetoothReceiveData, rebuilds a DeviceInfo through this; each
     * call runs the Parcel constructor, so JSON parsing and the reflective copy happen once per
     * instance read.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    @Override
    public String toString() {
        // Prints the connection and bond states and the batteries, with the product id in hex
        // (4660 prints as 0x1234); address, account key and the other values are left out.
        return "DeviceInfo{name=" + deviceName + ", productId=0x" + Integer.toHexString(productId) + ", colorId=" + colorId
                + ", connect=" + deviceConnectState + ", acl=" + deviceAclConnectState + ", headset=" + deviceHeadsetConnectState
                + ", a2dp=" + deviceA2dpConnectState + ", le=" + deviceRenmeZoConnectState + ", bond=" + deviceBondState
                + ", battery=" + batteryInfo + "}";
    }
}
