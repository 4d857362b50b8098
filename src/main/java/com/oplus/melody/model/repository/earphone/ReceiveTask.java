/*
 * Merges one received report into an earphone's cached status. The caller passes the device info
 * and the EarphoneStatus to update to accept, and the type fixed at construction decides which
 * part gets rewritten. Battery reports replace all three battery entries. Ear status reports keep
 * the earlier value of any part the report leaves out.
 */
package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.api.data.StatusInfo;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * Applies a received report onto an EarphoneStatus (EarphoneRepository.updateEarphone): type 0
 * the battery report (the left, right and case levels of the data channel), type 1 the ear
 * status report (where each bud and the case are, from the DeviceInfo's StatusInfo list).
 */
public final class ReceiveTask implements BiConsumer {
    public final EarphoneRepository repository;
    public final BluetoothReceiveDTO receiveData;
    public final int type;

    public ReceiveTask(EarphoneRepository repository, BluetoothReceiveDTO receiveData, int type) {
        this.repository = repository;
        this.receiveData = receiveData;
        this.type = type;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        DeviceInfo info = (DeviceInfo) obj;
        EarphoneStatus status = (EarphoneStatus) obj2;
        // Any type other than 0 takes the ear status path below, not only type 1.
        if (type == 0) {
            // The array order follows the device types 1 to 3 (left, right, case), so each entry
            // is found at index deviceType - 1.
            EarphoneStatus.BatteryStatus[] batteries = {status.getLeftBatteryStatus(), status.getRightBatteryStatus(), status.getBoxBatteryStatus()};
            for (int deviceType = 1; deviceType <= 3; deviceType++) {
                // The value that copyOf returns is filled and then set back through
                // setBatteryStatus, rather than changing the status's current entry in place.
                EarphoneStatus.BatteryStatus battery = ObjectCopier.copyOf(batteries[deviceType - 1], EarphoneStatus.BatteryStatus.class);
                EarphoneUtils.fillBatteryStatus(battery, deviceType, info.getBatteryInfo());
                status.setBatteryStatus(deviceType, battery);
            }
            LogUtil.d("EarphoneRepository", "refreshBattery " + info.getBatteryInfo() + ", mac: " + LogUtil.maskAddress(info.getDeviceAddress()));
            return;
        }
        List<StatusInfo> list = info.getStatusInfo();
        // A report with no status list leaves the ear status as it was and logs nothing.
        if (list == null) {
            return;
        }
        EarStatusDTO old = status.getEarStatus();
        // With no earlier ear status, every part starts as STATUS_UNKNOWN, and a part the report
        // omits stays that way.
        int left = old != null ? old.getLeftStatus() : EarStatusDTO.STATUS_UNKNOWN;
        int right = old != null ? old.getRightStatus() : EarStatusDTO.STATUS_UNKNOWN;
        int box = old != null ? old.getBoxStatus() : EarStatusDTO.STATUS_UNKNOWN;
        // Device types outside 1 to 3 are ignored, and if a type repeats, its last entry wins. For
        // example, an old status of (1, 1, 0) and a report holding only type 2 with status 0 gives
        // (1, 0, 0).
        for (StatusInfo item : list) {
            if (item.getDeviceType() == 1) {
                left = item.getStatus();
            } else if (item.getDeviceType() == 2) {
                right = item.getStatus();
            } else if (item.getDeviceType() == 3) {
                box = item.getStatus();
            }
        }
        // A new EarStatusDTO is built and set, so the previous object is left untouched.
        EarStatusDTO earStatus = new EarStatusDTO(left, right, box);
        LogUtil.d("EarphoneRepository", "refreshEarStatus " + earStatus + ", mac: " + LogUtil.maskAddress(info.getDeviceAddress()));
        status.setEarStatus(earStatus);
    }
}
