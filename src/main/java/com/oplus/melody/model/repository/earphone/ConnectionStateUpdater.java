/*
 * Applies one Bluetooth connection-state change for a device address to an EarphoneStatus. The
 * profile is chosen by the type given at construction: 0 updates the A2DP state, 1 the ACL state,
 * and any other value the headset state. The caller passes the new state as an Integer along with
 * the status object. Each branch logs the old and new values with the address masked, then
 * overwrites the stored state.
 */
package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.common.util.LogUtil;

import bluetooth4.BluetoothUtil;

import java.util.function.BiConsumer;

public final class ConnectionStateUpdater implements BiConsumer {
    public final int type;
    /**
     * Used only for logging in masked form and for the BluetoothUtil.isRenmeZoOpen check.
     */
    public final String address;

    public ConnectionStateUpdater(String str, int type) {
        this.type = type;
        this.address = str;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        int type = this.type;
        Integer num = (Integer) obj;
        EarphoneStatus earphoneStatus = (EarphoneStatus) obj2;
        switch (type) {
            case 0:
                if (LogUtil.isLoggable()) {
                    LogUtil.log("EarphoneRepository", "onA2dpConnectChange newState=" + num + " oldState=" + earphoneStatus.getA2dpConnectionState() + " mac=" + LogUtil.maskMac(this.address));
                }
                earphoneStatus.setA2dpConnectionState(num);
                return;
            case 1:
                if (LogUtil.isLoggable()) {
                    LogUtil.log("EarphoneRepository", "onHeadsetAclConnectChange newState=" + num + " oldState=" + earphoneStatus.getAclConnectionState() + " mac=" + LogUtil.maskMac(this.address));
                }
                earphoneStatus.setAclConnectionState(num);
                // An ACL state of 3 also resets the connected-shown and version-list-received
                // flags, so both must be set again after a later state change.
                if (num.intValue() == 3) {
                    earphoneStatus.setConnectedShown(false);
                    earphoneStatus.setVersionListReceived(false);
                    // When isRenmeZoOpen is false for this address, the headset, A2DP and overall
                    // connection states are also forced to 3; when it is true they keep their
                    // values.
                    if (!BluetoothUtil.isRenmeZoOpen(this.address)) {
                        earphoneStatus.setHeadsetConnectionState(3);
                        earphoneStatus.setA2dpConnectionState(3);
                        earphoneStatus.setConnectionState(3);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (LogUtil.isLoggable()) {
                    LogUtil.log("EarphoneRepository", "onHeadsetConnectChange newState=" + num + " oldState=" + earphoneStatus.getHeadsetConnectionState() + " mac=" + LogUtil.maskMac(this.address));
                }
                earphoneStatus.setHeadsetConnectionState(num);
                return;
        }
    }
}
