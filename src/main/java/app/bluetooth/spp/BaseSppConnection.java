/*
 * Abstract base for SPP device connections that extends BaseDevice with an RFCOMM service UUID
 * constant and a holder field. The constructor passes the context and device info straight to the
 * superclass.
 */
package app.bluetooth.spp;

import android.content.Context;

import app.device.BaseDevice;

import com.oplus.melody.btsdk.api.data.DeviceInfo;

import java.util.UUID;

public abstract class BaseSppConnection extends BaseDevice {

    public static final UUID SPP_UUID;

    public ClientDeviceHolder holder;

    static {
        UUID.fromString("db764ac8-4b08-7f25-aafe-59d03c27bae3");
        UUID.fromString("db764ac8-4b08-7f25-aafe-59d03c27bae4");
        SPP_UUID = UUID.fromString("00001107-D102-11E1-9B23-00025B00A5A5");
    }

    public BaseSppConnection(Context context, DeviceInfo deviceInfo) {
        super(context, deviceInfo);
    }

}
