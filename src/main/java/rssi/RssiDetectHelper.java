package rssi;

import android.util.Log;

import com.oplus.melody.common.addon.BluetoothRssiDetectManager;

/**
 * The application's RSSI detection callback. detectManager is set once the callback is registered
 * (the application registers it at most once), and the last reading of each device is kept.
 */
public final class RssiDetectHelper implements BluetoothRssiDetectManager.RssiDetectCallback {

    public static final class Holder {
        public static final RssiDetectHelper INSTANCE = new RssiDetectHelper();
    }

    public BluetoothRssiDetectManager detectManager;
    private final java.util.Map<String, Integer> lastRssi = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public void onRssiDetected(String address, int rssi) {
        if (address == null) {
            return;
        }
        lastRssi.put(address, rssi);
        Log.d("MelodyRssiDetectCallbackHelper", "onRssiDetected rssi=" + rssi);
    }

    public Integer getLastRssi(String address) {
        return address == null ? null : lastRssi.get(address);
    }
}
