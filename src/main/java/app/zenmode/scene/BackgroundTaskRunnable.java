/*
 * Runs one of four small jobs chosen by mode, each meant to be posted to a thread, with a target
 * and two ints whose meaning depends on the mode. Mode 0 writes a download progress into a scene
 * row and redraws it; mode 1 handles a GATT connection state change for the connection behind the
 * callback; mode 2 passes both ints to a video view's size update; any other mode reports a zen
 * mode scene event for the earphone whose key is the target. The adapter's download listener uses
 * mode 0 with the row position first and the progress second.
 */
package app.zenmode.scene;

import app.earbuds.AppTrackHelper;
import android.bluetooth.BluetoothGatt;

import app.bluetooth.log.BtLog;

import bluetooth3.ConnectionState;
import bluetooth3.GattConnection;
import bluetooth3.GattConnection.GattConnectionCallback;
import bluetooth3.GattDevice;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.util.Objects;

public final class BackgroundTaskRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final int firstValue;
    public final int secondValue;

    /**
     * The argument order differs from the field order: the fourth argument is the mode, while the
     * second and third become firstValue and secondValue.
     */
    public BackgroundTaskRunnable(Object obj, int i, int i2, int i3) {
        this.mode = i3;
        this.target = obj;
        this.firstValue = i;
        this.secondValue = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 uses firstValue directly as an index into the adapter's items, stores
                // secondValue as that row's progress, then redraws only that row.
                ZenModeSceneAdapter zenModeSceneAdapter = ((ZenModeSceneAdapter.DownloadListener) this.target).outer;
                ((SceneItem) zenModeSceneAdapter.items.get(this.firstValue)).progress = this.secondValue;
                zenModeSceneAdapter.notifyItemChanged(this.firstValue);
                return;
            case 1: {
                // Mode 1 reads the values the other way round: firstValue is the new state and
                // secondValue the GATT status.
                int gattStatus = this.secondValue;
                int newState = this.firstValue;
                GattConnection connection = ((GattConnectionCallback) this.target).outer;
                BtLog.info("m_bt_le.GattConnection", "stopConnectGattTimeout, timeoutTime = 30000");
                // Any state change cancels the pending connect timeout, so a link that reports in
                // time is not then failed by it.
                connection.handler.removeCallbacks(connection.connectTimeoutRunnable);
                if (LogUtil.isDebugEnabled()) {
                    BtLog.debug("m_bt_le.GattConnection",
                            "onConnectionStateChange, gattStatus = " + gattStatus + ", newState = " + newState + connection);
                }
                // 2 and 0 are the connected and disconnected values of Android's profile
                // connection states; anything else is logged as unknown.
                if (newState == 2) {
                    ConnectionState state = connection.state;
                    // Only an active or passive connect attempt moves to its own success state; a
                    // connect seen in any other state resets the connection to IDLE.
                    if (state == ConnectionState.CONNECTING_ACTIVE) {
                        connection.state = ConnectionState.CONNECTING_ACTIVE_SUCCESS;
                    } else if (state == ConnectionState.CONNECTING_PASSIVE) {
                        connection.state = ConnectionState.CONNECTING_PASSIVE_SUCCESS;
                    } else {
                        connection.state = ConnectionState.IDLE;
                        BtLog.info("m_bt_le.GattConnection",
                                "onConnectionStateChange Weird state, should not happen: " + connection.state);
                    }
                    // The connect stops being pending once the link is up, whichever state was
                    // chosen above.
                    connection.pendingConnect = false;
                    BluetoothGatt gatt = connection.gatt;
                    // discoverServices returns false when discovery could not be started; that
                    // case and a missing gatt only log a warning, and nothing set above is undone.
                    if (gatt != null && gatt.discoverServices()) {
                        if (LogUtil.isDebugEnabled()) {
                            BtLog.debug("m_bt_le.GattConnection", "discoverServices successfully! " + connection);
                        }
                    } else {
                        BtLog.warn("m_bt_le.GattConnection", "discoverServices did not successfully start! " + connection);
                    }
                } else {
                    if (newState == 0) {
                        // A disconnect with a non-zero status is only logged; the cleanup below
                        // runs for every disconnect.
                        if (gattStatus != 0) {
                            BtLog.warn("m_bt_le.GattConnection",
                                    "onConnectionStateChange Disconnected with an error code. gattStatus: " + gattStatus
                                    + ", newState = " + newState);
                        }
                        // Pending operations are released first; then an active connect that ends
                        // in a disconnect while gatt is still set is marked as timed out before
                        // the gatt is closed.
                        connection.releaseOperations();
                        if (connection.gatt != null && connection.state == ConnectionState.CONNECTING_ACTIVE) {
                            connection.state = ConnectionState.CONNECTING_ACTIVE_TIMED_OUT;
                        }
                        connection.closeGatt();
                    } else {
                        BtLog.error("m_bt_le.GattConnection",
                                "Unknown connection state, gattStatus = " + gattStatus + ", newState = " + newState);
                    }
                    boolean verbose = LogUtil.isVerboseEnabled();
                    GattDevice device = connection.deviceCallback.outer;
                    if (verbose) {
                        Objects.toString(device);
                        BtLog.verbose("m_bt_le.GattDevice");
                    }
                    // The device is told about a connect every time, and about a disconnect
                    // through its callback, which ignores it while a link is still connecting or
                    // connected. Unknown states notify nothing.
                    if (newState == 2) {
                        device.onDeviceConnected(connection, connection.device);
                    } else if (newState == 0) {
                        // On a disconnect the GATT status is handed to the device callback.
                        connection.deviceCallback.onDisconnected(gattStatus);
                    }
                }
                return;
            }
            // Mode 2 passes firstValue and secondValue to the video view in that order.
            case 2:
                ((MelodyVideoAnimationView) this.target).updateVideoSize(this.firstValue, this.secondValue);
                return;
            default:
                // Default mode: the target is the earphone key, and nothing is reported when no
                // earphone is found for it.
                EarphoneDTO findEarphone = EarphoneRepository2.getInstance().findEarphone((String) this.target);
                if (findEarphone != null) {
                    // The second argument of the report is always 0 here.
                    AppTrackHelper.reportZenModeScene(this.firstValue, 0, this.secondValue, findEarphone.getProductId(), findEarphone.getMacAddress(), EarphoneUtils.getDeviceInfo(findEarphone));
                    return;
                }
                return;
        }
    }
}
