package btutil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

/**
 * Whether a device is among the phone's bonded (paired) Bluetooth devices.
 */
public final class BondedDeviceUtil {
    private BondedDeviceUtil() {
    }

    /** False without an adapter, without the permission to read the bonded devices, or for an unknown address. */
    public static boolean isBonded(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null) {
            return false;
        }
        Set<BluetoothDevice> bonded;
        try {
            bonded = adapter.getBondedDevices();
        } catch (SecurityException e) {
            return false;
        }
        if (bonded != null) {
            for (BluetoothDevice device : bonded) {
                if (address.equalsIgnoreCase(device.getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }
}
