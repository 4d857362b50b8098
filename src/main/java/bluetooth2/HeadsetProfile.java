/*
 * Wraps the Android HFP headset proxy as a ConnectionProfile. The constructor asks
 * LocalBluetoothAdapter for the headset proxy. When the service binds, the listener stores the
 * proxy, makes sure each already connected device has a cached entry marked connected, and then
 * tells the callback. connect, disconnect and getConnectionStatus read the headset field and fall
 * back to false or 0 while it is null, that is before the service binds or after it drops. connect
 * may first drop another device when the number of active headset links reaches a limit.
 */
package bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import app.async.BluetoothHelper;
import app.connection.ActionDispatcher;
import debug.DebugLog;
import app.bluetooth.helper.BluetoothHeadsetHelper;
import app.bluetooth.log.BtLog;
import zenmode.scene.ReflectiveAccessUtils;

import com.oplus.melody.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class HeadsetProfile implements ConnectionProfile {
    public final CachedBlueDeviceManager cachedDeviceManager;
    public final ProfileCallback callback;
    /**
     * Headset proxy, set in onServiceConnected and cleared in onServiceDisconnected or finalize.
     */
    public BluetoothHeadset headset;
    public final LocalBluetoothAdapter localAdapter;

    // Only loads BluetoothUuids; the values are not kept.
    static {
        ParcelUuid headsetUuid = BluetoothUuids.HFP;
        ParcelUuid headsetUuidAgain = BluetoothUuids.HFP;
    }

    /**
     * Receives the proxy bind and unbind events requested in the constructor.
     */
    public final class HeadsetServiceListener implements BluetoothProfile.ServiceListener {
        @Override
        public void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
            LogUtil.LogConfig logConfig = BtLog.logTag;
            if (LogUtil.isDebugEnabled()) {
                DebugLog.logValue(i, "onServiceConnected ", "HeadsetProfile");
            }
            BluetoothHeadset bluetoothHeadset = (BluetoothHeadset) bluetoothProfile;
            HeadsetProfile.this.headset = bluetoothHeadset;
            // Syncs the device cache with links that already existed before this profile bound.
            for (BluetoothDevice bluetoothDevice : BluetoothHelper.INSTANCE.getConnectedDevices(bluetoothHeadset)) {
                CachedBluetoothDevice findDevice = HeadsetProfile.this.cachedDeviceManager.findDevice(bluetoothDevice);
                // findDevice also returns null for a cached device without DeviceInfoManager info,
                // and a new entry is then added. addDevice itself returns null for LE-only
                // devices, which is why the second check is needed.
                if (findDevice == null) {
                    findDevice = HeadsetProfile.this.cachedDeviceManager.addDevice(HeadsetProfile.this.localAdapter, HeadsetProfile.this.callback, bluetoothDevice);
                }
                if (findDevice != null) {
                    // 2 is BluetoothProfile.STATE_CONNECTED.
                    findDevice.setProfileState(HeadsetProfile.this, 2);
                    findDevice.refresh();
                }
            }
            // The callback fires after the cache is synced, so listeners already see the connected
            // devices.
            HeadsetProfile.this.callback.onProfileConnected(HeadsetProfile.this);
        }

        @Override
        public void onServiceDisconnected(int i) {
            LogUtil.LogConfig logConfig = BtLog.logTag;
            if (LogUtil.isDebugEnabled()) {
                DebugLog.logValue(i, "onServiceDisconnected ", "HeadsetProfile");
            }
            // The callback runs while headset still holds the old proxy; the field is cleared only
            // afterwards.
            HeadsetProfile.this.callback.onProfileDisconnected(HeadsetProfile.this);
            HeadsetProfile.this.headset = null;
        }
    }

    /**
     * Ignores the device: readiness means only that the proxy is bound.
     */
    @Override
    public boolean isServiceReady(BluetoothDevice bluetoothDevice) {
        return this.headset != null;
    }

    @Override
    public boolean connect(BluetoothDevice bluetoothDevice) {
        BluetoothHeadset bluetoothHeadset = this.headset;
        if (bluetoothHeadset == null) {
            return false;
        }
        // A device already connected (2) or connecting (1) counts as success without a new connect
        // call. A null device skips this check.
        if (bluetoothDevice != null) {
            int connectionStatus = getConnectionStatus(bluetoothDevice);
            StringBuilder concat = ActionDispatcher.appendTriple(connectionStatus, "headset profile connect connectionStatus : ", ", device : ");
            concat.append(LogUtil.sanitizeAddress(bluetoothDevice.getAddress()));
            BtLog.logDebug("HeadsetProfile", concat.toString());
            if (connectionStatus == 2 || connectionStatus == 1) {
                return true;
            }
        }
        BluetoothHelper bluetoothHelper = BluetoothHelper.INSTANCE;
        // Lists headset links that are connected (2), connecting (1) or disconnecting (3).
        List<BluetoothDevice> devicesMatchingConnectionStates2 = bluetoothHelper.getDevicesMatchingConnectionStates(this.headset, new int[]{2, 1, 3});
        // Throws NullPointerException if localAdapter is null.
        this.localAdapter.getClass();
        // The link limit is 5 when RuntimePermissionAlert.alertEnabled is set, else 2. For
        // example, with the limit at 2 and two devices already listed, 2 >= 2, so one of them is
        // disconnected before the new connect.
        int i = RuntimePermissionAlert.alertEnabled ? 5 : 2;
        if (devicesMatchingConnectionStates2 != null && devicesMatchingConnectionStates2.size() >= i) {
            BluetoothDevice bluetoothDevice2 = null;
            if (devicesMatchingConnectionStates2.size() != 0) {
                if (devicesMatchingConnectionStates2.size() == 1) {
                    bluetoothDevice2 = devicesMatchingConnectionStates2.get(0);
                } else {
                    ArrayList arrayList = new ArrayList(devicesMatchingConnectionStates2.size());
                    for (BluetoothDevice bluetoothDevice3 : devicesMatchingConnectionStates2) {
                        CachedBluetoothDevice findDevice = this.cachedDeviceManager.findDevice(bluetoothDevice3);
                        // Only cached, non-hidden devices are candidates for being dropped.
                        if (findDevice != null && !findDevice.hidden) {
                            arrayList.add(findDevice);
                        }
                    }
                    // With no candidate, bluetoothDevice2 stays null and the disconnect below is
                    // called with a null device.
                    if (arrayList.size() < 1) {
                        BtLog.logError("HeadsetProfile", "CachedBluetoothDevice's list is empty");
                    } else {
                        // The device that sorts first under CachedDeviceComparator, built with
                        // argument 1, is the one dropped.
                        arrayList.sort(new CachedDeviceComparator(this, 1));
                        bluetoothDevice2 = ((CachedBluetoothDevice) arrayList.get(0)).device;
                    }
                }
            }
            // Disconnect is issued before connect. Its result is only logged, and the method
            // returns the connect result.
            boolean disconnect = BluetoothHeadsetHelper.disconnect(this.headset, bluetoothDevice2);
            boolean connect = BluetoothHeadsetHelper.connect(this.headset, bluetoothDevice);
            if (bluetoothDevice != null) {
                StringBuilder sb = new StringBuilder("headset profile isConnect : ").append(connect).append(" device name : ");
                String deviceName = bluetoothHelper.getDeviceName(bluetoothDevice);
                LogUtil.LogConfig logConfig = BtLog.logTag;
                sb.append(LogUtil.sanitizeName(deviceName));
                BtLog.logDebug("HeadsetProfile", sb.toString());
            }
            if (bluetoothDevice2 != null) {
                StringBuilder sb2 = new StringBuilder("headset profile isDisconnect : ").append(disconnect).append(" device name : ");
                String deviceName2 = bluetoothHelper.getDeviceName(bluetoothDevice2);
                LogUtil.LogConfig logConfig2 = BtLog.logTag;
                sb2.append(LogUtil.sanitizeName(deviceName2));
                BtLog.logDebug("HeadsetProfile", sb2.toString());
            }
            return connect;
        }
        boolean connect2 = BluetoothHeadsetHelper.connect(this.headset, bluetoothDevice);
        if (bluetoothDevice != null) {
            StringBuilder sb3 = new StringBuilder("headset profile isConnect : ").append(connect2).append(" device name : ");
            String deviceName3 = bluetoothHelper.getDeviceName(bluetoothDevice);
            LogUtil.LogConfig logConfig3 = BtLog.logTag;
            sb3.append(LogUtil.sanitizeName(deviceName3));
            BtLog.logDebug("HeadsetProfile", sb3.toString());
        }
        return connect2;
    }

    /**
     * Acts only on a device in the proxy's connected list. Any other device returns false without
     * a disconnect call.
     */
    @Override
    public boolean disconnect(BluetoothDevice bluetoothDevice) {
        BluetoothHeadset bluetoothHeadset = this.headset;
        if (bluetoothHeadset == null) {
            return false;
        }
        for (BluetoothDevice bluetoothDevice2 : BluetoothHelper.INSTANCE.getConnectedDevices(bluetoothHeadset)) {
            if (bluetoothDevice2.equals(bluetoothDevice)) {
                LogUtil.LogConfig logConfig = BtLog.logTag;
                if (LogUtil.isDebugEnabled()) {
                    BtLog.logDebug("HeadsetProfile", "Downgrade priority as user is disconnecting the headset");
                }
                // A priority above 100 (BluetoothProfile.PRIORITY_ON) is lowered to 100 before
                // disconnecting. The setter is called by reflection: setPriority up to SDK 30 and
                // setConnectionPolicy above it. Its result is only logged.
                if (BluetoothHeadsetHelper.getPriority(this.headset, bluetoothDevice) > 100) {
                    BluetoothHeadset bluetoothHeadset2 = this.headset;
                    Class[] clsArr = {BluetoothDevice.class, Integer.TYPE};
                    Object[] objArr = {bluetoothDevice, 100};
                    Boolean bool = (Boolean) (Build.VERSION.SDK_INT <= 30 ? ReflectiveAccessUtils.invokeMethod(bluetoothHeadset2, "setPriority", clsArr, objArr) : ReflectiveAccessUtils.invokeMethod(bluetoothHeadset2, "setConnectionPolicy", clsArr, objArr));
                    if (LogUtil.isDebugEnabled()) {
                        BtLog.logWarning("BluetoothHeadsetNative", "setPriority ret=" + bool + " priority=100 device=" + bluetoothDevice);
                    }
                    if (bool != null) {
                        bool.booleanValue();
                    }
                }
                BtLog.logDebug("HeadsetProfile", "disconnect: start do disconnect headsetProfile");
                return BluetoothHeadsetHelper.disconnect(this.headset, bluetoothDevice);
            }
        }
        return false;
    }

    /**
     * Returns 0 (STATE_DISCONNECTED) when the proxy is unbound or the query throws, so a failed
     * query reads as disconnected.
     */
    @Override
    public int getConnectionStatus(BluetoothDevice bluetoothDevice) {
        BluetoothHeadset bluetoothHeadset = this.headset;
        if (bluetoothHeadset == null) {
            return 0;
        }
        try {
            return BluetoothHelper.INSTANCE.getConnectionState(bluetoothHeadset, bluetoothDevice);
        } catch (Exception e) {
            BtLog.logError("HeadsetProfile", "getConnectionStatus throws Exception:" + e);
            return 0;
        }
    }

    /**
     * Releases the proxy through the adapter, profile 1 being BluetoothProfile.HEADSET, when the
     * garbage collector finalizes this object.
     */
    @Override
    public void finalize() {
        BluetoothHeadset bluetoothHeadset = this.headset;
        if (bluetoothHeadset != null) {
            this.localAdapter.closeProxy(1, bluetoothHeadset);
            this.headset = null;
        }
    }

    @Override
    public String toString() {
        // Fixed name for this profile, whatever its state.
        return "HEADSET";
    }

    public HeadsetProfile(Context context, LocalBluetoothAdapter localBluetoothAdapter, CachedBlueDeviceManager cachedBlueDeviceManager, ProfileCallback profileCallback) {
        this.localAdapter = localBluetoothAdapter;
        this.cachedDeviceManager = cachedBlueDeviceManager;
        this.callback = profileCallback;
        // Profile id 1 is BluetoothProfile.HEADSET. The fields are assigned first because the
        // listener uses them, and headset stays null until the proxy arrives through
        // HeadsetServiceListener.
        localBluetoothAdapter.requestProfileProxy(context, new HeadsetServiceListener(), 1);
    }
}
