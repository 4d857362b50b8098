/*
 * Wraps Android Bluetooth calls behind a shared permission check. When a required argument is null
 * or permission is missing, it returns a neutral value (null, an empty collection, BOND_NONE or
 * STATE_DISCONNECTED) instead of calling the platform. Name and alias reads go through a
 * per-address cache of CachedDevice entries, updated with ConcurrentHashMap.compute. Methods that
 * need the adapter to be on read its state only when LogHub.isLoggable() is true. Otherwise the
 * state stays at a sentinel and the adapter is treated as off. The static helpers need no instance
 * and do not consult the permission flag.
 */
package app.async;

import app.dispatch3.GameSoundBiFunction;
import app.dispatch4.TypedBiFunction;
import app.hearing.ResultMapper;
import app.log.LogHub;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.NotificationPermissionChecker;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public final class BluetoothHelper {
    /**
     * Maps a device address to its latest CachedDevice. Updates go through compute, so concurrent
     * updates for the same address run one after another rather than interleaving.
     */
    public final ConcurrentHashMap deviceCache;
    /**
     * The flag is sticky: once a check succeeds it stays true and the checker is not consulted
     * again. While it is false, every guarded call checks again.
     */
    public boolean hasPermission;
    /**
     * INSTANCE refers to the same object, so both names share one cache and one permission flag.
     */
    public static final BluetoothHelper instance = new BluetoothHelper();
    public static final BluetoothHelper INSTANCE = instance;

    /**
     * Immutable per-address snapshot; each update builds a new one from the previous entry instead
     * of changing it.
     */
    public static final class CachedDevice {
        public final String alias;
        public final long aliasExpiryMillis;
        public final String name;
        public final long nameExpiryMillis;

        // Empty values fall back to the previous entry; fresh values are kept for 3 seconds.
        public CachedDevice(CachedDevice previous, String name, String alias) {
            // Example: the previous name is "Buds", expiring at uptime 5000, and the new name is
            // empty, so the entry keeps "Buds" and 5000. With no previous entry, the empty value
            // is stored with a fresh expiry.
            if (TextUtils.isEmpty(name) && previous != null) {
                this.name = previous.name;
                this.nameExpiryMillis = previous.nameExpiryMillis;
            } else {
                this.name = name;
                // Expiry is measured in uptimeMillis, which does not advance in deep sleep, so
                // only awake time counts toward the 3 seconds.
                this.nameExpiryMillis = SystemClock.uptimeMillis() + 3000;
            }
            if (TextUtils.isEmpty(alias) && previous != null) {
                this.alias = previous.alias;
                this.aliasExpiryMillis = previous.aliasExpiryMillis;
            } else {
                this.alias = alias;
                this.aliasExpiryMillis = SystemClock.uptimeMillis() + 3000;
            }
        }
    }

    public BluetoothHelper() {
        this.deviceCache = new ConcurrentHashMap();
        this.hasPermission = false;
    }

    /**
     * The checker runs only while the flag is false. A denied result logs a warning on every call
     * until permission is granted.
     */
    public final boolean hasBluetoothPermissions() {
        this.hasPermission = this.hasPermission || NotificationPermissionChecker.isGranted();
        if (this.hasPermission) {
            return true;
        }
        LogUtil.warn("MelodyBluetoothHelper", "hasBluetoothPermissions false");
        return false;
    }

    public final String getAliasName(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null || !hasBluetoothPermissions()) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug("MelodyBluetoothHelper", "getAliasName, device is null or no permission: " + bluetoothDevice, null);
            }
            return null;
        }
        // compute passes the address and its current entry, or null, to a function built from this
        // device. The alias is read from the entry left in the map.
        return ((CachedDevice) this.deviceCache.compute(bluetoothDevice.getAddress(), new TypedBiFunction(bluetoothDevice, 4))).alias;
    }

    public final BluetoothClass getBluetoothClass(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null || !hasBluetoothPermissions()) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug("MelodyBluetoothHelper", "getBluetoothClass, device is null or no permission: " + bluetoothDevice, null);
            }
            return null;
        }
        return bluetoothDevice.getBluetoothClass();
    }

    public final int getBondState(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null || !hasBluetoothPermissions()) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug("MelodyBluetoothHelper", "getBondState, device is null or no permission: " + bluetoothDevice, null);
            }
            // 10 is BluetoothDevice.BOND_NONE, so a null device or missing permission reads as
            // unbonded.
            return 10;
        }
        return bluetoothDevice.getBondState();
    }

    public final Set<BluetoothDevice> getBondedDevices(BluetoothAdapter bluetoothAdapter) {
        if (!hasBluetoothPermissions()) {
            return null;
        }
        // Integer.MIN_VALUE stays in place when the adapter is null, logging is not allowed or
        // getState throws, so each of those cases returns null below.
        int state = Integer.MIN_VALUE;
        if (bluetoothAdapter != null && LogHub.isLoggable()) {
            try {
                state = bluetoothAdapter.getState();
            } catch (Exception e) {
                LogUtil.error("MelodyBluetoothHelper", "getState, error: ", e);
            }
        }
        // 12 is BluetoothAdapter.STATE_ON
        if (state != 12) {
            return null;
        }
        // Reached only when the state read as on, which also means the adapter was non-null.
        return bluetoothAdapter.getBondedDevices();
    }

    public final List<BluetoothDevice> getConnectedDevices(BluetoothProfile bluetoothProfile) {
        if (bluetoothProfile == null || !hasBluetoothPermissions()) {
            LogUtil.debug("MelodyBluetoothHelper", "getConnectedDevices, profile is null or no permission: " + bluetoothProfile, null);
            // Returns an immutable empty list rather than null, so callers can iterate without a
            // null check but must not add to it.
            return Collections.emptyList();
        }
        return bluetoothProfile.getConnectedDevices();
    }

    public final int getConnectionState(BluetoothProfile bluetoothProfile, BluetoothDevice bluetoothDevice) {
        if (bluetoothProfile == null || !hasBluetoothPermissions()) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug("MelodyBluetoothHelper", "getConnectionState, device: " + bluetoothDevice + ", profile is null or no permission: " + bluetoothProfile, null);
            }
            // 0 is BluetoothProfile.STATE_DISCONNECTED, so a null profile or missing permission
            // reads as not connected.
            return 0;
        }
        return bluetoothProfile.getConnectionState(bluetoothDevice);
    }

    public final String getDeviceName(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null || !hasBluetoothPermissions()) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug("MelodyBluetoothHelper", "getDeviceName, device is null or no permission: " + bluetoothDevice, null);
            }
            return null;
        }
        // Uses the same per-address compute as getAliasName but with a different function, and
        // returns the name field of the stored entry.
        return ((CachedDevice) this.deviceCache.compute(bluetoothDevice.getAddress(), new GameSoundBiFunction(bluetoothDevice, 7))).name;
    }

    public final List<BluetoothDevice> getDevicesMatchingConnectionStates(BluetoothProfile bluetoothProfile, int[] states) {
        if (bluetoothProfile == null || !hasBluetoothPermissions()) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug("MelodyBluetoothHelper", "getDevicesMatchingConnectionStates, profile is null or no permission: " + bluetoothProfile, null);
            }
            return Collections.emptyList();
        }
        return bluetoothProfile.getDevicesMatchingConnectionStates(states);
    }

    /**
     * Built on getUuids, so a null device, missing permission or a device with no UUIDs all yield
     * an empty set.
     */
    public final Set<UUID> getUuidSet(BluetoothDevice bluetoothDevice) {
        ParcelUuid[] uuids = getUuids(bluetoothDevice);
        if (uuids == null || uuids.length == 0) {
            return Collections.emptySet();
        }
        // Each ParcelUuid is converted by ResultMapper and collected into a set, so repeated
        // values appear once.
        return (Set<UUID>) Arrays.stream(uuids).map(new ResultMapper(17)).collect(Collectors.toSet());
    }

    public final ParcelUuid[] getUuids(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null || !hasBluetoothPermissions()) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug("MelodyBluetoothHelper", "getUuids, device is null or no permission: " + bluetoothDevice, null);
            }
            return null;
        }
        return bluetoothDevice.getUuids();
    }

    /**
     * Uses the process-wide default adapter. If that is null, the state check in getRemoteDevice
     * returns null.
     */
    public static BluetoothDevice getDefaultRemoteDevice(String address) {
        return getRemoteDevice(BluetoothAdapter.getDefaultAdapter(), address);
    }

    /**
     * Only a well-formed address reaches the adapter. The same state gate as getBondedDevices then
     * returns null unless the adapter reads as on.
     */
    public static BluetoothDevice getRemoteDevice(BluetoothAdapter bluetoothAdapter, String address) {
        if (BluetoothAdapter.checkBluetoothAddress(address)) {
            int state = Integer.MIN_VALUE;
            if (bluetoothAdapter != null && LogHub.isLoggable()) {
                try {
                    state = bluetoothAdapter.getState();
                } catch (Exception e) {
                    LogUtil.error("MelodyBluetoothHelper", "getState, error: ", e);
                }
            }
            // 12 is BluetoothAdapter.STATE_ON
            if (state != 12) {
                return null;
            }
            return bluetoothAdapter.getRemoteDevice(address);
        }
        // A null address returns null without logging; any other malformed address is logged
        // before returning null.
        if (address != null) {
            LogHub.log("MelodyBluetoothHelper", "getRemoteDevice invalid address ".concat(String.valueOf(address)));
        }
        return null;
    }

    /**
     * Returns true only when a default adapter exists, logging is allowed and getState reports on.
     * A getState exception counts as off.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null) {
            int state = Integer.MIN_VALUE;
            if (LogHub.isLoggable()) {
                try {
                    state = defaultAdapter.getState();
                } catch (Exception e) {
                    LogUtil.error("MelodyBluetoothHelper", "getState, error: ", e);
                }
            }
            // 12 is BluetoothAdapter.STATE_ON
            if (state == 12) {
                return true;
            }
        }
        return false;
    }

    public static void closeSocket(BluetoothSocket bluetoothSocket) throws IOException {
        if (!LogHub.isLoggable()) {
            // When logging is not allowed, the socket is left open and the caller gets an
            // IOException, to be handled like a failed close.
            throw new IOException("socketClose disabled by privacy");
        }
        bluetoothSocket.close();
    }
}
