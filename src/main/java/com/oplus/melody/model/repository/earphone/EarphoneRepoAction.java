package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.btsdk.api.data.DeviceInfo;

import java.util.function.BiConsumer;

/**
 * An action of the repository on one earphone's status. Kind 0 runs for each known earphone
 * (address, status) when Bluetooth goes off: none of them is the active device any more. Kind 1
 * applies a received DeviceInfo's link states (as refreshEarphoneInfo does).
 */
public final class EarphoneRepoAction implements BiConsumer {
    public final EarphoneRepository repository;
    public final int kind;

    public EarphoneRepoAction(EarphoneRepository repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public void accept(Object key, Object value) {
        EarphoneStatus status = (EarphoneStatus) value;
        if (this.kind == 0) {
            status.setHeadsetActive(0);
            return;
        }
        DeviceInfo info = (DeviceInfo) key;
        status.setAclConnectionState(info.getDeviceAclConnectState());
        status.setHeadsetConnectionState(info.getDeviceHeadsetConnectState());
        status.setA2dpConnectionState(info.getDeviceA2dpConnectState());
    }
}
