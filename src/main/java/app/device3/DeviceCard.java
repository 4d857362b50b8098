/*
 * Builds a display snapshot of one Bluetooth earphone from a DeviceInfo. The constructor fills
 * every field: name, address, hex product id, colour, bond and connection state, per-part battery
 * and charging, noise-reduction settings from the whitelist config, feature-switch flags and
 * cached box image and capsule video URIs. It uses the static helpers below to resolve colour,
 * connection and in-ear state. After construction only the two URI setters change state through
 * methods, though the public fields can also be written directly.
 */
package app.device3;

import app.melody.DeviceResourceHelper;
import app.melody.task.WhitelistRepository;
import app.bluetooth.BluetoothRepository;

import android.bluetooth.BluetoothAdapter;

import androidx.media3.session.j1_2;

import com.oplus.melody.btsdk.api.data.BatteryInfo;
import com.oplus.melody.btsdk.api.data.CurrentNoiseModeInfo;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.api.data.FeatureSwitchInfo;
import com.oplus.melody.btsdk.api.data.StatusInfo;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class DeviceCard extends ObjectCopier {
    private static final String TAG = "DeviceCardDO";
    private String mAccountKey;
    private String mBoxImageUri;
    public boolean mBoxCharging;
    public String mAddress;
    public boolean mBothInEar;
    private CurrentNoiseModeInfo mCurrentNoiseReductionMode;
    public int mBondStatus;

    public int mBoxBatteryLevel;
    public int mColorId;

    private String mCapsuleVideoUri;
    public boolean mIsConnected;

    public int mLeftBatteryLevel;
    public boolean mSupportWearDetection;
    public boolean mLeftCharging;
    public boolean mIsLeaConnected;
    public boolean mRightCharging;
    public boolean mMultiConnSwitchOpen;
    public int mRightBatteryLevel;
    public String mName;
    /**
     * Defaults to 1 and keeps that value when no whitelist config or no function block is found
     * for the device.
     */
    private int mNoiseReductionUIVersion = 1;
    /**
     * Starts empty, but the whitelist function's list replaces it and may be null, so callers of
     * getNoiseReductionModeList must handle null.
     */
    private List<WhitelistConfigDTO.NoiseReductionMode> mNoiseReductionModeList = new ArrayList();
    public String mProductId;
    private boolean mSupportNoiseReduction;
    private boolean mSupportRelated;
    private boolean mSupportTriangle;
    private int mTriangleCapability;
    private int mTriangleVersion;

    public DeviceCard(DeviceInfo deviceInfo) {
        this.mName = deviceInfo.getDeviceName();
        this.mAddress = deviceInfo.getDeviceAddress();
        this.mProductId = j1_2.colorToHex(deviceInfo.getProductId());
        this.mColorId = getDeviceColor(deviceInfo, this.mAddress);
        this.mBondStatus = deviceInfo.getDeviceBondState();
        this.mIsConnected = isDeviceConnected(deviceInfo);
        this.mIsLeaConnected = isLeaDeviceConnected(deviceInfo);
        this.mBothInEar = isHeadSetEitherInEar(deviceInfo);
        List batteryList = deviceInfo.getBatteryInfo();
        if (LogUtil.isDebugEnabled()) {
            LogUtil.maskAddress(this.mAddress);
            deviceInfo.getBatteryInfoNanos();
            deviceInfo.getConnectedChangedNanos();
            Objects.toString(batteryList);
        }
        // Battery data is read only when the device is connected and its battery timestamp is
        // later than its connection-change timestamp. Otherwise all levels stay 0 and all charging
        // flags stay false.
        if (deviceInfo.isConnected() && deviceInfo.getBatteryInfoNanos() > deviceInfo.getConnectedChangedNanos()
                && batteryList != null) {
            Iterator it = batteryList.iterator();
            while (it.hasNext()) {
                BatteryInfo batteryInfo = (BatteryInfo) it.next();
                // Type 1 feeds the left fields, 2 the right and 3 the box, and other types are
                // ignored. If a type appears twice, the later entry's level overwrites the earlier
                // one.
                int deviceType = batteryInfo.mDeviceType;
                // charging state: 0 clears the flag, 1 sets it, any other value keeps the previous one
                if (deviceType == 1) {
                    this.mLeftBatteryLevel = batteryInfo.mLevel;
                    if (batteryInfo.mCharging == 0) {
                        this.mLeftCharging = false;
                    } else if (batteryInfo.mCharging == 1) {
                        this.mLeftCharging = true;
                    }
                }
                if (deviceType == 2) {
                    this.mRightBatteryLevel = batteryInfo.mLevel;
                    if (batteryInfo.mCharging == 0) {
                        this.mRightCharging = false;
                    } else if (batteryInfo.mCharging == 1) {
                        this.mRightCharging = true;
                    }
                }
                if (deviceType == 3) {
                    this.mBoxBatteryLevel = batteryInfo.mLevel;
                    if (batteryInfo.mCharging == 0) {
                        this.mBoxCharging = false;
                    } else if (batteryInfo.mCharging == 1) {
                        this.mBoxCharging = true;
                    }
                }
            }
        }

        // The lookup uses the raw product id from DeviceInfo, not the hex string stored in
        // mProductId.
        WhitelistConfigDTO whitelistConfig = WhitelistRepository.getInstance().getConfig(deviceInfo.getProductId(), deviceInfo.getDeviceName());
        if (whitelistConfig != null) {
            WhitelistConfigDTO.Function function = whitelistConfig.getFunction();
            if (function != null) {
                this.mNoiseReductionUIVersion = function.getNoiseReductionUIVersion();
                this.mNoiseReductionModeList = function.getNoiseReductionMode();
            }
        }

        List<WhitelistConfigDTO.NoiseReductionMode> list = this.mNoiseReductionModeList;
        // A null or empty list gives false, and a list with one mode gives true.
        this.mSupportNoiseReduction = (list == null || list.size() <= 0) ? false : true;

        this.mCurrentNoiseReductionMode = deviceInfo.getCurrentNoiseModeInfo();
        this.mSupportRelated = deviceInfo.getSupportRelated();
        this.mSupportTriangle = deviceInfo.getSupportTriangle();
        // Both triangle fields take the triangle info's version, and both stay 0 when there is no
        // triangle info.
        if (deviceInfo.getTriangleInfo() != null) {
            this.mTriangleCapability = deviceInfo.getTriangleInfo().getVersion();
            this.mTriangleVersion = deviceInfo.getTriangleInfo().getVersion();
        }

        this.mAccountKey = deviceInfo.getAccountKey();

        List<FeatureSwitchInfo> featureSwitchInfoList = deviceInfo.getFeatureSwitchInfo();
        // A null list is treated as empty and null entries are skipped. Each flag is true only if
        // the last matching entry has status 1, so with two type-17 entries of status 1 then 0 the
        // flag ends false.
        if (featureSwitchInfoList == null) {
            featureSwitchInfoList = Collections.EMPTY_LIST;
        }
        for (FeatureSwitchInfo featureSwitchInfo : featureSwitchInfoList) {
            if (featureSwitchInfo != null) {
                if (featureSwitchInfo.getFeatureType() == 17) {
                    this.mMultiConnSwitchOpen = featureSwitchInfo.getStatus() == 1;
                }
                if (featureSwitchInfo.getFeatureType() == 4) {
                    this.mSupportWearDetection = featureSwitchInfo.getStatus() == 1;
                }
            }
        }

        // These lookups need mColorId after its fallback and the hex mProductId, so they must stay
        // after those assignments.
        this.mBoxImageUri = DeviceResourceHelper.getCachedBoxImage(this.mColorId, this.mAddress, this.mProductId);
        this.mCapsuleVideoUri = DeviceResourceHelper.getCachedCapsuleVideo(this.mColorId, this.mAddress, this.mProductId);
    }

    /**
     * A colour of -1 from DeviceInfo falls back to the stored earphone record for the address. The
     * result is still -1 when no record exists.
     */
    private static int getDeviceColor(DeviceInfo deviceInfo, String str) {
        int colorId = deviceInfo.getColorId();
        if (colorId == -1) {
            EarphoneDTO find = EarphoneRepository2.getInstance().findEarphone(str);
            colorId = find != null ? find.getColorId() : -1;
        }
        return colorId;
    }

    /**
     * Logs a warning and returns false when there is no default adapter or Bluetooth is off.
     * Otherwise it returns true if any of the connect, headset or A2DP states equals 2, or if the
     * profile flag is set.
     */
    public static boolean isDeviceConnected(DeviceInfo deviceInfo) {
        if (BluetoothAdapter.getDefaultAdapter() != null && app.async.BluetoothHelper.isBluetoothEnabled()) {
            if (LogUtil.isDebugEnabled()) {
                deviceInfo.getDeviceConnectState();
                deviceInfo.getDeviceHeadsetConnectState();
                deviceInfo.getDeviceA2dpConnectState();
                deviceInfo.isRenmeZoProfileConnected();
            }
            return deviceInfo.getDeviceConnectState() == 2 || deviceInfo.getDeviceHeadsetConnectState() == 2
                    || deviceInfo.getDeviceA2dpConnectState() == 2 || deviceInfo.isRenmeZoProfileConnected();
        } else {
            LogUtil.warn(TAG, "initHeadsetConnectionState adapter is null! or bluetooth off");
            return false;
        }
    }

    /**
     * Returns true only when both the type-1 and type-2 entries report in-ear. Later entries for
     * the same side overwrite earlier ones, and other types are ignored.
     */
    private static boolean isHeadSetBothInEar(DeviceInfo deviceInfo) {
        List<StatusInfo> statusInfos = deviceInfo.getStatusInfo();
        if (statusInfos == null || statusInfos.isEmpty()) {
            return false;
        }
        boolean left = false;
        boolean right = false;
        for (StatusInfo status : statusInfos) {
            switch (status.getDeviceType()) {
                case 1:
                    left = status.isInEar();
                    break;
                case 2:
                    right = status.isInEar();
                    break;
            }
        }
        return left && right;
    }

    /**
     * Same scan as isHeadSetBothInEar but combined with OR: left in-ear and right out gives true.
     * Its result is what the constructor stores in mBothInEar.
     */
    private static boolean isHeadSetEitherInEar(DeviceInfo deviceInfo) {
        List<StatusInfo> statusInfos = deviceInfo.getStatusInfo();
        if (statusInfos == null || statusInfos.isEmpty()) {
            return false;
        }
        boolean left = false;
        boolean right = false;
        for (StatusInfo status : statusInfos) {
            switch (status.getDeviceType()) {
                case 1:
                    left = status.isInEar();
                    break;
                case 2:
                    right = status.isInEar();
                    break;
            }
        }
        return left || right;
    }

    /**
     * Uses the same adapter and Bluetooth guard as isDeviceConnected. The result is just the
     * profile-connected flag.
     */
    private static boolean isLeaDeviceConnected(DeviceInfo deviceInfo) {
        if (BluetoothAdapter.getDefaultAdapter() == null || !app.async.BluetoothHelper.isBluetoothEnabled()) {
            LogUtil.warn(TAG, "isLeaDeviceConnected adapter is null! or bluetooth off");
            return false;
        } else if (!LogUtil.isDebugEnabled()) {
            return deviceInfo.isRenmeZoProfileConnected();
        } else {
            deviceInfo.isRenmeZoProfileConnected();
            return deviceInfo.isRenmeZoProfileConnected();
        }
    }

    public String getAccountKey() {
        return this.mAccountKey;
    }

    public String getAddress() {
        return this.mAddress;
    }

    public int getBondStatus() {
        return this.mBondStatus;
    }

    public int getBoxBatteryLevel() {
        return this.mBoxBatteryLevel;
    }

    public String getBoxImageUri() {
        return this.mBoxImageUri;
    }

    public int getColorId() {
        return this.mColorId;
    }

    public CurrentNoiseModeInfo getCurrentNoiseReductionMode() {
        return this.mCurrentNoiseReductionMode;
    }

    public String getCapsuleVideoUri() {
        return this.mCapsuleVideoUri;
    }

    public int getLeftBatteryLevel() {
        return this.mLeftBatteryLevel;
    }

    public String getName() {
        return this.mName;
    }

    public List<WhitelistConfigDTO.NoiseReductionMode> getNoiseReductionModeList() {
        return this.mNoiseReductionModeList;
    }

    public int getNoiseReductionUIVersion() {
        return this.mNoiseReductionUIVersion;
    }

    public String getProductId() {
        return this.mProductId;
    }

    public int getRightBatteryLevel() {
        return this.mRightBatteryLevel;
    }

    public boolean isBoxCharging() {
        return this.mBoxCharging;
    }

    public boolean isConnected() {
        return this.mIsConnected;
    }

    public boolean isLeftCharging() {
        return this.mLeftCharging;
    }

    public boolean isRightCharging() {
        return this.mRightCharging;
    }

    public boolean isSupportNoiseReduction() {
        return this.mSupportNoiseReduction;
    }

    /**
     * The two setters let the image and video URIs be replaced after the constructor's cached
     * lookup.
     */
    public void setBoxImageUri(String str) {
        this.mBoxImageUri = str;
    }

    public void setCapsuleVideoUri(String str) {
        this.mCapsuleVideoUri = str;
    }
}
