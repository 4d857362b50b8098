package bluetooth2;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import app.bluetooth.log.BtLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A bonded earphone as the connection manager keeps it: the profiles it has been seen on and the
 * state of each, its name and class.
 */
public final class CachedBluetoothDevice {
    public final Context context;
    public final LocalBluetoothAdapter localAdapter;
    public final ProfileCallback profileCallback;
    public final BluetoothDevice device;
    /** The profiles the device has been seen on. */
    public final CopyOnWriteArraySet<ConnectionProfile> profiles = new CopyOnWriteArraySet<>();
    private final ConcurrentHashMap<ConnectionProfile, Integer> profileStates = new ConcurrentHashMap<>();
    public String name;
    /** Order among the cached devices (CachedDeviceComparator). */
    public int priority;
    /** Hidden devices are not chosen to make room for another. */
    public boolean hidden;
    /** A device still being set up. */
    public boolean pending;
    public BluetoothClass bluetoothClass;

    public CachedBluetoothDevice(Context context, LocalBluetoothAdapter localAdapter, ProfileCallback profileCallback, BluetoothDevice device) {
        this.context = context;
        this.localAdapter = localAdapter;
        this.profileCallback = profileCallback;
        this.device = device;
        refresh();
    }

    public void setProfileState(ConnectionProfile profile, int state) {
        profiles.add(profile);
        profileStates.put(profile, state);
    }

    public void bindProfile(ConnectionProfile profile, int state) {
        setProfileState(profile, state);
    }

    /** Reads the name and class again. */
    public void refresh() {
        try {
            name = device.getName();
            bluetoothClass = device.getBluetoothClass();
        } catch (SecurityException e) {
            BtLog.logDebug("CachedBluetoothDevice", "refresh no permission");
        }
    }

    public void refreshDeviceState() {
        refresh();
    }

    public boolean isConnected() {
        for (Integer state : profileStates.values()) {
            if (state == BluetoothProfile.STATE_CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public String describeProfile(ConnectionProfile profile) {
        return profile + " state=" + profileStates.get(profile);
    }

    /** Connects the device on each profile whose proxy is there and that it is to use. */
    public void connect() {
        for (ConnectionProfile profile : profileCallback.profiles) {
            if (profile.isServiceReady(device) && profile.isPreferred(device) && profile.getConnectionStatus(device) != BluetoothProfile.STATE_CONNECTED) {
                BtLog.logDebug("CachedBluetoothDevice", "connect " + profile + " " + profile.connect(device));
            }
        }
    }

    @Override
    public String toString() {
        return "CachedBluetoothDevice{" + device + ", connected=" + isConnected() + "}";
    }
}
