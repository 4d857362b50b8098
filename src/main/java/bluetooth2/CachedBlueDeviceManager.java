/*
 * Keeps the list of known Bluetooth devices as CachedBluetoothDevice wrappers. addDevice appends a
 * new wrapper to the locked LinkedList and publishes an ArrayList copy through a volatile field,
 * so findDevice walks a stable snapshot without taking the lock.
 */
package bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.bluetooth.log.BtLog;

import bluetooth4.BluetoothUtil;

import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.btsdk.protocol.commands.BluetoothAdapterRetryTask;
import com.oplus.melody.common.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class CachedBlueDeviceManager {
    public final WeakReference<Context> contextRef;
    public final DeviceManager deviceManager;
    /**
     * addDevice changes this list only while synchronized on it.
     */
    public final LinkedList devices = new LinkedList();
    /**
     * Replaced as a whole after each add; starts as the shared empty list.
     */
    public volatile List<CachedBluetoothDevice> cachedDevices = Collections.EMPTY_LIST;

    public CachedBlueDeviceManager(Context context, DeviceManager deviceManager) {
        this.contextRef = new WeakReference<>(context);
        this.deviceManager = deviceManager;
    }

    public final CachedBluetoothDevice addDevice(LocalBluetoothAdapter localBluetoothAdapter, ProfileCallback profileCallback, BluetoothDevice bluetoothDevice) {
        // A null device or an LE-only address gets no wrapper and the caller receives null.
        if (bluetoothDevice == null || BluetoothUtil.isLeOnlyDevice(bluetoothDevice.getAddress())) {
            StringBuilder sb = new StringBuilder();
            sb.append("addDevice isLeOnlyDevice, addr = ");
            sb.append(bluetoothDevice != null ? LogUtil.sanitizeAddress(bluetoothDevice.getAddress()) : null);
            BtLog.logVerbose("CachedBlueDeviceManager", sb.toString());
            return null;
        }
        // The context is held weakly, so this passes null once it has been collected.
        CachedBluetoothDevice cachedBluetoothDevice = new CachedBluetoothDevice(this.contextRef.get(), localBluetoothAdapter, profileCallback, bluetoothDevice);
        synchronized (this.devices) {
            this.devices.add(cachedBluetoothDevice);
            // Copying under the lock means readers of cachedDevices see the old or the new full
            // list, never a partial one.
            this.cachedDevices = new ArrayList(this.devices);
            BluetoothAdapterRetryTask bluetoothAdapterRetryTask = this.deviceManager.retryTask;
            // Each new wrapper is enqueued on the device manager's retry task while the lock is
            // still held.
            bluetoothAdapterRetryTask.enqueue(cachedBluetoothDevice);
        }
        return cachedBluetoothDevice;
    }

    public final CachedBluetoothDevice findDevice(BluetoothDevice bluetoothDevice) {
        for (CachedBluetoothDevice cachedBluetoothDevice : this.cachedDevices) {
            if (cachedBluetoothDevice != null && Objects.equals(bluetoothDevice, cachedBluetoothDevice.device)) {
                // A match counts only if DeviceInfoManager has info for it; otherwise the search
                // stops and null is returned, the same as not found.
                if (DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance.getDeviceInfo(bluetoothDevice) == null) {
                    String name = cachedBluetoothDevice.name;
                    LogUtil.LogConfig logConfig = BtLog.logTag;
                    BtLog.logDebug("CachedBlueDeviceManager", "findDevice deviceInfo is null, name = " + LogUtil.sanitizeName(name));
                    return null;
                }
                return cachedBluetoothDevice;
            }
        }
        return null;
    }
}
