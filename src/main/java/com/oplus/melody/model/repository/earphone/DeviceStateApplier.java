/*
 * Applies one device state change to an EarphoneStatus, with the kind of change fixed by the type
 * given at construction. Most cases read one field from a DeviceInfo and pass it to the matching
 * setter, sometimes logging it first. Type 4 instead takes an Integer connection state and
 * translates it, and the default case does nothing. Boolean activity flags become 1 or 0, and a
 * missing intelligent noise mode becomes -1, before they are stored.
 */
package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.api.data.IntelligentNoiseModeInfo;
import com.oplus.melody.common.util.LogUtil;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;

/**
 * Holds no state besides type, so one instance can serve repeated updates.
 */
public final class DeviceStateApplier implements BiConsumer {
    public final int type;

    public DeviceStateApplier(int type) {
        this.type = type;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        // Types 0 to 13 each have a branch; any other value reaches the empty default.
        switch (this.type) {
            case 0:
                DeviceInfo deviceInfo = (DeviceInfo) obj;
                ((EarphoneStatus) obj2).setSpineRangeDetection(deviceInfo.getSpineRangeDetection());
                return;
            case 1:
                DeviceInfo deviceInfo2 = (DeviceInfo) obj;
                EarphoneStatus earphoneStatus = (EarphoneStatus) obj2;
                int gameMode = deviceInfo2.getGameMode();
                LogUtil.d("EarphoneRepository", "onEarphoneGameModeChange gameMode = " + gameMode);
                earphoneStatus.setGameModeStatus(gameMode);
                return;
            case 2:
                DeviceInfo deviceInfo3 = (DeviceInfo) obj;
                EarphoneStatus earphoneStatus2 = (EarphoneStatus) obj2;
                // Each boolean becomes 1 for true and 0 for false; the isRenmeZoActive flag feeds
                // setLeActive.
                earphoneStatus2.setHeadsetActive(deviceInfo3.isHeadsetActive() ? 1 : 0);
                earphoneStatus2.setA2dpActive(deviceInfo3.isA2dpActive() ? 1 : 0);
                earphoneStatus2.setLeActive(deviceInfo3.isRenmeZoActive() ? 1 : 0);
                return;
            case 3:
                DeviceInfo deviceInfo4 = (DeviceInfo) obj;
                EarphoneStatus earphoneStatus3 = (EarphoneStatus) obj2;
                // Only the device version list is updated here, and the received flag is raised
                // before that list is set; DeviceInfoApplier type 10 also fills the headset list.
                List<DeviceVersionDTO> fromVersionList = DeviceVersionDTO.fromVersionList(deviceInfo4.getVersionInfo());
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.d("EarphoneRepository", "refreshVersion:after convert refreshVersion size:" + fromVersionList.size() + ", " + fromVersionList);
                }
                earphoneStatus3.setVersionListReceived(true);
                earphoneStatus3.setDeviceVersionList(fromVersionList);
                return;
            case 4:
                Integer num = (Integer) obj;
                EarphoneStatus earphoneStatus4 = (EarphoneStatus) obj2;
                // The Integer is unboxed once, before the branches compare it.
                int intValue = num.intValue();
                Pattern pattern3 = EarphoneUtils.PATTERN;
                // Incoming state 2 -> 2, 1 -> 1, 3 -> 4, anything else -> 3.
                int connectionState;
                // The branches are tried in order and the first match wins. Example: 3 gives 4,
                // while 0 or 5 give 3 because only 1, 2 and 3 have their own branches.
                if (intValue == 2) {
                    connectionState = 2;
                } else if (intValue == 1) {
                    connectionState = 1;
                } else if (intValue == 3) {
                    connectionState = 4;
                } else {
                    connectionState = 3;
                }
                earphoneStatus4.setHeadsetConnectionState(connectionState);
                return;
            case 5:
                DeviceInfo deviceInfo5 = (DeviceInfo) obj;
                EarphoneStatus earphoneStatus5 = (EarphoneStatus) obj2;
                // Serial, address and name appear only masked in the log, while the box serial is
                // stored unmasked.
                LogUtil.d("EarphoneRepository", "EVENT_ID_BT_SN_INFO, boxSn: " + LogUtil.maskSn(deviceInfo5.getBoxSn()) + ", addr: " + LogUtil.maskAddress(deviceInfo5.getDeviceAddress()) + ", name: " + LogUtil.maskName(deviceInfo5.getDeviceName()));
                earphoneStatus5.setBoxSn(deviceInfo5.getBoxSn());
                return;
            case 6:
                DeviceInfo deviceInfo6 = (DeviceInfo) obj;
                ((EarphoneStatus) obj2).setCodecType(deviceInfo6.getCodecType());
                return;
            case 7:
                DeviceInfo deviceInfo7 = (DeviceInfo) obj;
                ((EarphoneStatus) obj2).setFullDialogRecoveryTime(deviceInfo7.getFullDialogRecoveryTime());
                return;
            case 8:
                DeviceInfo deviceInfo8 = (DeviceInfo) obj;
                ((EarphoneStatus) obj2).setHeadsetSpatialType(deviceInfo8.getHeadsetSpatialType());
                return;
            case 9:
                DeviceInfo deviceInfo9 = (DeviceInfo) obj;
                ((EarphoneStatus) obj2).setSpineCalibrateState(deviceInfo9.getSpineCalibrationState());
                return;
            case 10:
                DeviceInfo deviceInfo10 = (DeviceInfo) obj;
                EarphoneStatus earphoneStatus6 = (EarphoneStatus) obj2;
                IntelligentNoiseModeInfo intelligentNoiseModeInfo = deviceInfo10.getIntelligentNoiseModeInfo();
                Pattern pattern4 = EarphoneUtils.PATTERN;
                // Without noise mode info the index becomes -1; otherwise the device's current
                // mode index is stored.
                earphoneStatus6.setIntelligentNoiseReductionModeIndex(intelligentNoiseModeInfo != null ? intelligentNoiseModeInfo.getCurrentNoiseReductionModeIndex() : -1);
                return;
            case 11:
                DeviceInfo deviceInfo11 = (DeviceInfo) obj;
                ((EarphoneStatus) obj2).setSpineCalibrationResult(deviceInfo11.getSpineCalibrationResult());
                return;
            case 12:
                DeviceInfo deviceInfo12 = (DeviceInfo) obj;
                EarphoneStatus earphoneStatus7 = (EarphoneStatus) obj2;
                boolean supportSmartBluetooth = deviceInfo12.getSupportSmartBluetooth();
                LogUtil.d("EarphoneRepository", "onEarphoneSupportSmartBluetooth isSupportSmartBluetooth = " + supportSmartBluetooth);
                earphoneStatus7.setSupportSmartBluetooth(supportSmartBluetooth);
                return;
            case 13:
                DeviceInfo deviceInfo13 = (DeviceInfo) obj;
                EarphoneStatus earphoneStatus8 = (EarphoneStatus) obj2;
                boolean isSupportBindAccount = deviceInfo13.isSupportBindAccount();
                LogUtil.d("EarphoneRepository", "onEarphoneSupportBindAccountChange isSupportBindAccount = " + isSupportBindAccount);
                earphoneStatus8.setSupportBindAccount(isSupportBindAccount);
                return;
            // Neither argument is cast in this branch, so input of any type passes through without
            // effect.
            default:
                // Completion callback with the device list and error; nothing is applied.
                return;
        }
    }
}
