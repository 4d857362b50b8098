/*
 * Listener contract for BaseDevice: connection, disconnection with a reason code, state changes
 * and received bytes.
 */
package app.device;

public interface DeviceCallback {
    void onConnected(BaseDevice baseDevice);

    void onDisconnected(BaseDevice baseDevice, int i);

    void onStateChanged(BaseDevice baseDevice);

    void onDataReceived(BaseDevice baseDevice, byte[] bArr);
}
