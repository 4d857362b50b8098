/*
 * Manages the LE audio proxy (profile 22) and decides which devices are marked connected in
 * RenmeZoDeviceManager. The constructor requests the proxy; until RenmeZoServiceListener receives
 * it, service is null, and connect, disconnect, getConnectionStatus and isPreferred all return
 * their failure values. connect and disconnect do not call the platform proxy; they only flip the
 * connect state recorded by RenmeZoDeviceManager, and connect displaces an earlier device once
 * four are listed.
 */
package bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothLeAudio;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import app.async.BluetoothHelper;
import bluetooth4.BluetoothUtil;
import app.bluetooth.log.BtLog;
import com.oplus.melody.common.util.LogUtil;
import debug.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RenmeZoProfile implements ConnectionProfile {
    public final LocalBluetoothAdapter adapter;
    public final ProfileCallback callback;
    public final CachedBlueDeviceManager deviceCache;
    /**
     * Null until onServiceConnected, and null again after onServiceDisconnected or finalize.
     */
    public BluetoothLeAudio service;

    public RenmeZoProfile(Context context, LocalBluetoothAdapter localAdapter, CachedBlueDeviceManager manager, ProfileCallback profileCallback) {
        this.adapter = localAdapter;
        this.deviceCache = manager;
        this.callback = profileCallback;
        // 22 is the LE audio profile id
        localAdapter.requestProfileProxy(context, new RenmeZoServiceListener(), 22);
    }

    public final class RenmeZoServiceListener implements BluetoothProfile.ServiceListener {
        @Override // android.bluetooth.BluetoothProfile.ServiceListener
        public final void onServiceConnected(int state, BluetoothProfile profile) {
            if (LogUtil.isDebug()) {
                DebugLog.logValue(state, "onServiceConnected ", "m_bt_le.RenmeZoProfile");
            }
            // Every device the new proxy already reports as connected gets a cache entry, created
            // if missing; this profile is bound to the entry and the entry is refreshed, all
            // before the callback hears of the connection.
            RenmeZoProfile.this.service = (BluetoothLeAudio) profile;
            RenmeZoProfile renmeZoProfile = RenmeZoProfile.this;
            Iterator<BluetoothDevice> it = BluetoothHelper.instance.getConnectedDevices(renmeZoProfile.service).iterator();
            while (it.hasNext()) {
                BluetoothDevice device = it.next();
                CachedBlueDeviceManager cachedBlueDeviceManager = renmeZoProfile.deviceCache;
                CachedBluetoothDevice findDevice = cachedBlueDeviceManager.findDevice(device);
                if (findDevice == null) {
                    // addDevice may still return null, in which case that device is skipped.
                    findDevice = cachedBlueDeviceManager.addDevice(renmeZoProfile.adapter, renmeZoProfile.callback, device);
                }
                if (findDevice != null) {
                    findDevice.bindProfile(renmeZoProfile, 2);
                    findDevice.refresh();
                }
            }
            renmeZoProfile.callback.onConnected(renmeZoProfile);
        }

        @Override // android.bluetooth.BluetoothProfile.ServiceListener
        public final void onServiceDisconnected(int state) {
            if (LogUtil.isDebug()) {
                DebugLog.logValue(state, "onServiceDisconnected ", "m_bt_le.RenmeZoProfile");
            }
            // The callback is told before service is cleared, so it still sees the old proxy
            // during the call.
            RenmeZoProfile.this.callback.onDisconnected(RenmeZoProfile.this);
            RenmeZoProfile.this.service = null;
        }
    }

    @Override
    public final boolean disconnect(BluetoothDevice device) {
        if (this.service == null || device == null) {
            BtLog.logVerbose("m_bt_le.RenmeZoProfile", "connect, mService or device is null");
            return false;
        }
        // The list includes connecting and disconnecting devices as well as connected ones.
        List<BluetoothDevice> connectedDevices = getConnectedDevices();
        if (LogUtil.isDebug()) {
            BtLog.logWarning("m_bt_le.RenmeZoProfile", "disconnect, device: " + device + ", deviceList: " + connectedDevices);
        }
        if (!connectedDevices.isEmpty()) {
            Iterator<BluetoothDevice> it = connectedDevices.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                BluetoothDevice lastDevice = it.next();
                // A match on the device itself or on its group partner counts; in both cases only
                // the given device's address is marked disconnected, and the first match ends the
                // loop. With no match, including an empty list, false is returned and no state
                // changes.
                if (lastDevice.equals(device) || lastDevice.equals(BluetoothUtil.getGroupOtherDevice(device.getAddress()))) {
                    RenmeZoDeviceManager.SingletonHolder.instance.changeRenmeZoConnectState(device.getAddress(), false);
                    if (LogUtil.isDebug()) {
                        BtLog.logWarning("m_bt_le.RenmeZoProfile", "disconnect, do disconnect le audio Profile ok, device: " + device);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final boolean connect(BluetoothDevice device) {
        BluetoothDevice lastDevice;
        if (this.service == null || device == null) {
            BtLog.logVerbose("m_bt_le.RenmeZoProfile", "connect, mService or device is null");
            return false;
        }
        List<BluetoothDevice> connectedDevices = getConnectedDevices();
        if (LogUtil.isDebug()) {
            BtLog.logWarning("m_bt_le.RenmeZoProfile", "connect, device: " + device + ", LE_CONNECT_MAX_NUM: 4, devicesList: " + connectedDevices);
        }
        // Under four listed devices, the new one is simply marked connected; for example, with
        // three listed, connecting a fourth changes no other device.
        if (connectedDevices == null || connectedDevices.size() < 4) {
            RenmeZoDeviceManager.SingletonHolder.instance.changeRenmeZoConnectState(device.getAddress(), true);
            if (LogUtil.isDebug()) {
                BtLog.logWarning("m_bt_le.RenmeZoProfile", "connect renmeZo profile ok, device: " + device + ", name: " + BluetoothHelper.instance.getDeviceName(device));
            }
            return true;
        }
        if (connectedDevices.isEmpty()) {
            lastDevice = null;
        } else {
            // With four or more listed, the candidate to displace is the last listed device that
            // is not LE-only and whose cache entry exists and is not pending.
            ArrayList arrayList = new ArrayList();
            for (BluetoothDevice bluetoothDevice : connectedDevices) {
                if (!BluetoothUtil.isLeOnlyDevice(bluetoothDevice.getAddress())) {
                    CachedBlueDeviceManager cachedBlueDeviceManager = this.deviceCache;
                    CachedBluetoothDevice findDevice = cachedBlueDeviceManager.findDevice(bluetoothDevice);
                    if (findDevice != null && !findDevice.pending) {
                        arrayList.add(findDevice);
                    }
                }
            }
            if (arrayList.isEmpty()) {
                BtLog.logError("m_bt_le.RenmeZoProfile", "CachedBluetoothDevice's list is empty");
                lastDevice = null;
            } else {
                lastDevice = ((CachedBluetoothDevice) arrayList.get(arrayList.size() - 1)).device;
            }
        }
        // Example: with A, B, C and D listed and D the last candidate, connecting E marks D
        // disconnected and E connected, while connecting D itself changes nothing yet still
        // returns true. If no candidate is found, the new device is marked connected without
        // displacing any.
        if (lastDevice == null || !TextUtils.equals(lastDevice.getAddress(), device.getAddress())) {
            if (lastDevice != null) {
                RenmeZoDeviceManager.SingletonHolder.instance.changeRenmeZoConnectState(lastDevice.getAddress(), false);
                if (LogUtil.isDebug()) {
                    BtLog.logWarning("m_bt_le.RenmeZoProfile", "connect renmeZo profile, disconnect last connect device: " + lastDevice + ", name: " + BluetoothHelper.instance.getDeviceName(lastDevice));
                }
            }
            RenmeZoDeviceManager.SingletonHolder.instance.changeRenmeZoConnectState(device.getAddress(), true);
            if (LogUtil.isDebug()) {
                BtLog.logWarning("m_bt_le.RenmeZoProfile", "connect renmeZo profile ok, device: " + device + ", name: " + BluetoothHelper.instance.getDeviceName(device));
            }
        }
        return true;
    }

    @Override
    public final int getConnectionStatus(BluetoothDevice device) {
        BluetoothLeAudio bluetoothRenmeZo = this.service;
        if (bluetoothRenmeZo == null || device == null) {
            BtLog.logVerbose("m_bt_le.RenmeZoProfile", "getConnectionStatus, mService or device is null");
            // 0 is BluetoothProfile's disconnected state, returned when there is no proxy or no
            // device.
            return 0;
        }
        // Delegates to BluetoothUtil.getGroupConnectionState and returns its result unchanged.
        int groupConnectionState = BluetoothUtil.getGroupConnectionState(bluetoothRenmeZo, device);
        if (LogUtil.isDebug()) {
            BtLog.logWarning("m_bt_le.RenmeZoProfile", "getConnectionStatus, state: " + groupConnectionState + ", device: " + device);
        }
        return groupConnectionState;
    }

    @Override
    public final boolean isPreferred(BluetoothDevice device) {
        if (this.service == null || device == null) {
            BtLog.logVerbose("m_bt_le.RenmeZoProfile", "isPreferred, mService or device is null");
            return false;
        }
        // The result comes from BluetoothUtil.isRenmeZoOpen for the address; the proxy only needs
        // to be present.
        return BluetoothUtil.isRenmeZoOpen(device.getAddress());
    }

    public final List<BluetoothDevice> getConnectedDevices() {
        BluetoothLeAudio bluetoothRenmeZo = this.service;
        if (bluetoothRenmeZo != null) {
            // connected, connecting and disconnecting states
            return BluetoothHelper.instance.getDevicesMatchingConnectionStates(bluetoothRenmeZo, new int[]{2, 1, 3});
        }
        BtLog.logVerbose("m_bt_le.RenmeZoProfile", "getConnectedDevices, mService is null");
        // Without a proxy, an empty list is returned rather than null.
        return new ArrayList(0);
    }

    @Override
    public final void finalize() {
        BluetoothLeAudio bluetoothRenmeZo = this.service;
        if (bluetoothRenmeZo != null) {
            this.adapter.closeProxy(22, bluetoothRenmeZo);
            this.service = null;
        }
    }

    @Override
    public final String toString() {
        return "LE_AUDIO";
    }
}
