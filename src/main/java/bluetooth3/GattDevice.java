/*
 * Represents a device reached over Bluetooth LE GATT through up to two links: a main connection to
 * the device itself and a sub connection to the other device of its group. connect() finds the
 * group partner and lazily builds a GattConnection for each side, with both sharing one
 * ConnectionCallback. It then opens each link whose profile is up and restarts a five-minute
 * connection timeout. sendCommand() writes through whichever link is connected, main first, to the
 * command characteristic of the service chosen from the whitelist at construction. Disconnect
 * events from either link take effect only once neither link is in state 1 or 2, which clears the
 * connected flag read by sendCommand() and supportsSpp().
 */
package bluetooth3;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.media3.session.j1_2;

import app.bluetooth.log.BtLog;
import app.device.BaseDevice;

import bluetooth4.BluetoothUtil;
import bluetooth4.ByteUtil;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.btsdk.manager.support.SupportDeviceConfig;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction;

import config.SupportConfigProvider;
import transport.tlv.SendCallback;

import java.util.Optional;
import java.util.UUID;

/**
 * Gatt device
 */
public final class GattDevice extends BaseDevice {

    /**
     * Fallback service, used when the whitelist entry for this product gives an empty UUID.
     */
    public static final UUID DEFAULT_SERVICE_UUID =
            UUID.fromString("0000079A-D102-11E1-9B23-00025B00A5A5");

    /* 指令通道 */
    public static final UUID COMMAND_SERVICE_UUID =
            UUID.fromString("0100079A-D102-11E1-9B23-00025B00A5A5");

    /* 框架通道 */
    public static final UUID ALT_SERVICE_UUID =
            UUID.fromString("0200079A-D102-11E1-9B23-00025B00A5A5");

    private static final UUID DIS_SERVICE_UUID =
            UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");

    private static final UUID DIS_CHAR_UUID =
            UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * Standard Bluetooth UUID of the Client Characteristic Configuration descriptor.
     */
    public static final UUID CLIENT_CONFIG_UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Gates sendCommand() and supportsSpp(); onDisconnected clears it once no link is in state 1
     * or 2.
     */
    public boolean connected = false;

    public BluetoothDevice subDevice;
    public GattConnection mainConnection;
    public GattConnection subConnection;
    /**
     * Service that holds the command characteristic; stays null if no whitelist entry matches the
     * product id and name.
     */
    public UUID serviceUuid;

    /**
     * The same listener instance is given to both connections, so a drop on either link reaches
     * this one handler.
     */
    public final ConnectionCallback disconnectListener = new ConnectionCallback();

    /** What the GATT links tell their device. */
    public final class ConnectionCallback implements GattDisconnectListener {
        public final GattDevice outer = GattDevice.this;

        @Override
        public final void onDisconnected(int reason) {
            BtLog.logDebug("m_bt_le.GattDevice", "onDisconnected, reason: " + reason +
                    ", canDisconnect: " + canDisconnect() + ", " + GattDevice.this);

            // Ignored while a connection is still in state 1 or 2
            if (!canDisconnect()) {
                return;
            }

            connected = false;
            // mainConnection is passed even when the event came from the sub link, and it may be
            // null here.
            handleDisconnect(mainConnection, reason);
            stopConnectionTimeoutTimer();
        }
    }

    /**
     * Resolves the group partner as subDevice, then picks serviceUuid by matching the product id
     * (as text from colorToHex) and the device name against the whitelist configs; a match with an
     * empty UUID falls back to DEFAULT_SERVICE_UUID.
     */
    public GattDevice(Context context, DeviceInfo deviceInfo) {
        super(context, deviceInfo);

        BluetoothDevice device = null;
        DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance.getDeviceInfo(this.device);
        if (this.device != null) {
            device = BluetoothUtil.getGroupOtherDevice(this.device.getAddress());
        }
        subDevice = device;

        int productId = deviceInfo.getProductId();
        SupportConfigProvider provider = SupportConfigProvider.getInstance();
        String deviceName = deviceInfo.getDeviceName();
        String productIdText = j1_2.colorToHex(productId);
        SupportDeviceConfig deviceConfig = (SupportDeviceConfig) Optional.ofNullable(
                        WhitelistUtils.findMatch(provider.getWhitelistConfigs(), productIdText, deviceName))
                .map(new ResultConverterFunction(28)).orElse(null);
        if (deviceConfig != null) {
            String uuid = deviceConfig.getUuid();
            if (!TextUtils.isEmpty(uuid)) {
                serviceUuid = UUID.fromString(uuid);
            } else {
                serviceUuid = DEFAULT_SERVICE_UUID;
            }
        }

        BtLog.logInfo("m_bt_le.GattDevice", "GattDevice init, this: " + this);
    }

    // True when neither connection is in state 1 or 2
    public boolean canDisconnect() {
        // Example: main in state 2 and sub null gives false; main in state 3 and sub in state 0
        // gives true; both null gives true.
        return !(mainConnection != null
                && (mainConnection.getState() == 1 || mainConnection.getState() == 2))
                && !(subConnection != null
                && (subConnection.getState() == 1 || subConnection.getState() == 2));
    }

    /**
     * Can be called repeatedly: existing connections are reused, and connect() is issued only on
     * links whose profile is connected but whose GATT link is not.
     */
    @Override
    public final void connect() {
        BtLog.logInfo("m_bt_le.GattDevice", "begin connect " + this);

        BluetoothDevice device = this.device;
        // The partner may be unknown at construction, so each call looks it up again until one is
        // found.
        if (device != null && subDevice == null) {
            subDevice = BluetoothUtil.getGroupOtherDevice(device.getAddress());
        }

        if (connected) {
            BtLog.logDebug("m_bt_le.GattDevice", "needConnect, " + this);
            // Returns early only if, for each device, either its profile is not connected or its
            // GATT link already is; for example, main profile up with main GATT connected and sub
            // profile down returns early.
            if (!BluetoothUtil.isRenmeZoConnected(device)
                    || (mainConnection != null && mainConnection.isConnected())) {
                if (!BluetoothUtil.isRenmeZoConnected(subDevice)
                        || (subConnection != null && subConnection.isConnected())) {
                    // Every connection whose profile is ready is already connected
                    BtLog.logInfo("m_bt_le.GattDevice", "is connected not need connect");
                    // This early path reports the device as connected again and leaves the timeout
                    // timer as it was.
                    onDeviceConnected(mainConnection, device);
                    return;
                }
            }
        }

        BtLog.logInfo("m_bt_le.GattDevice", "begin gattConnect, " + this);

        final ConnectionCallback listener = disconnectListener;
        if (device != null) {
            // Connections are created once and reused; onRelease() nulls them, so the next
            // connect() builds new ones.
            if (mainConnection == null) {
                mainConnection = new GattConnection(context, device, listener);
            }
            // A link is opened only while its device's profile is connected; otherwise it waits
            // for a later connect() call.
            if (BluetoothUtil.isRenmeZoConnected(device)
                    && !mainConnection.isConnected()) {
                mainConnection.connect();
            } else {
                BtLog.logVerbose("m_bt_le.GattDevice", "begin gattConnect, " +
                        "mGattConnection profile not ready, mGattConnection: " + mainConnection);
            }
        }

        if (subDevice != null) {
            if (subConnection == null) {
                subConnection = new GattConnection(context, subDevice, listener);
            }
            if (BluetoothUtil.isRenmeZoConnected(subDevice)
                    && !subConnection.isConnected()) {
                subConnection.connect();
            } else {
                BtLog.logVerbose("m_bt_le.GattDevice", "begin gattConnect, " +
                        "mSubGattConnection profile not ready, mSubGattConnection: "
                        + subConnection);
            }
        }

        // Restart the timer that fires when connecting takes too long
        Handler handler = this.handler;
        BtLog.logInfo("Device", "startConnectionTimeTooLongTimer,and time out = 300000, mHandler  "
                + handler + ", mIsNeedStartDeviceConnectTimer = " + shouldStartConnectTimer);
        shouldStartConnectTimer = false;
        Runnable timeoutRunnable = this.connectionTimeoutRunnable;
        // Removing the pending runnable first leaves at most one timeout queued, so each call
        // restarts the full 300000 ms wait.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 300000L);
    }

    /**
     * Disconnects only links that report isActive() and keeps the connection objects so connect()
     * can reuse them, unlike onRelease(); the 1002 reason appears only in the log.
     */
    @Override
    public final void disconnect() {
        BtLog.logInfo("m_bt_le.GattDevice", "disconnect, reason: 1002, " + this);
        GattConnection main = mainConnection;
        if (main != null && main.isActive()) {
            mainConnection.disconnect();
        }

        GattConnection sub = subConnection;
        if (sub != null && sub.isActive()) {
            subConnection.disconnect();
        }
    }

    @Override
    public final int getDeviceType() {
        return 102;
    }

    @Override
    public final void onRetryConnect() {
        // Only logs; no reconnect is attempted here.
        BtLog.logInfo("m_bt_le.GattDevice", "handleRetry, " + this);
    }

    // Can send data
    @Override
    public final boolean supportsSpp() {
        return connected;
    }

    /**
     * Disconnects both links without checking isActive() and drops the references, so a later
     * connect() must create fresh connections.
     */
    @Override
    public final void onRelease() {
        BtLog.logInfo("m_bt_le.GattDevice", "onRelease, " + this);
        if (mainConnection != null) {
            mainConnection.disconnect();
            mainConnection = null;
        }

        if (subConnection != null) {
            subConnection.disconnect();
            subConnection = null;
        }
    }

    /**
     * Returns 10 once the data is handed to a connected link, preferring main over sub, and -10
     * otherwise; 10 only means the write was handed over.
     */
    @Override
    public final int sendCommand(byte[] data, SendCallback sendCallback) {
        BtLog.logVerbose("m_bt_le.GattDevice", "sendMessage start, " +
                "mIsConnected: " + connected + ", " + this);
        final UUID serviceId = serviceUuid;
        final UUID commandCharRecord = COMMAND_SERVICE_UUID;
        // A link that reports itself connected is still not used while the connected flag is
        // false.
        if (connected) {
            if (mainConnection != null && mainConnection.isConnected()) {
                mainConnection.write(serviceId, commandCharRecord, data, sendCallback);
                return 10;
            } else if (subConnection != null && subConnection.isConnected()) {
                subConnection.write(serviceId, commandCharRecord, data, sendCallback);
                return 10;
            }
        }
        // A null callback is allowed, and the failure is then only logged; code 2001 marks the
        // not-connected case.
        if (sendCallback != null) {
            final RuntimeException runtimeException = new RuntimeException("Not connected");
            sendCallback.onFailure(runtimeException, 2001);
        }
        BtLog.logVerbose("m_bt_le.GattDevice", "sendMessage end, Not connected return, " +
                "mIsConnected: " + connected + ", " + "data: "
                + ByteUtil.bytesToHex(data) + " this: " + this);
        return -10;
    }

    @Override
    public final String toString() {
        // Addresses are masked for logs; the connections print through their own toString().
        return "GattDevice[" + super.toString() + "], subDev: "
                + (subDevice != null ? LogUtil.maskAddress(subDevice.getAddress()) : null)
                + "], main: " + mainConnection
                + ", sub: " + subConnection;
    }
}
