/*
 * Builds an immutable snapshot of one earphone from an EarphoneDTO. The constructor copies
 * identity and version data and derives the connection, auto-OTA and low-battery flags; the
 * getters only return those fields. The battery flag compares readings against a minimum taken
 * from the whitelist config found by product id and name. SPP support decides which battery
 * readings are used.
 */
package app.melody.status;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.DeviceVersionDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

import app.melody.task.WhitelistRepository;

import java.util.Collections;
import java.util.List;

public class EarphoneStatus extends ObjectCopier {
    private final boolean mAutoOTASwitchOn;
    private final boolean mAutoOTASwitchUnknown;
    private final boolean mConnected;
    private final List<DeviceVersionDTO> mDeviceVersionList;
    private final String mEarphoneType;
    private final List<DeviceVersionDTO> mHeadsetVersionList;
    private final boolean mIsSpp;
    private final String mMacAddress;
    private final boolean mOtaBatteryLow;
    private final String mProductId;
    private final boolean mVersionReceived;

    public EarphoneStatus(EarphoneDTO earphoneDTO) {
        int battery;
        boolean batteryLow;
        this.mIsSpp = earphoneDTO.isSupportSpp();
        this.mEarphoneType = earphoneDTO.getProductType();
        this.mVersionReceived = earphoneDTO.isVersionListReceived();
        List<DeviceVersionDTO> deviceVersionList = earphoneDTO.getDeviceVersionList();
        // Null version lists are replaced with the shared immutable empty list, so neither list
        // getter returns null.
        List emptyList = Collections.EMPTY_LIST;
        if (deviceVersionList == null) {
            deviceVersionList = emptyList;
        }
        this.mDeviceVersionList = deviceVersionList;
        List<DeviceVersionDTO> headsetVersionList = earphoneDTO.getHeadsetVersionList();
        this.mHeadsetVersionList = headsetVersionList != null ? headsetVersionList : emptyList;
        this.mProductId = earphoneDTO.getProductId();
        this.mMacAddress = earphoneDTO.getMacAddress();
        // Only connection state 2 counts as connected; any other value gives false.
        this.mConnected = earphoneDTO.getConnectionState() == 2;
        // An auto-OTA value of -1 marks the setting as unknown, kept apart from the on/off result
        // below.
        this.mAutoOTASwitchUnknown = earphoneDTO.getAutoOTASwitch() == -1;
        this.mAutoOTASwitchOn = EarphoneUtils.isAutoOtaSwitchOn(earphoneDTO);
        int minOtaBattery = 30;
        // The lookup goes through the WhitelistRepository singleton each time a status is built.
        WhitelistConfigDTO config = WhitelistRepository.getInstance().findConfig(earphoneDTO.getProductId(), earphoneDTO.getName());
        // A missing config, a missing function block, or a minimum of zero or less keeps the
        // default of 30.
        if (config == null || config.getFunction() == null || config.getFunction().getMinOtaBattery() <= 0) {
            minOtaBattery = 30;
        } else {
            minOtaBattery = config.getFunction().getMinOtaBattery();
        }
        // Single-battery devices check only the left reading: getLeftBattery when SPP is
        // supported, getHeadsetLeftBattery otherwise.
        if (WhitelistUtils.hasSingleBattery(config)) {
            if (this.mIsSpp) {
                battery = earphoneDTO.getLeftBattery();
            } else {
                battery = earphoneDTO.getHeadsetLeftBattery();
            }
            this.mOtaBatteryLow = battery < minOtaBattery;
        } else if (this.mIsSpp) {
            // Otherwise both sides must reach the minimum; with a minimum of 30, left 45 and right
            // 25 count as low, while 30 and 30 do not.
            if (earphoneDTO.getLeftBattery() >= minOtaBattery && earphoneDTO.getRightBattery() >= minOtaBattery) {
                batteryLow = false;
            } else {
                batteryLow = true;
            }
            this.mOtaBatteryLow = batteryLow;
        } else {
            if (earphoneDTO.getHeadsetLeftBattery() >= minOtaBattery && earphoneDTO.getHeadsetRightBattery() >= minOtaBattery) {
                batteryLow = false;
            } else {
                batteryLow = true;
            }
            this.mOtaBatteryLow = batteryLow;
        }
    }

    public List<DeviceVersionDTO> getDeviceVersionList() {
        return this.mDeviceVersionList;
    }

    public String getEarphoneType() {
        return this.mEarphoneType;
    }

    public List<DeviceVersionDTO> getHeadsetVersionList() {
        return this.mHeadsetVersionList;
    }

    public boolean getIsSpp() {
        return this.mIsSpp;
    }

    public String getMacAddress() {
        return this.mMacAddress;
    }

    public String getProductId() {
        return this.mProductId;
    }

    public boolean isAutoOTASwitchUnknown() {
        return this.mAutoOTASwitchUnknown;
    }

    public boolean isConnected() {
        return this.mConnected;
    }

    public boolean isOtaAutoCheckOn() {
        return this.mAutoOTASwitchOn;
    }

    public boolean isOtaBatteryLow() {
        return this.mOtaBatteryLow;
    }

    public boolean isVersionReceived() {
        return this.mVersionReceived;
    }
}
