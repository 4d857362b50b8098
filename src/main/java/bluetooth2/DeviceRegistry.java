package bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.bluetooth.log.BtLog;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;

/**
 * Enters the bonded devices into DeviceInfoManager when the Bluetooth SDK starts, so that lookups
 * by address find them before any broadcast about them has come.
 */
public final class DeviceRegistry {

    public static final class Holder {
        public static final DeviceRegistry INSTANCE = new DeviceRegistry();
    }

    public final void init() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            BtLog.logDebug("DeviceRegistry", "init: adapter is off");
            return;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            DeviceInfo deviceInfo = DeviceInfoManager.Holder.INSTANCE.getDeviceInfo(device);
            deviceInfo.setDeviceBondState(BluetoothDevice.BOND_BONDED);
        }
    }
}
