/*
 * An abstract callback that reports device events as an event code, a value and a flag.
 */
package app.devicecallback;

import com.oplus.melody.btsdk.api.data.DeviceInfo;

public abstract class DeviceStatusCallback {
    public abstract void onDeviceEvent(DeviceInfo deviceInfo, int event, int value, boolean flag);
}
