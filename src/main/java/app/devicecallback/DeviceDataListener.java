/*
 * A callback that delivers a device's info together with a raw byte payload.
 */
package app.devicecallback;

import com.oplus.melody.btsdk.api.data.DeviceInfo;

public interface DeviceDataListener {
    void onDeviceData(DeviceInfo deviceInfo, byte[] data);
}
