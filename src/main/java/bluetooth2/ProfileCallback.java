package bluetooth2;

import android.os.ParcelUuid;

import app.bluetooth.log.BtLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hears the profiles' proxies come and go and the local adapter turn on: the profiles whose proxy
 * is there are the ones the cached devices connect; the earphones' data links are asked for again
 * once a profile or the adapter is up.
 */
public final class ProfileCallback {
    public final LocalBluetoothAdapter localAdapter;
    public final DeviceManager deviceManager;
    /** The profiles whose proxy is connected. */
    public final CopyOnWriteArrayList<ConnectionProfile> profiles = new CopyOnWriteArrayList<>();
    /** The local adapter's service UUIDs, read when it turns on. */
    public volatile ParcelUuid[] uuids;

    public ProfileCallback(LocalBluetoothAdapter localAdapter, DeviceManager deviceManager) {
        this.localAdapter = localAdapter;
        this.deviceManager = deviceManager;
    }

    public void onUuids(ParcelUuid[] uuids) {
        this.uuids = uuids;
    }

    public void onProfileConnected(ConnectionProfile profile) {
        BtLog.logDebug("BluetoothSettingLibManager", "onProfileConnected " + profile);
        profiles.addIfAbsent(profile);
        deviceManager.refresh();
    }

    public void onProfileDisconnected(ConnectionProfile profile) {
        BtLog.logDebug("BluetoothSettingLibManager", "onProfileDisconnected " + profile);
        profiles.remove(profile);
    }

    public void onConnected(ConnectionProfile profile) {
        onProfileConnected(profile);
    }

    public void onDisconnected(ConnectionProfile profile) {
        onProfileDisconnected(profile);
    }
}
