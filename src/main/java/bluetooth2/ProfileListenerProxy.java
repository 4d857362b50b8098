/*
 * Forwards profile service callbacks onto the btBroadcast executor so the wrapped listener runs
 * there instead of on the calling thread. Connect events go through DispatchTask kind 0, and
 * disconnect events go through DispatchRunnable.
 */
package bluetooth2;

import android.bluetooth.BluetoothProfile;

import app.async.ThreadUtils;
import app.font.DispatchRunnable;

public final class ProfileListenerProxy implements BluetoothProfile.ServiceListener {
    public final BluetoothProfile.ServiceListener listener;

    public ProfileListenerProxy(BluetoothProfile.ServiceListener serviceListener) {
        this.listener = serviceListener;
    }

    @Override
    public final void onServiceConnected(int i, BluetoothProfile bluetoothProfile) {
        ThreadUtils.BroadcastTokens.btBroadcast.execute(new DispatchTask(this.listener, i, bluetoothProfile, 0));
    }

    @Override
    public final void onServiceDisconnected(int i) {
        ThreadUtils.BroadcastTokens.btBroadcast.execute(new DispatchRunnable(i, 5, this.listener));
    }
}
