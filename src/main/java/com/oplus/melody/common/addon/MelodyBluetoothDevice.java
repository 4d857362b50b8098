package com.oplus.melody.common.addon;

import android.bluetooth.BluetoothDevice;

import com.oplus.melody.common.util.LogUtil;

import java.lang.reflect.Method;

/**
 * A remote device with the Bluetooth stack's extensions that the phone's system may offer. Where
 * the system has no such extension, a call only logs.
 */
public final class MelodyBluetoothDevice {
    private static final String TAG = "MelodyBluetoothDevice";
    private final BluetoothDevice device;

    public MelodyBluetoothDevice(BluetoothDevice device) {
        this.device = device;
    }

    /** Hands the stack the audio delay (ms) to report for each platform key; keys[i] pairs with delays[i]. */
    public void setRemoteDelayReport(String[] keys, int[] delays) {
        try {
            Method method = BluetoothDevice.class.getMethod("setRemoteDelayReport", String[].class, int[].class);
            method.invoke(this.device, keys, delays);
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtil.w(TAG, "setRemoteDelayReport not supported: " + e);
        }
    }
}
