/*
 * Runs the work of one LE link on a single handler thread: connect, disconnect and write post
 * their work there, and the inner callback reposts every GATT event there. connectionState is also
 * guarded by the object's lock so that outside readers see it. A connect arms a 30 s timer. fail
 * closes the link, tells the device callback and, while retryCount is below three, posts a
 * follow-up task after 2 s. Writes wait in a queue and go out only once connectionState is 2, with
 * one in flight at a time under a 5 s timer.
 */
package bluetooth3;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayDeque;
import java.util.UUID;

import app.async.ThreadUtils;
import app.bluetooth.log.BtLog;
import app.bluetooth.spp.Connection;
import app.device.DeviceCallback;
import app.dispatch.DispatchRunnable;
import app.zenmode.scene.BackgroundTaskRunnable;
import bluetooth2.DispatchTask;
import com.oplus.melody.common.util.LogUtil;
import transport.tlv.SendCallback;
import ui.callback.UiTask;

/**
 * One GATT link to one earbud of an LE audio device. connect opens it, discovers the services and
 * turns on the notifications of the data channel; after the descriptor is written the link counts
 * as connected and queued writes go out one at a time, each waiting for its write result. The
 * GATT callbacks come on a binder thread and are handled on the handler's thread.
 * connectionState: 0 idle, 1 connecting, 2 connected, 3 failed.
 */
public final class GattConnection implements Connection {
    private static final String TAG = "m_bt_le.GattConnection";
    /**
     * This is the overall limit on one connect attempt, counted from connect(); disconnect and
     * fail remove the timer.
     */
    private static final long CONNECT_TIMEOUT_MS = 30000L;
    /**
     * executeNextCommand arms commandTimeoutRunnable with this delay for each command and removes
     * it before starting the next one.
     */
    private static final long COMMAND_TIMEOUT_MS = 5000L;
    private static final long RETRY_DELAY_MS = 2000L;
    /**
     * fail posts a follow-up only while retryCount is below this: counts 0, 1 and 2 do, and 3 does
     * not; retry raises the count and onDescriptorWriteSuccess sets it back to 0.
     */
    private static final int MAX_RETRY = 3;

    public final Context context;
    public final BluetoothDevice device;
    public final GattDevice.ConnectionCallback deviceCallback;
    /**
     * All posted work shares one looper, so connect, disconnect, writes and the reposted callbacks
     * run one after another, never at the same time.
     */
    public final Handler handler = new Handler(ThreadUtils.Holder.INSTANCE.getBtSppGattLooper());
    public final GattConnectionCallback callback = new GattConnectionCallback();
    /**
     * This kind 0 task is armed for each connect, while fail posts a fresh kind 1 task for its
     * delayed follow-up.
     */
    public final Runnable connectTimeoutRunnable = new GattConnectTimeoutTask(this, 0);
    private final Runnable commandTimeoutRunnable = new GattTimeoutTask(this, 0);
    /**
     * Holds waiting writes in the order write queued them; ArrayDeque has no locking, and
     * releaseOperations empties it, failing each entry.
     */
    private final ArrayDeque<GattOperation> commandQueue = new ArrayDeque<>();

    /**
     * This is non-null from a successful connectGatt until closeGatt; connect tests it, so it must
     * be cleared before a link can be opened again.
     */
    public BluetoothGatt gatt;
    public ConnectionState state = ConnectionState.IDLE;
    /**
     * Written and read under this object's lock so that getState and isConnected can be called
     * from other threads; state has no such lock.
     */
    public int connectionState;
    public int retryCount;
    public boolean pendingConnect;
    public boolean descriptorWritten;
    public long connectStartTime;
    public long commandStartTime;
    /**
     * When this is null, write starts the queue at once.
     */
    public GattOperation executingCommand;

    public GattConnection(Context context, BluetoothDevice device, GattDevice.ConnectionCallback deviceCallback) {
        this.context = context;
        this.device = device;
        this.deviceCallback = deviceCallback;
    }

    public synchronized int getState() {
        return connectionState;
    }

    public synchronized boolean isConnected() {
        return connectionState == 2;
    }

    /** True while the link is open or opening. */
    public boolean isActive() {
        return gatt != null;
    }

    public void connect() {
        handler.post(() -> {
            // A second connect while a link exists, even one still opening, only logs; reconnect
            // closes gatt first so that its connect goes through.
            if (gatt != null) {
                BtLog.logInfo(TAG, "connect, already active " + this);
                return;
            }
            synchronized (this) {
                connectionState = 1;
            }
            state = ConnectionState.CONNECTING_ACTIVE;
            pendingConnect = true;
            descriptorWritten = false;
            connectStartTime = System.currentTimeMillis();
            // Removing the old timer first leaves just one pending, so repeated connects after a
            // close do not stack timeouts.
            handler.removeCallbacks(connectTimeoutRunnable);
            handler.postDelayed(connectTimeoutRunnable, CONNECT_TIMEOUT_MS);
            try {
                // autoConnect false asks for a direct connect on the LE transport; the result
                // comes later through callback, on a binder thread.
                gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
            } catch (SecurityException e) {
                BtLog.logException(TAG, "connect", e);
                gatt = null;
            }
            if (gatt == null) {
                fail(2008);
            }
        });
    }

    public void disconnect() {
        handler.post(() -> {
            // Stops the pending connect timer so that it cannot fire for a link that is being
            // closed on purpose.
            handler.removeCallbacks(connectTimeoutRunnable);
            releaseOperations();
            if (gatt != null) {
                try {
                    gatt.disconnect();
                } catch (SecurityException e) {
                    BtLog.logException(TAG, "disconnect", e);
                }
            }
            // Unlike fail and release, this path does not call deviceCallback.onDisconnected and
            // schedules no follow-up.
            closeGatt();
            synchronized (this) {
                connectionState = 0;
            }
            state = ConnectionState.IDLE;
        });
    }

    /** Ends a failed connection: the link is closed and the device told why (the error code). */
    public void fail(int reason) {
        // fail runs at once on the caller's thread rather than being posted; connect calls it from
        // inside its handler task.
        BtLog.logWarning(TAG, "fail, reason: " + reason + ", " + this);
        handler.removeCallbacks(connectTimeoutRunnable);
        synchronized (this) {
            connectionState = 3;
        }
        releaseOperations();
        if (gatt != null) {
            try {
                gatt.disconnect();
            } catch (SecurityException e) {
                BtLog.logException(TAG, "fail", e);
            }
        }
        closeGatt();
        // The device hears the caller's reason code, such as 2008 from connect, before any
        // follow-up is scheduled.
        deviceCallback.onDisconnected(reason);
        // With retryCount 2 a follow-up is still posted; once retry has raised the count to 3, the
        // next fail posts none.
        if (retryCount < MAX_RETRY) {
            handler.postDelayed(new GattConnectTimeoutTask(this, 1), RETRY_DELAY_MS);
        }
    }

    /** Another attempt after a failure, up to MAX_RETRY in a row. */
    public void retry() {
        // The count goes up before connect and is reset only by a successful descriptor write, so
        // three failed attempts in a row use up the retries.
        retryCount++;
        BtLog.logInfo(TAG, "retry " + retryCount + ", " + this);
        connect();
    }

    /** Closes the link and opens it again. */
    public void reconnect() {
        BtLog.logInfo(TAG, "reconnect, " + this);
        // closeGatt sets gatt to null, which connect needs: with gatt still set, the posted
        // connect would only log and return.
        releaseOperations();
        closeGatt();
        connect();
    }

    /** After a command timed out: the link is dropped and the device told. */
    public void release() {
        releaseOperations();
        if (gatt != null) {
            try {
                gatt.disconnect();
            } catch (SecurityException e) {
                BtLog.logException(TAG, "release", e);
            }
        }
        // connectionState goes back to 0 rather than 3 and the device is told 2004; no follow-up
        // attempt is scheduled here.
        closeGatt();
        synchronized (this) {
            connectionState = 0;
        }
        state = ConnectionState.IDLE;
        deviceCallback.onDisconnected(2004);
    }

    /** Fails the command in flight and every queued one. */
    public void releaseOperations() {
        handler.removeCallbacks(commandTimeoutRunnable);
        // A single exception object is handed to every operation that is failed.
        RuntimeException released = new RuntimeException("Connection released");
        // The command in flight is failed first, then the queue is drained in order; afterwards
        // executingCommand is null, so a later write starts the queue again.
        if (executingCommand != null) {
            executingCommand.onError(released);
            executingCommand = null;
        }
        GattOperation queued;
        while ((queued = commandQueue.poll()) != null) {
            queued.onError(released);
        }
    }

    public void closeGatt() {
        // Cleared even when gatt is already null, so a later link starts with the descriptor step
        // undone.
        descriptorWritten = false;
        if (gatt != null) {
            try {
                gatt.close();
            } catch (SecurityException e) {
                BtLog.logException(TAG, "closeGatt", e);
            }
            gatt = null;
        }
    }

    /** Turns on the notifications of the data channel (characteristic) of the service. */
    public void enableNotifications(UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
        // A missing characteristic makes the whole connect fail with 2008 instead of leaving a
        // link with no data channel.
        if (characteristic == null) {
            BtLog.logError(TAG, "enableNotifications, no characteristic " + characteristicUuid + ", " + this);
            fail(2008);
            return;
        }
        try {
            // setCharacteristicNotification only changes local delivery; the link counts as
            // connected only when onDescriptorWriteSuccess runs.
            gatt.setCharacteristicNotification(characteristic, true);
        } catch (SecurityException e) {
            BtLog.logException(TAG, "enableNotifications", e);
        }
        handler.post(new DispatchRunnable(13, this, characteristic));
    }

    public void onDescriptorWriteSuccess() {
        synchronized (this) {
            // Marks the link usable, clears the retry count and starts any writes that queued up
            // while it was connecting.
            connectionState = 2;
        }
        retryCount = 0;
        executeNextCommand();
    }

    public void onDescriptorWriteFailed() {
        BtLog.logWarning(TAG, "onDescriptorWrite failed, " + this);
        handler.post(new GattTimeoutTask(this, 1));
    }

    /** Queues a write of the data to the characteristic of the service. */
    public void write(UUID serviceUuid, UUID characteristicUuid, byte[] data, SendCallback sendCallback) {
        handler.post(() -> {
            // A write made before the services are discovered, or with no link at all, finds no
            // characteristic and fails at once with 2004 instead of being queued.
            BluetoothGattCharacteristic characteristic = findCharacteristic(serviceUuid, characteristicUuid);
            if (characteristic == null) {
                if (sendCallback != null) {
                    sendCallback.onFailure(new RuntimeException("No characteristic " + characteristicUuid), 2004);
                }
                return;
            }
            commandQueue.add(new GattWriteCommand(characteristic, data, sendCallback));
            // Between service discovery and the descriptor write, write A finds its characteristic
            // and is queued, but executeNextCommand returns because connectionState is 1; A goes
            // out when onDescriptorWriteSuccess calls executeNextCommand.
            if (executingCommand == null) {
                executeNextCommand();
            }
        });
    }

    /** Finishes the command in flight (its write went through) and starts the next one. */
    public void executeNextCommand() {
        // Removing the timer first ends the finished command's 5 s wait before another one is
        // armed.
        handler.removeCallbacks(commandTimeoutRunnable);
        if (executingCommand != null) {
            executingCommand = null;
        }
        // Queued commands stay in the queue until connectionState is 2.
        if (!isConnected()) {
            return;
        }
        executingCommand = commandQueue.poll();
        if (executingCommand == null) {
            return;
        }
        commandStartTime = System.currentTimeMillis();
        // The timer is armed before execute, so a write that never reports back still ends in
        // commandTimeoutRunnable after 5 s.
        handler.postDelayed(commandTimeoutRunnable, COMMAND_TIMEOUT_MS);
        executingCommand.execute(gatt);
    }

    private BluetoothGattCharacteristic findCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        // gatt is read once so that the service lookup uses a single link even if the field is
        // cleared in between.
        BluetoothGatt current = gatt;
        if (current == null || serviceUuid == null) {
            return null;
        }
        BluetoothGattService service = current.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    @Override
    public String toString() {
        // The address is masked before it goes into logs.
        return "GattConnection{" + LogUtil.maskAddress(device == null ? null : device.getAddress())
                + ", state=" + state + ", connectionState=" + connectionState + ", retry=" + retryCount + "}";
    }

    /** The GATT callbacks, handed to the handler's thread. */
    public final class GattConnectionCallback extends BluetoothGattCallback {
        public final GattConnection outer = GattConnection.this;

        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            // Each callback only reposts its arguments to the handler, with a task kind that picks
            // the handling, so no GATT handling runs on the binder thread.
            handler.post(new BackgroundTaskRunnable(this, newState, status, 1));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothGatt, int status) {
            handler.post(new CallbackRunnable(this, status, bluetoothGatt, 0));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, int status) {
            handler.post(new DispatchTask(this, status, characteristic, 2));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            handler.post(new DispatchTask(this, status, value, 3));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor descriptor, int status) {
            handler.post(new UiTask(status, 2, this));
        }

        @Override
        public void onMtuChanged(BluetoothGatt bluetoothGatt, int mtu, int status) {
            handler.post(new MtuChangedTask(this, mtu, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // The bytes are copied before posting, so the listeners, which run later on the
            // handler's thread, get them as they were at this callback.
            byte[] data = value.clone();
            handler.post(() -> {
                GattDevice owner = deviceCallback.outer;
                // Every listener of the owning GattDevice receives the same copied array.
                for (DeviceCallback listener : owner.listeners) {
                    listener.onDataReceived(owner, data);
                }
            });
        }
    }
}
