/*
 * Tracks the platform proxies for the Bluetooth profiles listed in profileIds and answers whether
 * a device is connected or active on them. ensureProxies fetches the default adapter once
 * Bluetooth permission is granted and asks it for each proxy. The system hands the proxies back
 * asynchronously through ProfileServiceListener, which fills the shared profiles map under the
 * map's own lock. Queries go through getProfile, which calls ensureProxies first, so a lookup made
 * after permission arrives still triggers the request. When as many proxies have connected as
 * there are ids, HeadsetCoreService is started.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import app.async.BluetoothHelper;
import app.async.FeatureOptions;
import app.bluetooth.log.BtLog;

import bluetooth4.BluetoothUtil;

import app.bluetooth.helper.BluetoothA2dpHelper;
import app.bluetooth.helper.BluetoothHeadsetHelper;

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.common.util.LogUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class BluetoothProfileStateManager {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    public static volatile BluetoothProfileStateManager instance;
    /**
     * Stays null until permission is present and a default adapter exists; once it is set,
     * ensureProxies no longer requests proxies.
     */
    public BluetoothAdapter adapter;
    public Context context = null;
    /**
     * Ids use the platform's numbering: 2 is A2DP, 1 is HEADSET and 22 is LE_AUDIO. The list is
     * fixed at construction.
     */
    public final List<Integer> profileIds;
    public final ProfileServiceListener profileListener = new ProfileServiceListener();
    /**
     * Keyed by profile id; every read and write synchronizes on this map because listener
     * callbacks and queries can run on different threads.
     */
    public final SparseArray<BluetoothProfile> profiles;

    public class ProfileServiceListener implements BluetoothProfile.ServiceListener {
        public ProfileServiceListener() {
        }

        @Override // android.bluetooth.BluetoothProfile.ServiceListener
        public final void onServiceConnected(int profileId, BluetoothProfile bluetoothProfile) {
            BtLog.logVerbose("BluetoothProfileStateManager", "onServiceConnected: " + profileId);
            int connectedCount;
            synchronized (BluetoothProfileStateManager.this.profiles) {
                // Connecting the same id again replaces the old proxy, so the size counts distinct
                // ids only.
                BluetoothProfileStateManager.this.profiles.put(profileId, bluetoothProfile);
                connectedCount = BluetoothProfileStateManager.this.profiles.size();
            }
            BluetoothProfileStateManager bluetoothProfileStateManager = BluetoothProfileStateManager.this;
            bluetoothProfileStateManager.ensureProxies("isProfileInitialCompleted");
            // Example: with ids [2, 1, 22], the third distinct proxy makes the count 3 and starts
            // the service. A proxy that disconnects and reconnects brings the count back to the
            // total and reaches this start call again.
            if (connectedCount >= bluetoothProfileStateManager.profileIds.size()) {
                BtLog.logDebug("BluetoothProfileStateManager", "onServiceConnected: all profile init complete ... ");
                HeadsetCoreService.Holder.INSTANCE.start();
            }
        }

        @Override // android.bluetooth.BluetoothProfile.ServiceListener
        public final void onServiceDisconnected(int profileId) {
            BtLog.logVerbose("BluetoothProfileStateManager", "onServiceDisconnected: " + profileId);
            synchronized (BluetoothProfileStateManager.this.profiles) {
                // Once the adapter is set, ensureProxies will not ask for this proxy again, so it
                // returns only if the system calls onServiceConnected again.
                BluetoothProfileStateManager.this.profiles.remove(profileId);
            }
        }
    }

    public BluetoothProfileStateManager(Context context) {
        BtLog.logVerbose("BluetoothProfileStateManager", "<init> hasBluetoothPermissions: " + BluetoothHelper.INSTANCE.hasBluetoothPermissions());
        this.context = context.getApplicationContext();
        // LE audio is tracked only on API 33 and later with the RenmeZo feature on; otherwise only
        // A2DP and headset are tracked.
        if (Build.VERSION.SDK_INT >= 33 && FeatureOptions.isRenmeZoEnabled()) {
            this.profileIds = Arrays.asList(2, 1, 22);
        } else {
            this.profileIds = Arrays.asList(2, 1);
        }

        this.profiles = new SparseArray<BluetoothProfile>(this.profileIds.size());
        // Without permission this does nothing, and later queries retry.
        ensureProxies("<init>");
    }

    public static BluetoothProfileStateManager getInstance(Context context) {
        if (instance == null) {
            synchronized(BluetoothProfileStateManager.class) {
                if (instance == null) {
                    instance = new BluetoothProfileStateManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * Returns a platform connection state, and 0 (disconnected) covers a null device or a proxy
     * that has not connected yet. For LE audio the state comes from
     * BluetoothUtil.getGroupConnectionState rather than from the proxy's own per-device state.
     */
    public final int getConnectionState(int profileId, BluetoothDevice bluetoothDevice) {
        BluetoothProfile bluetoothProfile = getProfile(profileId);
        if (bluetoothDevice == null || bluetoothProfile == null) {
            return 0;
        }
        if (profileId == 22) {
            return BluetoothUtil.getGroupConnectionState(bluetoothProfile, bluetoothDevice);
        }
        return bluetoothProfile.getConnectionState(bluetoothDevice);
    }

    public final BluetoothProfile getProfile(int profileId) {
        ensureProxies("getProfile");
        synchronized (this.profiles) {
            int indexOfKey = this.profiles.indexOfKey(profileId);
            if (indexOfKey >= 0) {
                return this.profiles.valueAt(indexOfKey);
            }
        }
        if (LogUtil.isDebugEnabled()) {
            BtLog.logDebug("BluetoothProfileStateManager", "getProfile " + profileId + " NOT_FOUND");
        }
        return null;
    }

    /**
     * The whole block is skipped when the adapter is already set or permission is missing. A
     * getProfileProxy failure for one id is logged, and the loop goes on to the remaining ids. The
     * from argument only labels the log line.
     */
    public final void ensureProxies(String from) {
        if (this.adapter == null && BluetoothHelper.INSTANCE.hasBluetoothPermissions()) {
            this.adapter = BluetoothAdapter.getDefaultAdapter();
            if (this.adapter != null) {
                Iterator<Integer> it = this.profileIds.iterator();
                while (it.hasNext()) {
                    int intValue = it.next().intValue();
                    try {
                        BtLog.logDebug("BluetoothProfileStateManager", "getProfileProxyIfNeeded " + intValue + " success=" + this.adapter.getProfileProxy(this.context, this.profileListener, intValue) + " from " + from);
                    } catch (RuntimeException e) {
                        BtLog.logException("BluetoothProfileStateManager", "getProfileProxyIfNeeded " + intValue, e);
                    }
                }
            }
        }
    }

    public final boolean isA2dpConnected(BluetoothDevice bluetoothDevice) {
        // 2 is the platform's STATE_CONNECTED, so connecting and disconnecting states count as not
        // connected.
        if (getConnectionState(2, bluetoothDevice) != 2) {
            return false;
        }
        if (LogUtil.isVerboseEnabled()) {
            BtLog.sanitizeLog("BluetoothProfileStateManager", bluetoothDevice.getAddress());
        }
        return true;
    }

    public final boolean isDeviceConnected(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            BtLog.logVerbose("BluetoothProfileStateManager", "isDeviceConnected device null");
            return false;
        }
        String address = bluetoothDevice.getAddress();
        // When RenmeZo is open for this address, only the LE audio state decides. Otherwise LE
        // audio is skipped, and any connected classic profile in profileIds returns true.
        if (BluetoothUtil.isRenmeZoOpen(address)) {
            if (getConnectionState(22, bluetoothDevice) == 2) {
                if (LogUtil.isDebugEnabled()) {
                    BtLog.logWarning("BluetoothProfileStateManager", "isDeviceConnected true, device = " + bluetoothDevice + ", profile = LE_AUDIO");
                }
                return true;
            }
        } else {
            for (Integer num : this.profileIds) {
                int profileId = num.intValue();
                if (profileId != 22 && getConnectionState(profileId, bluetoothDevice) == 2) {
                    if (LogUtil.isDebugEnabled()) {
                        BtLog.logWarning("BluetoothProfileStateManager", "isDeviceConnected true, device = " + bluetoothDevice + ", profile = " + profileId);
                    }
                    return true;
                }
            }
        }
        if (LogUtil.isDebugEnabled()) {
            BtLog.logInfoWithAddress("BluetoothProfileStateManager", "isDeviceConnected return false", address);
        }
        return false;
    }

    public final boolean isDeviceConnectedByAddress(String address) {
        ensureProxies("isDeviceConnected");
        // An empty address or a missing adapter, as before permission is granted, yields false
        // without a device lookup.
        if (!TextUtils.isEmpty(address) && this.adapter != null) {
            return isDeviceConnected(BluetoothHelper.getRemoteDevice(this.adapter, address));
        }
        BtLog.logWarnWithAddress("BluetoothProfileStateManager", "isDeviceConnected null ", address);
        return false;
    }

    public final boolean isHeadsetConnected(BluetoothDevice bluetoothDevice) {
        if (getConnectionState(1, bluetoothDevice) != 2) {
            return false;
        }
        if (LogUtil.isVerboseEnabled()) {
            BtLog.sanitizeLog("BluetoothProfileStateManager", bluetoothDevice.getAddress());
        }
        return true;
    }

    public final boolean isRenmeZoConnected(BluetoothDevice bluetoothDevice) {
        if (getConnectionState(22, bluetoothDevice) != 2) {
            return false;
        }
        if (LogUtil.isVerboseEnabled()) {
            BtLog.sanitizeLog("BluetoothProfileStateManager", bluetoothDevice.getAddress());
        }
        return true;
    }

    /**
     * Active means a non-zero priority. With RenmeZo open for the address, A2DP and headset count
     * as inactive and LE audio as active. With RenmeZo closed, LE audio is inactive and the
     * classic profiles use the priority their helper reports. Any other id is inactive, and a
     * missing proxy returns false. The device must be non-null for ids 1, 2 and 22, since its
     * address is read.
     */
    public final boolean isProfileActive(int profileId, BluetoothDevice bluetoothDevice) {
        int priority;
        BluetoothProfile profile = getProfile(profileId);
        if (profile == null) {
            return false;
        }
        if (profileId != 1) {
            if (profileId != 2) {
                if (profileId == 22 && BluetoothUtil.isRenmeZoOpen(bluetoothDevice.getAddress())) {
                    priority = 100;
                } else {
                    priority = 0;
                }
            } else {
                priority = BluetoothUtil.isRenmeZoOpen(bluetoothDevice.getAddress()) ? 0 :
                        BluetoothA2dpHelper.getPriority((BluetoothA2dp) profile, bluetoothDevice);
            }
        } else {
            priority = BluetoothUtil.isRenmeZoOpen(bluetoothDevice.getAddress()) ? 0 :
                    BluetoothHeadsetHelper.getPriority((BluetoothHeadset) profile, bluetoothDevice);
        }
        return priority != 0;
    }
}
