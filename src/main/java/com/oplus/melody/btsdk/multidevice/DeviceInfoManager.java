package com.oplus.melody.btsdk.multidevice;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The earphones the Bluetooth layer knows in this process, one DeviceInfo per address. A device
 * that connects gets its DeviceInfo here the first time it is asked for.
 */
public final class DeviceInfoManager {
    private static final String TAG = "DeviceInfoManager";

    public final ConcurrentHashMap<String, DeviceInfo> deviceInfoMap = new ConcurrentHashMap<>();
    /** Every update of a device, in order (BluetoothRepository.observeDevices). */
    private final MutableLiveData<DeviceInfo> deviceUpdates = new MutableLiveData<>();

    private DeviceInfoManager() {
    }

    private static final DeviceInfoManager SINGLETON = new DeviceInfoManager();

    public static final class Holder {
        public static final DeviceInfoManager INSTANCE = SINGLETON;
    }

    public static final class DeviceInfoManagerHolder {
        public static final DeviceInfoManager DeviceInfoManagerInstance = SINGLETON;
    }

    public static final class SingletonHolder {
        public static final DeviceInfoManager INSTANCE = SINGLETON;
        public static final DeviceInfoManager instance = SINGLETON;
    }

    public static final class ManagerHolder {
        public static final DeviceInfoManager INSTANCE = SINGLETON;
    }

    public static DeviceInfoManager getInstance() {
        return SINGLETON;
    }

    public DeviceInfo getDeviceInfo(String address) {
        return TextUtils.isEmpty(address) ? null : deviceInfoMap.get(address);
    }

    public DeviceInfo getDeviceInfoByAddress(String address) {
        return getDeviceInfo(address);
    }

    public DeviceInfo findDeviceInfo(String address) {
        return getDeviceInfo(address);
    }

    public DeviceInfo findDevice(String address) {
        return getDeviceInfo(address);
    }

    /** The DeviceInfo of a device, made on first use. */
    public DeviceInfo getDeviceInfo(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        return deviceInfoMap.computeIfAbsent(device.getAddress(), address -> {
            LogUtil.d(TAG, "addDeviceInfo " + LogUtil.maskAddress(address));
            return new DeviceInfo(device);
        });
    }

    public void addDeviceInfo(DeviceInfo info) {
        if (info != null && !TextUtils.isEmpty(info.getDeviceAddress())) {
            deviceInfoMap.put(info.getDeviceAddress(), info);
            notifyDeviceUpdated(info);
        }
    }

    public LiveData<DeviceInfo> getDeviceUpdates() {
        return deviceUpdates;
    }

    /**
     * Hands on a device whose data changed. Each update is set on the main thread on its own, so
     * no update of one device is lost behind another's.
     */
    public void notifyDeviceUpdated(DeviceInfo info) {
        if (info != null) {
            new Handler(Looper.getMainLooper()).post(() -> deviceUpdates.setValue(info));
        }
    }

    public DeviceInfo removeDevice(String address) {
        return TextUtils.isEmpty(address) ? null : deviceInfoMap.remove(address);
    }
}
