/*
 * Runs on the looper it is given and turns each queued device message into onDeviceEvent calls on
 * every listener registered with the owning DeviceInteraction. The message's what selects the
 * event code and obj carries the BaseDevice. For what 103 and 104, arg1 is forwarded as the third
 * argument; for the other codes 0 is sent. For each listener, the device's DeviceInfo is looked up
 * again in the shared DeviceInfoManager by Bluetooth address, and the device's isSppOverGatt flag
 * is passed as the last argument.
 */
package app.interaction;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.device.BaseDevice;
import app.devicecallback.DeviceStatusCallback;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;

import java.util.Iterator;

/**
 * Dispatches device events posted by a {@link DeviceInteraction} to its registered listeners.
 */
public final class DeviceEventHandler extends Handler {
    /**
     * Owner whose listeners set is read at dispatch time, so a listener added after an event was
     * posted still receives it if it is registered before the message is handled.
     */
    public final DeviceInteraction deviceInteraction;

    /**
     * The looper decides which thread runs handleMessage, and therefore which thread every
     * listener callback runs on.
     */
    public DeviceEventHandler(DeviceInteraction deviceInteractionImpl, Looper looper) {
        super(looper);
        this.deviceInteraction = deviceInteractionImpl;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Message codes map to onDeviceEvent arguments as follows: 101 → (3, 0), 102 → (1, 0), 103
        // → (3, arg1), 104 → (5, arg1), 105 → (2, 0); any other what is dropped.
        int i = message.what;
        DeviceInteraction deviceInteraction2 = this.deviceInteraction;
        switch (i) {
            case 101:
                BaseDevice baseDevice = (BaseDevice) message.obj;
                // The set is copy-on-write, so this iterator walks a snapshot: a listener
                // registered during dispatch does not get this event, and no
                // ConcurrentModificationException can occur.
                Iterator it = deviceInteraction2.listeners.iterator();
                while (it.hasNext()) {
                    DeviceStatusCallback listener = (DeviceStatusCallback) it.next();
                    DeviceInfo deviceInfo;
                    // A null obj yields a null DeviceInfo and a false SPP-over-GATT flag instead
                    // of failing, so listeners must accept a null first argument.
                    if (baseDevice == null) {
                        deviceInfo = null;
                    } else {
                        DeviceInfoManager manager = DeviceInfoManager.Holder.INSTANCE;
                        BluetoothDevice device = baseDevice.device;
                        // A device with no BluetoothDevice is looked up under an empty address
                        // rather than skipped.
                        deviceInfo = manager.getDeviceInfo(device == null ? "" : device.getAddress());
                    }
                    listener.onDeviceEvent(deviceInfo, 3, 0, baseDevice != null && baseDevice.isSppOverGatt);
                }
                return;
            case 102:
                BaseDevice baseDevice2 = (BaseDevice) message.obj;
                Iterator it2 = deviceInteraction2.listeners.iterator();
                while (it2.hasNext()) {
                    DeviceStatusCallback listener = (DeviceStatusCallback) it2.next();
                    DeviceInfo deviceInfo;
                    if (baseDevice2 == null) {
                        deviceInfo = null;
                    } else {
                        DeviceInfoManager manager = DeviceInfoManager.Holder.INSTANCE;
                        BluetoothDevice device = baseDevice2.device;
                        deviceInfo = manager.getDeviceInfo(device == null ? "" : device.getAddress());
                    }
                    listener.onDeviceEvent(deviceInfo, 1, 0, baseDevice2 != null && baseDevice2.isSppOverGatt);
                }
                return;
            case 103:
                BaseDevice baseDevice3 = (BaseDevice) message.obj;
                // arg1 is forwarded unchanged; DeviceInteractionImpl puts the disconnect reason
                // here, for example 1002 from disconnectImmediately.
                int i2 = message.arg1;
                Iterator it3 = deviceInteraction2.listeners.iterator();
                while (it3.hasNext()) {
                    DeviceStatusCallback listener = (DeviceStatusCallback) it3.next();
                    DeviceInfo deviceInfo;
                    if (baseDevice3 == null) {
                        deviceInfo = null;
                    } else {
                        DeviceInfoManager manager = DeviceInfoManager.Holder.INSTANCE;
                        BluetoothDevice device = baseDevice3.device;
                        deviceInfo = manager.getDeviceInfo(device == null ? "" : device.getAddress());
                    }
                    listener.onDeviceEvent(deviceInfo, 3, i2, baseDevice3 != null && baseDevice3.isSppOverGatt);
                }
                return;
            case 104:
                BaseDevice baseDevice4 = (BaseDevice) message.obj;
                // As with 103, arg1 is passed through as the third argument, but here the event
                // code is 5.
                int i3 = message.arg1;
                Iterator it4 = deviceInteraction2.listeners.iterator();
                while (it4.hasNext()) {
                    DeviceStatusCallback listener = (DeviceStatusCallback) it4.next();
                    DeviceInfo deviceInfo;
                    if (baseDevice4 == null) {
                        deviceInfo = null;
                    } else {
                        DeviceInfoManager manager = DeviceInfoManager.Holder.INSTANCE;
                        BluetoothDevice device = baseDevice4.device;
                        deviceInfo = manager.getDeviceInfo(device == null ? "" : device.getAddress());
                    }
                    listener.onDeviceEvent(deviceInfo, 5, i3, baseDevice4 != null && baseDevice4.isSppOverGatt);
                }
                return;
            case 105:
                BaseDevice baseDevice5 = (BaseDevice) message.obj;
                Iterator it5 = deviceInteraction2.listeners.iterator();
                while (it5.hasNext()) {
                    DeviceStatusCallback listener = (DeviceStatusCallback) it5.next();
                    DeviceInfo deviceInfo;
                    if (baseDevice5 == null) {
                        deviceInfo = null;
                    } else {
                        DeviceInfoManager manager = DeviceInfoManager.Holder.INSTANCE;
                        BluetoothDevice device = baseDevice5.device;
                        deviceInfo = manager.getDeviceInfo(device == null ? "" : device.getAddress());
                    }
                    listener.onDeviceEvent(deviceInfo, 2, 0, baseDevice5 != null && baseDevice5.isSppOverGatt);
                }
                return;
            // Unknown codes are ignored, so a new message code needs its own case here before it
            // reaches listeners.
            default:
                return;
        }
    }
}
