/*
 * Computes the next EarphoneStatus for one device in the (key, old value) form used by
 * Map.compute-style updates. It takes the copyOf result of the old status and, if that is
 * uninitialised and the Bluetooth stack knows the address, fills its bond and connection fields.
 * It then lets the callback apply the payload and decides which object to return. The shared
 * one-element changedFlag array receives returnOriginal whenever the new object is returned, and
 * is left untouched when the old one is kept.
 */
package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.common.util.CollectionUtils;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.LogUtil;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;

public final class EarphoneStatusUpdater implements BiFunction<String, EarphoneStatus, EarphoneStatus> {
    public final String address;
    public final BiConsumer<Object, EarphoneStatus> callback;
    /**
     * One-element array so a result can be written back to the caller; only index 0 is used.
     */
    public final boolean[] changedFlag;
    public final Object payload;
    public final boolean returnOriginal;

    public EarphoneStatusUpdater(String address, BiConsumer<Object, EarphoneStatus> callback, Object payload, boolean returnOriginal, boolean[] changedFlag) {
        this.address = address;
        this.callback = callback;
        this.payload = payload;
        this.returnOriginal = returnOriginal;
        this.changedFlag = changedFlag;
    }

    @Override // java.util.function.BiFunction
    public final EarphoneStatus apply(String key, EarphoneStatus earphoneStatus) {
        EarphoneStatus updatedStatus = ObjectCopier.copyOf(earphoneStatus, EarphoneStatus.class);
        if (!updatedStatus.isInitialized()) {
            // First use: take the connection state from the Bluetooth stack
            DeviceInfo deviceInfo = DeviceInfoManager.Holder.INSTANCE.getDeviceInfo(this.address);
            LogUtil.debug("EarphoneRepository", "computeEarphoneStatusChanged deviceInfo=" + (deviceInfo != null) + ", mac=" + LogUtil.maskAddress(this.address));
            // When the stack has no info for the address, the status stays uninitialised, so the
            // next call tries the lookup again.
            if (deviceInfo != null) {
                updatedStatus.setInitialized(true);
                // 12 is the "bonded" bond state
                updatedStatus.setDeviceBonded(deviceInfo.getDeviceBondState() == 12);
                updatedStatus.setAclConnectionState(deviceInfo.getDeviceAclConnectState());
                updatedStatus.setHeadsetConnectionState(deviceInfo.getDeviceHeadsetConnectState());
                updatedStatus.setA2dpConnectionState(deviceInfo.getDeviceA2dpConnectState());
                updatedStatus.setRenmeZoConnectionStateMap(CollectionUtils.toMutableMap(deviceInfo.getDeviceRenmeZoConnectStateMap()));
                updatedStatus.setRenmeZoConnectionTimeMap(CollectionUtils.toMutableMap(deviceInfo.getRenmeZoConnectionTimeMap()));
            }
        }
        // The callback runs on every call and after the initial fill, so on first use it already
        // sees the bond and connection fields.
        this.callback.accept(this.payload, updatedStatus);
        // With returnOriginal set, an equal result keeps the old instance and leaves changedFlag
        // alone; a null old status never matches, so it counts as changed. Example: returnOriginal
        // is true and the callback changes a field, so equals fails, changedFlag[0] becomes true
        // and the new object is returned.
        if (this.returnOriginal && earphoneStatus != null && earphoneStatus.equals(updatedStatus)) {
            return earphoneStatus;
        }
        // When returnOriginal is false this writes false, and the new object is returned whether
        // or not anything changed.
        this.changedFlag[0] = this.returnOriginal;
        return updatedStatus;
    }
}
