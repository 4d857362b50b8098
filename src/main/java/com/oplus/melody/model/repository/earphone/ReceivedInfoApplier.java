/*
 * BiConsumer that applies received Bluetooth data to an EarphoneStatus, with the step chosen by
 * type. Type 0 applies each feature-switch entry, type 1 stores the current noise-reduction mode
 * index and schedules a follow-up refresh, and any other value updates box, left and right battery
 * status. It holds the repository and the received BluetoothReceiveDTO, while the caller passes
 * the DeviceInfo and the status.
 */
package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.btsdk.api.data.CurrentNoiseModeInfo;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;

import app.async.ThreadUtils;
import app.callbacks.StatusConsumer;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

public final class ReceivedInfoApplier implements BiConsumer {
    public final int type;
    public final EarphoneRepository repository;
    public final BluetoothReceiveDTO receiveData;

    public ReceivedInfoApplier(EarphoneRepository earphoneRepository, BluetoothReceiveDTO bluetoothReceiveDTO, int type) {
        this.type = type;
        this.repository = earphoneRepository;
        this.receiveData = bluetoothReceiveDTO;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        BluetoothReceiveDTO bluetoothReceiveDTO = this.receiveData;
        EarphoneRepository earphoneRepository = this.repository;
        int type = this.type;
        DeviceInfo info = (DeviceInfo) obj;
        EarphoneStatus status = (EarphoneStatus) obj2;
        earphoneRepository.getClass();
        switch (type) {
            case 0:
                // Type 0 reads its DeviceInfo from the DTO's data, not from the info argument.
                DeviceInfo deviceInfo = (DeviceInfo) bluetoothReceiveDTO.getData();
                Iterable featureSwitchInfo = deviceInfo.getFeatureSwitchInfo();
                // A null feature list is treated as empty, so no entries are applied.
                if (featureSwitchInfo == null) {
                    featureSwitchInfo = Collections.EMPTY_LIST;
                }
                // Each entry goes to a StatusConsumer of type 2 built with the repository, status
                // and device info.
                featureSwitchInfo.forEach(new StatusConsumer(earphoneRepository, status, deviceInfo, 2));
                return;
            case 1:
                CurrentNoiseModeInfo currentNoiseModeInfo = info.getCurrentNoiseModeInfo();
                if (LogUtil.isLoggable()) {
                    LogUtil.log("EarphoneRepository", "refreshNoiseReductionModeIndex modeInfo = " + currentNoiseModeInfo);
                }
                // A missing mode info stores -1 as the index.
                status.setNoiseReductionModeIndex(currentNoiseModeInfo != null ? currentNoiseModeInfo.getCurrentNoiseReductionModeIndex() : -1);
                // One second later, DeferredInfoRefresh runs applyUpdate on the same DTO with
                // EarphoneInfoUpdater type 2, which recomputes the in-ear noise mode.
                ThreadUtils.SchedulerHolder.SCHEDULER.schedule(new DeferredInfoRefresh(earphoneRepository, bluetoothReceiveDTO, 1), 1L, TimeUnit.SECONDS);
                return;
            default:
                // Each battery status passes through ObjectCopier.copyOf and is filled by
                // fillBatteryStatus with position 3 for the box, 1 for left and 2 for right. It is
                // then set back on the status.
                EarphoneStatus.BatteryStatus boxStatus = ObjectCopier.copyOf(status.getHeadsetBoxBatteryStatus(), EarphoneStatus.BatteryStatus.class);
                EarphoneUtils.fillBatteryStatus(boxStatus, 3, info.getBatteryInfo());
                EarphoneStatus.BatteryStatus leftStatus = ObjectCopier.copyOf(status.getHeadsetLeftBatteryStatus(), EarphoneStatus.BatteryStatus.class);
                EarphoneUtils.fillBatteryStatus(leftStatus, 1, info.getBatteryInfo());
                EarphoneStatus.BatteryStatus rightStatus = ObjectCopier.copyOf(status.getHeadsetRightBatteryStatus(), EarphoneStatus.BatteryStatus.class);
                EarphoneUtils.fillBatteryStatus(rightStatus, 2, info.getBatteryInfo());
                status.setHeadsetBoxBatteryStatus(boxStatus);
                status.setHeadsetLeftBatteryStatus(leftStatus);
                status.setHeadsetRightBatteryStatus(rightStatus);
                if (LogUtil.isLoggable()) {
                    // The event id is logged in hex, and the address is masked.
                    LogUtil.log("EarphoneRepository", "refreshHeadsetBattery eventId: 0x" + Integer.toHexString(bluetoothReceiveDTO.getEventId()) + ", left: " + leftStatus + ", right: " + rightStatus + ", box: " + boxStatus + ", mac: " + LogUtil.maskMac(info.getDeviceAddress()));
                }
                // A full earphone info refresh runs only for earbuds that pass isSupportedEarbuds
                // and are already in deviceMap by address; otherwise only the battery fields
                // change.
                if (EarphoneRepository.isSupportedEarbuds(info) && earphoneRepository.deviceMap.containsKey(info.getDeviceAddress())) {
                    earphoneRepository.refreshEarphoneInfo(info, "refreshHeadsetBattery");
                    return;
                }
                return;
        }
    }
}
