package bluetooth2;

import android.bluetooth.BluetoothDevice;

/**
 * One Bluetooth profile of the earphones (A2DP, headset, LE audio) as the cached devices and the
 * connection manager use it.
 */
public interface ConnectionProfile {
    boolean connect(BluetoothDevice device);

    boolean disconnect(BluetoothDevice device);

    /** One of BluetoothProfile's STATE_ values. */
    int getConnectionStatus(BluetoothDevice device);

    /** Whether the profile's proxy is there to be asked. */
    default boolean isServiceReady(BluetoothDevice device) {
        return true;
    }

    /** Whether the device is to be connected on this profile. */
    default boolean isPreferred(BluetoothDevice device) {
        return true;
    }
}
