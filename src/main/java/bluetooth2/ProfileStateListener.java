/*
 * Callback contract for changes in a profile's overall state and in per-device state and
 * connection.
 */
package bluetooth2;

public interface ProfileStateListener {
    void onStateChanged(int state);
    void onDeviceStateChanged(CachedBluetoothDevice cachedDevice, int state);
    void onDeviceConnectionChanged(CachedBluetoothDevice cachedDevice, int state);
}
