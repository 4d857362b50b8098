package app.receiver;

import com.oplus.melody.btsdk.api.data.DeviceInfo;

/**
 * Receives the raw frames that a device link delivers, with the device they came from.
 */
public interface DataReceiver {
    void onDataReceived(DeviceInfo deviceInfo, byte[] data);
}
