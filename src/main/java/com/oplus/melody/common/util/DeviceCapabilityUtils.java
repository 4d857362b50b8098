package com.oplus.melody.common.util;

import android.bluetooth.BluetoothAdapter;

/**
 * Whether this device can take part in the RSSI detection: it needs a Bluetooth adapter.
 */
public final class DeviceCapabilityUtils {

    private DeviceCapabilityUtils() {
    }

    public static boolean isSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }
}
