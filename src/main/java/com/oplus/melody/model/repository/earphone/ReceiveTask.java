package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;

import java.util.function.BiConsumer;

/**
 * The generic part of a received event, applied to the earphone's status: the link states that
 * the event's DeviceInfo carries (as refreshEarphoneInfo applies them); kind 0, for the battery
 * events, also fills the batteries (EarphoneStatusUpdater2's battery refresh).
 */
public final class ReceiveTask implements BiConsumer<DeviceInfo, EarphoneStatus> {
    public final EarphoneRepository repository;
    public final BluetoothReceiveDTO<?> receiveData;
    public final int kind;

    public ReceiveTask(EarphoneRepository repository, BluetoothReceiveDTO<?> receiveData, int kind) {
        this.repository = repository;
        this.receiveData = receiveData;
        this.kind = kind;
    }

    @Override
    public void accept(DeviceInfo info, EarphoneStatus status) {
        status.setAclConnectionState(info.getDeviceAclConnectState());
        status.setHeadsetConnectionState(info.getDeviceHeadsetConnectState());
        status.setA2dpConnectionState(info.getDeviceA2dpConnectState());
        if (this.kind == 0) {
            new EarphoneStatusUpdater2(this.repository, this.receiveData, 2).accept(info, status);
        }
    }
}
