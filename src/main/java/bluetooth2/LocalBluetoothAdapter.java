/*
 * Wraps a BluetoothAdapter, tracks its last known state and, when the adapter reports state 12,
 * pushes the local UUIDs and a device refresh through the registered ProfileCallback. Profile
 * proxy open and close calls log and swallow any exception, and proxy listeners are wrapped so
 * their callbacks are re-dispatched through ProfileListenerProxy.
 */
package bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.ParcelUuid;

import app.bluetooth.log.BtLog;
import zenmode.scene.ReflectiveAccessUtils;

public final class LocalBluetoothAdapter {
    public static LocalBluetoothAdapter instance;
    public final BluetoothAdapter adapter;
    public ProfileCallback callback;
    /**
     * Starts at Integer.MIN_VALUE so the first reported state always counts as a change.
     */
    public int state = Integer.MIN_VALUE;

    /**
     * Repeated reports of the same state return early, so reporting 12 twice refreshes only once.
     */
    public final void onAdapterStateChanged(int state2) {
        synchronized (this) {
            if (this.state == state2) {
                return;
            }
            this.state = state2;
        }
        // 12 is the adapter's "on" state
        if (state2 == 12) {
            ProfileCallback profileCallback = this.callback;
            if (profileCallback != null) {
                // UUIDs are read through the callback's own adapter reference; a null result skips
                // onUuids, but the device refresh still runs.
                ParcelUuid[] deviceUuids = profileCallback.localAdapter.getDeviceUuids();
                if (deviceUuids != null) {
                    profileCallback.onUuids(deviceUuids);
                }
                profileCallback.deviceManager.refresh();
            }
        }
    }

    public final void refreshState() {
        synchronized (this) {
            // Calls onAdapterStateChanged while still holding this lock; Java monitors are
            // reentrant, so its inner synchronized block does not deadlock.
            int state2 = this.adapter.getState();
            if (state2 != this.state) {
                onAdapterStateChanged(state2);
                return;
            }
        }
    }

    public LocalBluetoothAdapter(BluetoothAdapter adapter2) {
        this.adapter = adapter2;
    }

    public final void closeProxy(int i, BluetoothProfile bluetoothProfile) {
        try {
            BtLog.logDebug("LocalBluetoothAdapter", "closeProfileProxy: " + i);
            this.adapter.closeProfileProxy(i, bluetoothProfile);
        } catch (Exception e) {
            BtLog.logException("LocalBluetoothAdapter", "closeProfileProxy: " + i, e);
        }
    }

    public final void requestProfileProxy(Context context, BluetoothProfile.ServiceListener serviceListener, int i) {
        try {
            BtLog.logDebug("LocalBluetoothAdapter", "getProfileProxy: " + i + " success=" + this.adapter.getProfileProxy(context.getApplicationContext(), new ProfileListenerProxy(serviceListener), i));
        } catch (Exception e) {
            BtLog.logException("LocalBluetoothAdapter", "getProfileProxy: " + i, e);
        }
    }

    public final ParcelUuid[] getDeviceUuids() {
        BluetoothAdapter bluetoothAdapter = this.adapter;
        try {
            // getUuids is invoked by reflection; any failure is logged and null is returned, which
            // onAdapterStateChanged treats as having no UUIDs.
            return (ParcelUuid[]) ReflectiveAccessUtils.invokeMethod(bluetoothAdapter, "getUuids", new Class<?>[0], new Object[0]);
        } catch (Exception e) {
            BtLog.logError("BluetoothAdapterNative", e.toString());
            return null;
        }
    }
}
