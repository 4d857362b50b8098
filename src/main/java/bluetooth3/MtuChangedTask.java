/*
 * Runnable that carries a new MTU value and a status for a GATT connection callback. When run, it
 * logs them if logging is enabled. It then reaches the device callback through the callback's
 * outer connection and walks that device's listeners.
 */
package bluetooth3;

import com.oplus.melody.common.util.LogUtil;

import app.device.DeviceCallback;
import app.bluetooth.log.BtLog;

import java.util.Objects;

public final class MtuChangedTask implements Runnable {
    public final GattConnection.GattConnectionCallback callback;
    public final int mtu;
    public final int status;

    public MtuChangedTask(final GattConnection.GattConnectionCallback callback, final int mtu, final int status) {
        this.callback = callback;
        this.mtu = mtu;
        this.status = status;
    }

    @Override
    public final void run() {
        GattConnection.GattConnectionCallback gattConnectionCallback2 = this.callback;
        // The log line also prints the outer connection, and it is built only when logging is
        // enabled.
        if (LogUtil.isLoggable()) {
            BtLog.logInfo("m_bt_le.GattConnection", "onMtuChanged new mtu: " + this.mtu + ", status " + this.status + ", " + gattConnectionCallback2.outer);
        }
        GattDevice.ConnectionCallback deviceCallback = gattConnectionCallback2.outer.deviceCallback;
        // When the outer connection has no device callback, the task ends after the optional log.
        if (deviceCallback != null) {
            if (LogUtil.isVerboseLoggable()) {
                Objects.toString(deviceCallback.outer);
                BtLog.getTag("m_bt_le.GattDevice");
            }
            for (DeviceCallback deviceCallback2 : deviceCallback.outer.listeners) {
                deviceCallback2.getClass();
            }
        }
    }
}
