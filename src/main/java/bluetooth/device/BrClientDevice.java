/*
 * Manages one classic Bluetooth client device over a single command SPP connection, whose service
 * UUID comes from the device's support config. connect() advances the shared connectionState under
 * stateLock, then posts message 1 to a private handler thread, which binds the remote device to
 * the connection and hands off to that connection's own connect handler. Bytes read on the command
 * connection go to every registered DeviceCallback. A bond-state receiver clears the connection's
 * connectRequested flag when this device becomes unbonded, and isReady reads that flag to decide
 * whether to retry. closeConnection and onRelease tear the same pieces down in reverse.
 */
package bluetooth.device;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.media3.session.j1_2;

import app.async.BluetoothHelper;
import app.async.ThreadUtils;
import app.bluetooth.log.BtLog;
import app.bluetooth.spp.BaseSppConnection;
import app.bluetooth.spp.ClientDeviceHolder;
import app.bluetooth.spp.Connection;
import app.bluetooth.spp.ConnectionState;
import app.bluetooth.spp.SppFlags;
import app.device.DeviceCallback;

import btutil.BondedDeviceUtil;
import config.SupportConfigProvider;
import debug.DebugLog;
import request.RequestIdGenerator;
import transport.tlv.SendCallback;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.btsdk.manager.support.SupportDeviceConfig;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction;

import java.util.Optional;
import java.util.UUID;

public final class BrClientDevice extends BaseSppConnection implements Handler.Callback {
    private static final String TAG = "BRClientDevice";
    /**
     * Handler on handlerThread whose messages land in handleMessage; it stays null when no support
     * config was found, and becomes null again after release.
     */
    public Handler handler2;

    public HandlerThread handlerThread;
    /**
     * Listens for bond-state broadcasts, but is registered only inside initCommandConnection.
     */
    public final BroadcastReceiver bondStateReceiver;
    /**
     * Set just before registering the receiver, so onRelease unregisters only a receiver that was
     * actually registered, and only once.
     */
    public boolean receiverRegistered;
    /**
     * Forwards data only from commandConnection, so bytes from any other connection it is attached
     * to are dropped.
     */
    public final DataListener dataListener;
    /**
     * Stays null when the constructor finds no support config; connect() and sendCommand check for
     * that case.
     */
    public BrClientConnection commandConnection;

    public BrClientDevice(Context context, DeviceInfo deviceInfo) {
        super(context, deviceInfo);
        this.receiverRegistered = false;
        this.dataListener = new DataListener() {
            @Override
            public final void onDataReceived(Connection connection, byte[] data) {
                BrClientDevice device = BrClientDevice.this;
                // Identity check against the current command connection, not equality.
                if (connection == device.commandConnection) {
                    for (DeviceCallback deviceCallback : device.listeners) {
                        // Null entries in the listener list are skipped rather than failing the
                        // loop.
                        if (deviceCallback != null) {
                            deviceCallback.onDataReceived(device, data);
                        }
                    }
                }
            }
        };
        this.bondStateReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), "android.bluetooth.device.action.BOND_STATE_CHANGED")) {
                    handleBTDeviceBondStateChanged(intent);
                }
            }
        };
        this.holder = new ClientDeviceHolder(this);
        DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance.getDeviceInfo(this.device);
        int productId = deviceInfo.getProductId();
        // Before the earphones answer its product (first connect), the whitelist entry of the
        // known earphone at this address gives it.
        productId = productId != 0 ? productId : j1_2.getWhitelistId(deviceInfo.getDeviceAddress());
        SupportConfigProvider whitelistInstance = SupportConfigProvider.getInstance();
        String deviceName = deviceInfo.getDeviceName();
        // Looks up the support config by product id and device name; an empty result becomes null,
        // and in that case no command connection, handler thread or receiver is set up at all.
        SupportDeviceConfig supportDeviceConfig = (SupportDeviceConfig) WhitelistUtils.getDeviceConfig(whitelistInstance.getContext(), j1_2.colorToHex(productId), deviceName).map(new ResultConverterFunction(28)).orElse(null);
        if (supportDeviceConfig != null) {
            String uuid = supportDeviceConfig.getUuid();
            if (!TextUtils.isEmpty(uuid)) {
                // The early return skips the fallback below, so exactly one connection is created.
                initCommandConnection(UUID.fromString(uuid));
                return;
            }
            // A config without a UUID falls back to the base class's SPP UUID.
            initCommandConnection(BaseSppConnection.SPP_UUID);
        }
    }

    public final void initCommandConnection(UUID uuid) {
        BrClientConnection sppDevice = new BrClientConnection();
        this.commandConnection = sppDevice;
        sppDevice.closing = true;
        // The "_command" suffix tells this connection's log lines apart from others sharing the
        // base tag.
        sppDevice.logTag = sppDevice.tag + "_command";
        BrClientConnection sppDevice2 = this.commandConnection;
        ClientDeviceHolder clientHolder = this.holder;
        synchronized (sppDevice2) {
            // The holder receives this connection's state events; the field is written under the
            // connection's monitor, like the other fields it shares with its threads.
            sppDevice2.connectionListener = clientHolder;
        }
        this.commandConnection.dataCallbacks.add(this.dataListener);
        BrClientConnection sppDevice3 = this.commandConnection;
        synchronized (sppDevice3) {
            sppDevice3.serviceUuid = uuid;
        }
        HandlerThread handlerThread = new HandlerThread(TAG);
        this.handlerThread = handlerThread;
        // The thread must be started before getLooper() is called, or there is no looper to bind
        // the handler to.
        handlerThread.start();
        this.handler2 = new Handler(this.handlerThread.getLooper(), this);
        this.receiverRegistered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        // Broadcasts are delivered on the shared Bluetooth broadcast handler rather than the main
        // thread.
        Handler handler = ThreadUtils.BroadcastTokens.btBroadcast.getHandler();
        ActivityUtils.registerReceiver(this.context, this.bondStateReceiver, intentFilter, null, handler);
    }

    /**
     * Reacts only when the broadcast names this device, with addresses compared
     * case-insensitively. Unbonding clears connectRequested, so isReady returns false and no retry
     * is made. A null device or an empty or different address falls through to the final "not
     * local device" log.
     */
    private void handleBTDeviceBondStateChanged(Intent intent) {
        BtLog.logDebug(TAG, "handleBTDeviceBondStateChanged");
        BluetoothDevice localDevice = this.device;
        if (localDevice == null) {
            BtLog.logDebug(TAG, "handleBTDeviceBondStateChanged, mBluetoothDevice is null, ignore");
            return;
        }
        BluetoothDevice bondChangedDevice = IntentUtils.getParcelableExtra(intent, "android.bluetooth.device.extra.DEVICE", BluetoothDevice.class);
        BtLog.logInfoWithAddress(TAG, "handleBTDeviceBondStateChanged bondChangedDevice = ", bondChangedDevice != null ? LogUtil.maskAddress(bondChangedDevice.getAddress()) : "");
        if (bondChangedDevice == null) {
            BtLog.logError("BluetoothUtil", "bondChangedDevice is null, invalid");
        } else {
            String address = localDevice.getAddress();
            String address2 = bondChangedDevice.getAddress();
            if (TextUtils.isEmpty(address2)) {
                BtLog.logError("BluetoothUtil", "bondChangedDeviceAddress is empty, invalid");
            } else if (TextUtils.isEmpty(address)) {
                BtLog.logError("BluetoothUtil", "localDeviceAddress is empty, invalid");
            } else if (address2.equalsIgnoreCase(address)) {
                // 10 == BluetoothDevice.BOND_NONE
                if (BluetoothHelper.instance.getBondState(bondChangedDevice) == 10) {
                    BtLog.logDebug(TAG, "local device is bond none, remove it from preference");
                    BrClientConnection sppDevice = this.commandConnection;
                    synchronized (sppDevice) {
                        sppDevice.connectRequested = false;
                    }
                }
                // Return here so that a matching device never reaches the "not local device" log.
                return;
            } else {
                BtLog.logError("BluetoothUtil", "bondChangedDeviceAddress not equalsIgnoreCase localDeviceAddress");
            }
        }
        BtLog.logDebug(TAG, "this bond changed device is not local device, ignore");
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Runs on handlerThread. Every case returns false.
        switch (message.what) {
            case 1:
                // start connecting the command connection to the given device
                BluetoothDevice bluetoothDevice = (BluetoothDevice) message.obj;
                BrClientConnection sppDevice = this.commandConnection;
                synchronized (sppDevice) {
                    BtLog.logDebug(sppDevice.logTag, "setBluetoothDevice");
                    sppDevice.device = bluetoothDevice;
                }
                BrClientConnection connection = this.commandConnection;
                if (connection.device == null) {
                    BtLog.logError(connection.logTag, "connect: mBluetoothDevice is null, cannot connect");
                    connection.setState(3);
                    // With no device, the connection is forced to state 3 and reports loss code
                    // 1001 to its listeners.
                    connection.sendConnectionLost(1001, connection);
                    break;
                }
                if (LogUtil.isDebugLoggable()) {
                    BtLog.logWarning(connection.logTag, "start to create the connect: oldState=" + connection.state + ", device: " + connection.device);
                }
                // The state check and the change happen under socketLock, so only one caller can
                // move the connection out of state 3; any other state returns without connecting.
                synchronized (connection.socketLock) {
                    BtLog.logDebug(connection.logTag, "enter to modify the state");
                    if (connection.state != 3) {
                        BtLog.logDebug(connection.logTag, "startConnect, mState is : " + connection.state + ", return it");
                        return false;
                    }
                    connection.setState(1);
                }
                synchronized (connection) {
                    connection.connectRequested = true;
                }
                // Drops data queued before this attempt so that it is not written on the new
                // socket.
                connection.writeQueue.clear();
                // The socket work itself runs on the connection's own connect thread, not this
                // one.
                connection.connectHandler.sendEmptyMessage(1);
                break;
            // Close request posted by closeConnection(false); it does the same work as the forced
            // branch there.
            case 3:
                synchronized (this) {
                    this.needDelay = true;
                }
                BtLog.logDebug(TAG, "close client command");
                BrClientConnection sppDevice2 = this.commandConnection;
                ConnectionState connectionState = ConnectionState.ACTIVE;
                synchronized (sppDevice2) {
                    sppDevice2.connectionState = connectionState;
                }
                break;
            case 4:
                // The command connection's state is copied into the device state only when it is
                // 3, which the log names DEVICE_DISCONNECTED.
                int connectionState2 = this.commandConnection.state;
                DebugLog.logValue(connectionState2, "handleCloseDataClientConnection, commandConnectionState is : ", TAG);
                if (connectionState2 == 3) {
                    synchronized (this.stateLock) {
                        BtLog.logDebug(TAG, "handleCloseCommandClientConnection, set handleCloseCommandClientConnection to DEVICE_DISCONNECTED");
                        this.connectionState = 3;
                    }
                }
                break;
            case 6:
                // Stops this handler's own thread; afterwards handler2 is null, so connect() and
                // closeConnection(false) post nothing.
                HandlerThread handlerThread = this.handlerThread;
                if (handlerThread != null) {
                    handlerThread.quit();
                    this.handlerThread = null;
                }
                Handler handler = this.handler2;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    this.handler2 = null;
                    break;
                }
                break;
        }
        return false;
    }

    @Override
    public final void disconnect() {
        closeConnection(false);
    }

    @Override
    public final int getDeviceType() {
        return 101;
    }

    @Override
    public final boolean isReady() {
        // True only when Bluetooth is on, the device state is 3, the device is still bonded, and
        // the command connection is INACTIVE with connectRequested set, i.e. a connect was asked
        // for and not cancelled by unbonding.
        if (BluetoothHelper.isBluetoothEnabled()) {
            synchronized (this.stateLock) {
                if (this.connectionState != 3) {
                    return false;
                }
            }
            BluetoothDevice bluetoothDevice = this.device;
            if (bluetoothDevice != null) {
                if (!BondedDeviceUtil.isBonded(bluetoothDevice.getAddress())) {
                    BtLog.logError(TAG, "checkNeedRetry, deviceAddress is not in bonded devices, ignore");
                    return false;
                }
                BrClientConnection sppDevice = this.commandConnection;
                if (sppDevice.connectionState == ConnectionState.INACTIVE && sppDevice.connectRequested) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void connect() {
        synchronized (this.stateLock) {
            if (this.commandConnection == null) {
                BtLog.logDebug(TAG, "connect: mCommandBRClientConnection == null return...");
                return;
            }
            BtLog.logWarning(TAG, "m_spp_le.connect:  mConnectionState=" + this.connectionState + " mBluetoothDevice=" + this.device);
            if (this.device == null) {
                BtLog.logError(TAG, "connect: mBluetoothDevice is null, cannot connect");
                this.connectionState = 3;
                return;
            }
            if (this.connectionState != 3) {
                BtLog.logDebug(TAG, "connect: mConnectionState=" + this.connectionState + ", return it");
                return;
            }
            this.connectionState = 1;
        }
        synchronized (this) {
            this.needDelay = false;
        }
        // Message 127 goes to the base class's handler, not to handler2.
        this.handler.sendEmptyMessage(127);
        BrClientConnection sppDevice = this.commandConnection;
        ConnectionState connectionState = ConnectionState.INACTIVE;
        synchronized (sppDevice) {
            // Marks the command connection INACTIVE, which isReady requires before it reports a
            // retry.
            sppDevice.connectionState = connectionState;
        }
        Handler handler = this.handler2;
        if (handler != null) {
            // The device is passed in the message so that case 1 binds it to the connection on
            // handlerThread.
            Message.obtain(handler, 1, this.device).sendToTarget();
        }
    }

    @Override
    public final void onRelease() {
        // The forced close comes first, while the command connection is still wired up; the
        // threads are quit afterwards.
        closeConnection(true);
        if (this.receiverRegistered) {
            this.receiverRegistered = false;
            ActivityUtils.unregisterReceiver(this.context, this.bondStateReceiver);
        }
        if (this.commandConnection != null) {
            this.commandConnection.dataCallbacks.remove(this.dataListener);
        }
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread != null) {
            handlerThread.quit();
            this.handlerThread = null;
        }
        Handler handler = this.handler2;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            this.handler2 = null;
        }
        BrClientConnection sppDevice = this.commandConnection;
        if (sppDevice == null) {
            return;
        }
        // The command connection's connect, write and read threads are quit one by one, and each
        // field is nulled so a second release skips it.
        HandlerThread handlerThread2 = sppDevice.connectThread;
        if (handlerThread2 != null) {
            handlerThread2.quit();
            sppDevice.connectThread = null;
        }
        HandlerThread handlerThread3 = sppDevice.writeThread;
        if (handlerThread3 != null) {
            handlerThread3.quit();
            sppDevice.writeThread = null;
        }
        HandlerThread handlerThread4 = sppDevice.readThread;
        if (handlerThread4 != null) {
            handlerThread4.quit();
            sppDevice.readThread = null;
        }
    }

    @Override
    public final void onRetryConnect() {
        // A retry is an ordinary connect, so it is accepted only from state 3.
        connect();
    }

    @Override
    public final boolean supportsSpp() {
        boolean z;
        synchronized (this.stateLock) {
            // Only device state 2 counts as supported.
            z = this.connectionState == 2;
        }
        return z;
    }

    @Override
    public final int sendCommand(byte[] data, SendCallback sendCallback) {
        BrClientConnection sppDevice = this.commandConnection;
        if (sppDevice != null) {
            long requestId = RequestIdGenerator.Holder.instance.nextId();
            if (sendCallback != null) {
                sppDevice.callbackMap.put(requestId, sendCallback);
            }
            sppDevice.enqueueData(SppFlags.FLAG_NONE, data, requestId);
            return 10;
        }
        return -10;
    }

    /**
     * States 1 and 2 become 4; every other state is left alone. A forced close removes any pending
     * message 3 and does that work inline, because onRelease quits handlerThread right after and a
     * posted message might never run. A normal close posts message 3 instead.
     */
    public final void closeConnection(boolean z) {
        BtLog.logDebug(TAG, "close the connection.... foreClose = " + z);
        synchronized (this.stateLock) {
            BtLog.logDebug(TAG, "start to close the connection : " + this.connectionState);
            int i = this.connectionState;
            if (i == 2 || i == 1) {
                this.connectionState = 4;
            }
        }
        if (z) {
            Handler handler = this.handler2;
            if (handler != null) {
                handler.removeMessages(3);
            }
            synchronized (this) {
                this.needDelay = true;
            }
            BtLog.logDebug(TAG, "close client command");
            BrClientConnection sppDevice = this.commandConnection;
            ConnectionState connectionState = ConnectionState.ACTIVE;
            if (sppDevice != null) {
                synchronized (sppDevice) {
                    sppDevice.connectionState = connectionState;
                }
            }
        } else {
            Handler handler2 = this.handler2;
            if (handler2 != null) {
                handler2.sendEmptyMessage(3);
            }
        }
        synchronized (this.stateLock) {
        }
    }

    @Override
    public final String toString() {
        // Prefixes the base description with the tag.
        return TAG + super.toString();
    }
}
