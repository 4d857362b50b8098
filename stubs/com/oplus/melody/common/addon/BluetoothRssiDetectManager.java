package com.oplus.melody.common.addon;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the platform add-on's Bluetooth RSSI detection: apps register a callback and the
 * platform reports the signal strength of nearby devices to it. There is no platform here, so the
 * callbacks are only kept (report hands a reading to them, as the platform would).
 */
public final class BluetoothRssiDetectManager {

    public interface RssiDetectCallback {
        void onRssiDetected(String address, int rssi);
    }

    public static final BluetoothRssiDetectManager INSTANCE = new BluetoothRssiDetectManager();

    private final List<RssiDetectCallback> callbacks = new CopyOnWriteArrayList<>();

    private BluetoothRssiDetectManager() {
    }

    public void registerBluetoothRssiDetectCallback(RssiDetectCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterBluetoothRssiDetectCallback(RssiDetectCallback callback) {
        callbacks.remove(callback);
    }

    public void report(String address, int rssi) {
        for (RssiDetectCallback callback : callbacks) {
            callback.onRssiDetected(address, rssi);
        }
    }
}
