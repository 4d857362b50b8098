/*
 * Wraps the A2DP profile proxy so the Bluetooth layer can connect, disconnect and query audio
 * sinks. The constructor asks the adapter for a proxy. Until the listener's onServiceConnected
 * stores it in service, every operation returns false or the disconnected state. On connection the
 * listener marks already-connected devices as A2DP-connected in the shared device cache and then
 * notifies the callback; on disconnection it notifies first and clears service afterwards. connect
 * caps how many sinks can be active at once, dropping the lowest-priority cached device before it
 * connects the new one.
 */
package bluetooth2;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import com.oplus.melody.common.util.LogUtil;
import app.async.BluetoothHelper;
import debug.DebugLog;
import app.bluetooth.log.BtLog;
import app.bluetooth.helper.BluetoothA2dpHelper;
import zenmode.scene.ReflectiveAccessUtils;

import java.util.ArrayList;
import java.util.List;

public final class A2dpProfile implements ConnectionProfile {
    /**
     * The two service UUIDs associated with this profile; they are not read elsewhere in this
     * file.
     */
    public static final ParcelUuid[] uuids = {BluetoothUuids.A2DP_SINK, BluetoothUuids.ADV_AUDIO_DIST};
    
    /**
     * Proxy from the adapter. It is null until onServiceConnected runs and null again after
     * onServiceDisconnected or finalize, and each operation checks it before use.
     */
    public BluetoothA2dp service;
    public final ProfileCallback callback;
    public final CachedBlueDeviceManager deviceCache;
    public final LocalBluetoothAdapter localAdapter;

    public A2dpProfile(Context context, LocalBluetoothAdapter localAdapter, CachedBlueDeviceManager deviceCache, ProfileCallback callback) { 
        this.localAdapter = localAdapter;
        this.deviceCache = deviceCache;
        this.callback = callback;
        // Binding is asynchronous: the proxy arrives later through A2dpServiceListener, so a call
        // made right after construction sees a null service.
        localAdapter.requestProfileProxy(context, new A2dpServiceListener(), BluetoothProfile.A2DP);
    }

    // method disconnect(device)
    @Override
    public final boolean disconnect(BluetoothDevice device) {
        // The field is read once into a local, so clearing it concurrently cannot null the
        // reference between the check and the calls that use it.
        BluetoothA2dp a2dp = this.service;
        if (a2dp == null) return false;

        int priority = BluetoothA2dpHelper.getPriority(a2dp, device);

        // Only a priority above 100 is lowered; a device at 100 or below goes straight to the
        // disconnect call.
        if (priority > 100) {
            // Lower the priority to 100 before disconnecting
            Boolean bool = null;
            // The setter is called reflectively: API level 28 and below use setPriority, later
            // levels use setConnectionPolicy, both with the device and the value 100.
            if (Build.VERSION.SDK_INT <= 28) {
                bool = (Boolean) ReflectiveAccessUtils.invokeMethod(a2dp,
                        "setPriority",
                        new Class[] { 
                            BluetoothDevice.class,
                            int.class
                        },
                        new Object[] { 
                            device,
                            100
                        }
                );
            } else {
                bool = (Boolean) ReflectiveAccessUtils.invokeMethod(a2dp,
                        "setConnectionPolicy",
                        new Class[] { 
                            BluetoothDevice.class,
                            int.class
                        },
                        new Object[] { 
                            device,
                            100
                        }
                );
            }
       
          if (LogUtil.isDebugMode()) {
            BtLog.logWarning("BluetoothA2dpNative",
                    "setPriority ret=" + bool + " priority=100 device=" + device);
            }
          
            if (bool != null)  {
                bool.booleanValue();
            }
        } 

        BtLog.d("A2dpProfile", "disconnect: start disconnect A2DP profile");
        // The return value is the helper's disconnect result alone; the priority change above does
        // not affect it.
        return BluetoothA2dpHelper.disconnect(a2dp, device);
    }

    // method getConnectionStatus(device)
    @Override
    public final int getConnectionStatus(BluetoothDevice device) {
        BluetoothA2dp a2dp = this.service;
        BtLog.d("A2dpProfile", "getConnectionStatus: mService == null:" + (a2dp == null));
        // The result is a BluetoothProfile state code; 0 is STATE_DISCONNECTED, which is also
        // reported while the proxy is unbound.
        if (a2dp == null) {
                BtLog.d("A2dpProfile", "getConnectionStatus: A2DPProfile mService == null: return BluetoothProfile.STATE_DISCONNECTED");
                return 0;
        } else {
                BtLog.d("A2dpProfile", "getConnectionStatus: start method mService.getConnectionState(device)...");
                return BluetoothHelper.INSTANCE.getConnectionState(a2dp, device);
        }
    }

    // method connect(device)
    @Override
    public final boolean connect(BluetoothDevice device) {

        BluetoothA2dp a2dp = this.service;
        if (a2dp == null) return false;

        // A device that is already connected or connecting counts as success and no new request is
        // sent; a null device skips this check and goes straight to the capacity logic.
        if (device != null) {
            int connectionStatus = getConnectionStatus(device);
            String macAddress = LogUtil.maskAddress(device.getAddress());
            BtLog.d("A2dpProfile", "A2DP profile connect connectionStatus : " + connectionStatus + ", device : " + macAddress);
            if ((connectionStatus == BluetoothProfile.STATE_CONNECTED) || (BluetoothProfile.STATE_CONNECTING == connectionStatus)) return true;
        }
        
        BluetoothHelper helper = BluetoothHelper.INSTANCE;
        // Collects devices in STATE_CONNECTED (2), STATE_CONNECTING (1) and STATE_DISCONNECTING
        // (3), so devices in transition count toward the limit.
        List<BluetoothDevice> arrayList = helper.getDevicesMatchingConnectionStates(a2dp, new int[] { 
                    2, 1, 3 });

        // Once this many devices are active, one of them is dropped first
        int connectedThreshold = 2;

        // With the alert flag set, the cap rises from 2 to 5 active devices.
        if (RuntimePermissionAlert.alertEnabled) {
            connectedThreshold = 5;
        }

        // Example: two sinks already active and a threshold of 2 give 2 >= 2, so one sink is
        // disconnected before the new device is connected. With one active sink, the else branch
        // connects directly.
        if (arrayList != null && arrayList.size() >= connectedThreshold) {
            BluetoothDevice disconnectCandidate = null;

            if (arrayList.size() == 0) {
                disconnectCandidate = null;
            } else if (arrayList.size() == 1) {
                disconnectCandidate = arrayList.get(0);
            } else {
                // compare based on priority in CachedBlueDeviceManager
                ArrayList<CachedBluetoothDevice> cachedList = new ArrayList<CachedBluetoothDevice>(arrayList.size());
                // Hidden devices and devices unknown to the cache are left out, so in this branch
                // they cannot be chosen for disconnection.
                for (BluetoothDevice arrBluetoothDevice : arrayList) {
                    CachedBluetoothDevice cachedBtDevice = deviceCache.findDevice(arrBluetoothDevice);
                    if ( (cachedBtDevice != null) && (!cachedBtDevice.hidden) ) {
                        cachedList.add(cachedBtDevice);
                    }
                }

                // sort based on priority, same priority compare by name
                if (cachedList.size() < 1) {
                    BtLog.e("A2dpProfile", "CachedBluetoothDevice's list is empty");
                } else {
                    // Kind 0 sorts by ascending priority, with ties ordered by name descending, so
                    // index 0 holds the lowest-priority device. For priorities 5 and 3, the
                    // priority-3 device comes first and is dropped.
                    CachedDeviceComparator comparator = new CachedDeviceComparator(this, 0);
                    cachedList.sort(comparator);

                    CachedBluetoothDevice cachedBtDevice = cachedList.get(0);
                    disconnectCandidate = cachedBtDevice.device;
                }
            }
            BluetoothDevice mac = disconnectCandidate;
            // Disconnect is requested before connect. Only the connect result is returned, so a
            // failed disconnect shows up only in the log.
            boolean isDisconnect = BluetoothA2dpHelper.disconnect(a2dp, mac);
            boolean isConnect = BluetoothA2dpHelper.connect(a2dp, device);

            if (device != null) {
                // Device names are sanitized before logging, as addresses are masked earlier.
                BtLog.d("A2dpProfile", "A2DP isConnect : " + isConnect + " device name : " + LogUtil.sanitize(helper.getDeviceName(device)));
            }

            if (mac != null) {
                BtLog.d("A2dpProfile", "A2DP profile isDisconnect : " + isDisconnect + " device name : " + LogUtil.sanitize(helper.getDeviceName(mac)));
            }

            return isConnect;
        } else {
            boolean isConnect = BluetoothA2dpHelper.connect(a2dp, device);
            if (device != null) {
                BtLog.d("A2dpProfile", "A2DP profile isConnect : " + isConnect + " device name : " + LogUtil.sanitize(helper.getDeviceName(device)));
            }

            return isConnect;
        }
    }

        // method isServiceReady(device)
    @Override
    public final boolean isServiceReady(BluetoothDevice bluetoothDevice) {
        // Readiness depends only on whether the proxy is bound; the device argument is not
        // consulted.
        if (service != null) {
            return true;
        }
        return false;
    }

    // method finalize()
    @Override
    public final void finalize() {
        BluetoothA2dp a2dpService = service;
        
        if (a2dpService != null) {
            // 2 is BluetoothProfile.A2DP, the profile requested in the constructor. Clearing
            // service afterwards makes later calls return their unbound results.
            localAdapter.closeProxy(2, a2dpService);
            service = null;
        }
    }

    // method toString()
    @Override
    public final String toString() {
        return "A2DP";
    }

    // inner class A2dpServiceListener
    public final class A2dpServiceListener implements BluetoothProfile.ServiceListener {
        
        public A2dpServiceListener() { 
            
        }
        
        // method onServiceConnected(profile, proxy)
        @Override
        public final void onServiceConnected(int profile, BluetoothProfile bluetoothProfile) {
            if (LogUtil.isDebugMode()) {
                DebugLog.logValue(profile, "onServiceConnected ", "A2dpProfile");
            }
            
            // The cast relies on the adapter delivering an A2DP proxy for the constructor's
            // request.
            BluetoothA2dp a2dp = (BluetoothA2dp) bluetoothProfile;
            A2dpProfile a2dpProfile = A2dpProfile.this;
            
            // The proxy is stored before devices are synced, so any query made during the loop or
            // from the callback finds it bound.
            a2dpProfile.service = a2dp;

            List<BluetoothDevice> connectedDevices = BluetoothHelper.INSTANCE.getConnectedDevices(a2dp);
            // Devices connected before the proxy bound are added to the cache if missing, marked
            // STATE_CONNECTED for this profile, then refreshed.
            for (BluetoothDevice device : connectedDevices) {
                CachedBluetoothDevice cachedDevice = a2dpProfile.deviceCache.findDevice(device);
                if (cachedDevice == null) {
                    cachedDevice = a2dpProfile.deviceCache.addDevice( 
                            a2dpProfile.localAdapter, 
                            a2dpProfile.callback,
                            device
                    );
                }

                // addDevice can still yield null, in which case that device is skipped.
                if (cachedDevice != null) {
                    cachedDevice.setProfileState(
                            a2dpProfile,
                            BluetoothProfile.STATE_CONNECTED
                    );
                    
                    cachedDevice.refreshDeviceState();
                }
            }

            a2dpProfile.callback.onProfileConnected(a2dpProfile);
        }

        // method onServiceDisconnected(profile)
        @Override
        public final void onServiceDisconnected(int profile) {
          if (LogUtil.isDebugMode()) {
              DebugLog.logValue(profile, "onServiceDisconnected ", "A2dpProfile");
          }
          
          A2dpProfile a2dpProfile = A2dpProfile.this;
          // Listeners are notified while service still holds the old proxy. It is cleared only
          // afterwards, and from then on getConnectionStatus returns 0.
          a2dpProfile.callback.onProfileDisconnected(a2dpProfile);
          a2dpProfile.service = null;
        }
    }
}
