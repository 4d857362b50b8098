/*
 * Represents one headset, identified by its Bluetooth address, with a connection state and a set
 * of listeners. Subclasses implement connect, disconnect, onRelease, supportsSpp and
 * getDeviceType, and they report results through onDeviceConnected and handleDisconnect. Those two
 * methods write connectionState under stateLock and then post a message, so listeners are called
 * one at a time on the handler's looper thread, not on the caller's thread. A
 * MSG_WHAT_RETRY_CONNECT message runs handleJudgeRetry, which queues MSG_WHAT_FAIL_RECONNECT
 * either at once or with exponential backoff, and that message ends in onRetryConnect. release
 * removes the listeners and all pending messages before it calls onRelease.
 */
package app.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.async.BluetoothHelper;
import app.async.ThreadUtils;
import app.bluetooth.log.BtLog;
import app.bluetooth.spp.Connection;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.util.LogUtil;

import java.util.concurrent.CopyOnWriteArraySet;

import transport.tlv.SendCallback;

/**
 * 一副耳机，用蓝牙地址作为物理唯一Id
 */
public abstract class BaseDevice {

    private static final String TAG = "Device";
    private static final int DEVICE_CONNECTED = 0x2;//已连接
    private static final int DEVICE_DISCONNECT = 0x3;//未连接

    /**
     * 连接失败重试
     */
    private static final int MSG_WHAT_FAIL_RECONNECT = 0x7C;
    /**
     * 设备连接成功
     */
    private static final int MSG_WHAT_CONNECT = 0x7D;
    /**
     * 设备断开连接
     */
    private static final int MSG_WHAT_DISCONNECT = 0x7E;
    /**
     * 更新状态
     */
    private static final int MSG_WHAT_UPDATE_STATE = 0x7F;
    /**
     * 判断是否需要重连
     */
    private static final int MSG_WHAT_RETRY_CONNECT = 0x7B;

    /**
     * The handler takes this message and does nothing with it.
     */
    private static final int MSG_WHAT_LE_OR_SPP_UNKNOWN_DEVICE = 0x80;

    public final BluetoothDevice device;
    public final Context context;
    /**
     * onDeviceConnected and handleDisconnect write connectionState only while holding this lock;
     * retryCount is updated outside it.
     */
    public final Object stateLock = new Object();
    /**
     * Copy-on-write lets the handler iterate while other threads add or remove listeners, and the
     * set keeps out duplicate registrations.
     */
    public final CopyOnWriteArraySet<DeviceCallback> listeners = new CopyOnWriteArraySet<>();
    //连接状态
    public int connectionState = DEVICE_DISCONNECT;
    //连接失败时用于记录连接失败的次数，超过7次后就不再重试；
    //连接成功时会恢复为0
    public int retryCount = 0;
    /**
     * The constructor sets this to true. release acts only while it is true and then clears it, so
     * every call to release after the first does nothing.
     */
    public boolean initialized = false;
    /**
     * handleJudgeRetry reads this as its retry switch; it is fixed at true.
     */
    public final boolean shouldRetry = true;

    /**
     * While true, the adapter state receiver sends no retry message.
     */
    public boolean needDelay = true;

    /**
     * stopConnectionTimeoutTimer acts only while this is false, and it sets it back to true.
     */
    public boolean shouldStartConnectTimer = true;
    /**
     * true表示从bolt-spp连接改成gatt-spp连接
     */
    public boolean isSppOverGatt = false;

    /**
     * All listener notifications and retry decisions run here, one after another, on the looper
     * from ThreadUtils.
     */
    public final Handler handler = new Handler(ThreadUtils.Holder.INSTANCE.getBtSppGattLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_FAIL_RECONNECT:
                    onRetryConnect();
                    break;
                case MSG_WHAT_RETRY_CONNECT:
                    // msg.obj must be a Boolean; handleJudgeRetry unboxes it.
                    handleJudgeRetry(msg);
                    break;
                case MSG_WHAT_CONNECT:
                    for (DeviceCallback listener : listeners) {
                        listener.onConnected(BaseDevice.this);
                    }
                    break;
                case MSG_WHAT_DISCONNECT:
                    for (DeviceCallback listener : listeners) {
                        listener.onDisconnected(BaseDevice.this, msg.arg1);
                    }
                    break;
                case MSG_WHAT_UPDATE_STATE:
                    for (DeviceCallback listener : listeners) {
                        listener.onStateChanged(BaseDevice.this);
                    }
                    break;
                case MSG_WHAT_LE_OR_SPP_UNKNOWN_DEVICE:
                    break;
            }
        }
    };

    /**
     * When run, this only logs; stopConnectionTimeoutTimer removes it from the handler.
     */
    public final Runnable connectionTimeoutRunnable = () -> {
        BtLog.logInfo(TAG, "stopConnectionTimeTooLongTimer:Connection time is to long..mShouldReConnect = false");
    };

    public BaseDevice(Context context, DeviceInfo deviceInfo) {
        // Only the application context is kept, so this object does not hold on to a shorter-lived
        // context.
        this.context = context.getApplicationContext();
        device = deviceInfo.getDevice();
        if (this.initialized) {
            return;
        }
        initialized = true;
    }

    /**
     * 准备好
     */
    public boolean isReady() {
        // The device counts as ready exactly when Bluetooth is enabled; subclasses may override
        // this.
        return BluetoothHelper.isBluetoothEnabled();
    }

    public void prepare() {
    }

    /**
     * Hook that the handler calls for MSG_WHAT_FAIL_RECONNECT; the base does nothing.
     */
    public void onRetryConnect() {
    }

    /**
     * 被移除时将会被调用
     */
    public abstract void onRelease();

    public final void handleDisconnect(Connection connection, int reason) {
        // The state is written under the lock, but the message is sent after the lock is released,
        // so listeners never run while it is held.
        synchronized (this.stateLock) {
            BtLog.logWarning(TAG, "handleDeviceDisconnect reason " + reason + ", mConnectionState: " + this.connectionState + ", device: " + this.device);
            this.connectionState = DEVICE_DISCONNECT;
        }
        Message message = Message.obtain();
        message.what = MSG_WHAT_DISCONNECT;
        // The reason travels in arg1 and reaches listeners as the int argument of onDisconnected.
        message.arg1 = reason;
        message.obj = connection;
        this.handler.sendMessage(message);
    }

    public int sendCommand(byte[] commandData, SendCallback sendCallback) {
        // Subclasses that can send override this; the base returns -10 without using commandData
        // or sendCallback.
        return -10;
    }

    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean supportsSpp();

    public abstract int getDeviceType();

    public final void onDeviceConnected(Connection connection, BluetoothDevice bluetoothDevice) {
        BtLog.logDebug(TAG, "onDeviceConnected device " + LogUtil.maskAddress(bluetoothDevice.getAddress()));
        synchronized (this.stateLock) {
            this.connectionState = DEVICE_CONNECTED;
        }
        // Resetting the count means the next run of failures starts its backoff again at 2000 ms.
        this.retryCount = 0;
        Message message = Message.obtain();
        message.what = MSG_WHAT_CONNECT;
        message.obj = connection;
        this.handler.sendMessage(message);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means two instances of different subclasses are never equal, even
        // when they share an address.
        if (o == null || getClass() != o.getClass()) return false;
        BaseDevice other = (BaseDevice) o;
        // An instance whose device is null is equal only to itself.
        return device != null && device.getAddress().equals(other.device == null ? "" : other.device.getAddress());
    }

    @Override
    public final int hashCode() {
        // Matches equals: the same address gives the same hash, and a null device falls back to
        // the identity hash.
        return this.device == null ? super.hashCode()
            : this.device.getAddress().hashCode();
    }

    public final void release() {
        BtLog.logVerbose(TAG, "m_spp_le.release mIsInit " + this.initialized);
        if (this.initialized) {
            this.initialized = false;
            this.listeners.clear();
            if (handler != null) {
                // Clearing every pending message drops queued connect, disconnect, state and retry
                // messages, so no callback or reconnect arrives after release.
                handler.removeCallbacksAndMessages(null);
            }
            onRelease();
        }
    }

    public final void stopConnectionTimeoutTimer() {
        Handler handler = this.handler;
        BtLog.logInfo(TAG, "stopConnectionTimeTooLongTimer,and time out = 300000, mHandler  " + handler + ", mIsNeedStartDeviceConnectTimer = " + shouldStartConnectTimer);
        // A true flag makes the call return at once; only a false flag leads to the runnable being
        // removed.
        if (this.shouldStartConnectTimer) {
            return;
        }
        this.shouldStartConnectTimer = true;
        handler.removeCallbacks(this.connectionTimeoutRunnable);
    }

    @Override
    public String toString() {
        if (this.device == null) {
            return super.toString();
        }
        String deviceName = BluetoothHelper.instance.getDeviceName(this.device);
        // When the name is empty, only the masked address is returned; otherwise the result adds
        // the sanitized name, the state and isSppOverGatt.
        return TextUtils.isEmpty(deviceName) ? LogUtil.maskAddress(this.device.getAddress())
            : " " + LogUtil.maskAddress(this.device.getAddress()) + " (" + LogUtil.sanitize(deviceName) + "), state = " + this.connectionState + ", isSppOverGatt = " + this.isSppOverGatt;
    }

    private void handleJudgeRetry(Message msg) {
        boolean needDelay = (boolean) msg.obj;
        boolean needRetry = shouldRetry;
        BtLog.logDebug(TAG, "handleJudgeRetry isNeedDelay " + needDelay + "  isNeedRetry " + needRetry);
        if (!needRetry) {
            return;
        }
        // The immediate path neither counts the attempt nor adds a delay.
        if (!needDelay) {
            handler.sendEmptyMessage(MSG_WHAT_FAIL_RECONNECT);
            return;
        }
        // Each delayed attempt raises retryCount. Once it passes 7, nothing more is scheduled
        // until onDeviceConnected resets it.
        int i = retryCount + 1;
        retryCount = i;
        if (i <= 7) {
            // Any earlier pending reconnect is removed first, so only one is queued.
            handler.removeMessages(MSG_WHAT_FAIL_RECONNECT);
            int i2 = retryCount;
            if (i2 > 6) {
                i2 = 6;
            }
            // The delay is 1000 ms shifted by the count, capped at a shift of 6: count 1 gives
            // 2000 ms, count 3 gives 8000 ms, and counts 6 and 7 both give 64000 ms.
            long j = 1000 << i2;
            BtLog.logDebug(TAG, "handleJudgeRetry mRetryCount " + retryCount + "  delayTime " + j);
            handler.sendEmptyMessageDelayed(MSG_WHAT_FAIL_RECONNECT, j);
        }
    }

    private final BroadcastReceiver stateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean equals = TextUtils.equals(intent.getAction(), BluetoothAdapter.ACTION_STATE_CHANGED);
            if (!equals) {
                return;
            }
            // The default of 0 is used when the extra is missing; only the value 12 goes on.
            int intExtra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            if (intExtra != 12) {
                return;
            }
            // No retry is sent while needDelay is set or while isReady reports false.
            if (needDelay || !isReady()) {
                return;
            }
            BtLog.logDebug(TAG, "sendRetryMsg isNeedDelay false");
            //如果当前已经存在,则直接移除这个连接的请求
            handler.removeMessages(MSG_WHAT_RETRY_CONNECT);
            //发送msg，开始连接
            Message message = Message.obtain();
            message.what = MSG_WHAT_RETRY_CONNECT;
            // A false obj makes handleJudgeRetry ask for an immediate reconnect and leaves
            // retryCount unchanged.
            message.obj = false;
            handler.sendMessage(message);
        }
    };
}
