/*
 * Runs one Bluetooth RFCOMM client socket on three background handler threads. A connect message
 * creates and connects the socket, then starts a write loop and a read loop, each on its own
 * thread. The read loop parses framed input and passes each frame to the main thread, where every
 * registered DataListener receives it. Outgoing packets pass through writeQueue, with internal
 * control packets placed ahead of data. The disconnect report from notifyDisconnect waits until
 * both loop-exited flags are true and goes out at most once per connect message; socketLock guards
 * the socket, state changes and that one-shot flag.
 */
package app.bluetooth.spp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.async.BluetoothHelper;
import app.bluetooth.log.BtLog;
import app.device.BaseDevice;
import app.melody.PrivacyPreferences;

import bluetooth.device.BrClientConnection;
import bluetooth.device.BrClientDevice;
import bluetooth.device.DataListener;
import bluetooth.device.Packet;

import bluetooth4.ByteUtil;

import com.oplus.melody.common.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingDeque;

public abstract class SppConnection implements Connection {
    public HandlerThread connectThread;
    public HandlerThread writeThread;
    public HandlerThread readThread;
    /**
     * Unbounded deque, so put and putFirst do not block for capacity; internal packets go to the
     * head and data packets to the tail.
     */
    public final LinkedBlockingDeque<Packet> writeQueue = new LinkedBlockingDeque<>();
    public final ArrayList<Packet> dataListeners = new ArrayList<>();
    public UUID serviceUuid;
    public boolean closing = false;

    /**
     * Volatile because several threads read and write it. A successful socket connect sets it to
     * 2, failures and disconnects set 3, and the read-side shutdown sets 4 when connectionState is
     * INACTIVE. It starts at 3.
     */
    public volatile int state = 3;
    public final Handler connectHandler;
    public final Handler writeHandler;
    public final Handler readHandler;
    public BluetoothSocket socket;
    /**
     * Zero-length array used only as a monitor around socket, state and disconnectSent.
     */
    public final byte[] socketLock = new byte[0];
    public ClientDeviceHolder connectionListener;

    public String logTag = "BRClientConnection";
    public final String tag;
    public BluetoothDevice device;
    public ConnectionState connectionState = ConnectionState.UNKNOWN;
    /**
     * Both flags start true, so notifyDisconnect treats a loop that never ran as exited;
     * runReadLoop clears readLoopExited only after it has opened the input stream.
     */
    public boolean writeLoopExited = true;
    public boolean readLoopExited = true;
    public OutputStream outputStream = null;
    public InputStream inputStream = null;
    /**
     * One-shot guard for notifyDisconnect; each connect message clears it again.
     */
    public boolean disconnectSent = false;
    /**
     * Pending write callbacks keyed by request id; failPendingWrite reports a failure for one
     * entry and then removes it.
     */
    public final ConcurrentHashMap<Long, WriteResultListener<Void>> callbackMap = new ConcurrentHashMap<>();
    public final CopyOnWriteArraySet<DataListener> dataCallbacks = new CopyOnWriteArraySet<>();
    /**
     * Bound to the main looper, so DataListener callbacks run on the main thread and not on the
     * blocking read thread. Message 1 carries one received frame as a byte array.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                byte[] data = (byte[]) message.obj;
                SppConnection connection = SppConnection.this;
                for (DataListener dataListener : connection.dataCallbacks) {
                    dataListener.onDataReceived(connection, data);
                }
            }
        }
    };

    /**
     * Each of the three threads gets its own looper. A blocking socket connect or read therefore
     * never stalls the other two threads.
     */
    public SppConnection() {
        this.tag = "BRClientConnection";
        HandlerThread connectHandlerThread = new HandlerThread("Connection_Connect_Handler");
        this.connectThread = connectHandlerThread;
        connectHandlerThread.start();
        Handler newConnectHandler = new Handler(this.connectThread.getLooper(), new ConnectCallback());
        this.connectHandler = newConnectHandler;
        HandlerThread writeHandlerThread = new HandlerThread("Connection_Write_Handler");
        this.writeThread = writeHandlerThread;
        writeHandlerThread.start();
        Handler newWriteHandler = new Handler(this.writeThread.getLooper(), new WriteCallback());
        this.writeHandler = newWriteHandler;
        HandlerThread readHandlerThread = new HandlerThread("Connection_Read_Handler");
        this.readThread = readHandlerThread;
        readHandlerThread.start();
        Handler newReadHandler = new Handler(this.readThread.getLooper(), new ReadCallback());
        this.readHandler = newReadHandler;
    }

    /**
     * Safe to call repeatedly: with no socket it only logs. Otherwise the field is set to null
     * even when closing throws, so the next connect creates a new socket.
     */
    public final void closeSocket() {
        synchronized (this.socketLock) {
            if (this.socket != null) {
                try {
                    BluetoothHelper.closeSocket(this.socket);
                    BtLog.logDebug(this.logTag, "m_spp_le.closeSocket, socketClose success");
                } catch (Exception e) {
                    BtLog.logException(this.logTag, "m_spp_le.closeSocket, mSocket.close failed : ", e);
                } finally {
                    this.socket = null;
                }
            } else {
                BtLog.logDebug(this.logTag, "closeSocket, mSocket is null, ignore");
            }
        }
    }

    /**
     * requestId is stored on the packet so a write result can be matched to its entry in
     * callbackMap; queueExitFlag passes -1. Exceptions from the queue or from the log line are
     * logged and not rethrown.
     */
    public final void enqueueData(byte[] flag, byte[] payload, long requestId) {
        Packet packet = new Packet();
        packet.extra = flag;
        packet.requestId = requestId;
        packet.payload = payload;
        // Arrays.equals compares contents, so any one-byte array holding 1 counts as internal, not
        // only the shared constant.
        if (Arrays.equals(flag, SppFlags.FLAG_INTERNAL)) {
            try {
                this.writeQueue.putFirst(packet);
                BtLog.logDebug(this.logTag, "composeData put internal command pack to mBlockingDeque, flag is: " + ((int) payload[0]) + ", size is: " + this.writeQueue.size());
            } catch (Exception e) {
                BtLog.logException(this.logTag, "composeData", e);
            }
        } else {
            try {
                this.writeQueue.put(packet);
                String str = this.logTag;
                this.writeQueue.size();
                BtLog.getTag(str);
            } catch (Exception e) {
                BtLog.logException(this.logTag, "composeData", e);
            }
        }
    }

    /**
     * Read-side shutdown. Under socketLock it may move the state to 4, queues the over flag so the
     * write loop can wake, and marks the read loop exited. It then closes the input stream and the
     * socket outside the lock and asks notifyDisconnect to report.
     */
    private void m_handleReadLoopStop(SppConnection connection) {
        if (LogUtil.isDebug()) {
            BtLog.logWarning(this.logTag, "handleReadLoopStop, device=" + this.device);
        }
        synchronized (this.socketLock) {
            if (this.connectionState == ConnectionState.INACTIVE) {
                setState(4);
            }
            queueExitFlag(); // send a flag for exit write data loop
            this.readLoopExited = true;
        }
        if (this.inputStream == null) {
            BtLog.logDebug(this.logTag, "closeInputStream, mInputStream is null, ignore");
        } else {
            try {
                this.inputStream.close();
            } catch (Exception e) {
                BtLog.logException(this.logTag, "closeInputStream", e);
            } finally {
                this.inputStream = null;
            }
        }
        closeSocket();
        BtLog.logDebug(this.logTag, "closeInputStreamAndSocket, close the InputStream and close the mSocket ok");
        notifyDisconnect(connection);
    }

    /**
     * Runs on the read thread until an exception is thrown or inputStream is seen as null. Each
     * frame starts with 0xAA (-86 as a signed byte) followed by one or two length bytes. If the
     * socket yields no input stream, including a null socket whose NullPointerException is caught
     * here, the method returns without marking the loop exited.
     */
    public final void runReadLoop(SppConnection connection) {
        BtLog.logInfo(this.logTag, "handleReadDataInit");
        try {
            this.inputStream = socket.getInputStream();
        } catch (Exception e) {
            BtLog.logException(this.logTag, "handleReadDataInit, mSocket.getInputStream() fail", e);
            return;
        }
        BtLog.logDebug(this.logTag, "handleReadDataInit after getInputStream");
        BtLog.logInfo(this.logTag, "startReadLoop");
        this.readLoopExited = false;
        // Starting capacity only; the buffer grows to fit a larger frame and stays grown for later
        // frames.
        byte[] buf = new byte[990];
        // start-of-frame byte followed by a two-byte length field
        int sofLenLen = 3;
        while (inputStream != null) {
            try {
                int read = inputStream.read(buf, 0, sofLenLen);
                // A short header or a wrong start byte discards those three bytes and tries the
                // next three, with no search for a later 0xAA inside them.
                if (read != sofLenLen || -86 != buf[0]) {
                    BtLog.logError(logTag, "receiveData: sofLenBuf error, read: " + read + ", sofLenBuf: " + ByteUtil.bytesToHexString(sofLenLen, buf));
                    continue;
                } else {
                    int dataLen = 0;
                    // length field: 7 bits per byte, a clear high bit ends it
                    for (int i = 0; i < 2; ++i) {
                        dataLen += ((buf[i + 1] & 0x7f) << (i * 7));
                        if ((buf[i + 1] & 0x80) == 0) {
                            // When the length fits in one byte, the third header byte already
                            // belongs to the body, so one is subtracted. For example, buf[1]=0x05
                            // gives dataLen 4 and a delivered frame of 3+4=7 bytes. With
                            // buf[1]=0x81 and buf[2]=0x02 the length is 1+(2<<7)=257 with nothing
                            // subtracted, giving 260 bytes. A length byte of 0 gives -1, so only
                            // the header is delivered.
                            dataLen -= 1 - i;
                            break;
                        }
                    }
                    int readLen = 0;
                    // The largest two-byte length is 127+(127<<7)=16383, well beyond the initial
                    // 990, hence the copy.
                    if (sofLenLen + dataLen > buf.length) {
                        buf = Arrays.copyOf(buf, sofLenLen + dataLen);
                    }
                    // A single read may return fewer than dataLen bytes, so reads repeat until the
                    // body is complete or the stream ends; only readLen bytes are delivered.
                    while (readLen < dataLen) {
                        int n = inputStream.read(buf, sofLenLen + readLen, dataLen - readLen);
                        if (n < 0) {
                            break;
                        }
                        readLen += n;
                    }
                    // A copy is needed because buf is reused for the next frame while the main
                    // thread still holds this array.
                    byte[] data = Arrays.copyOfRange(buf, 0, sofLenLen + readLen);
                    if (LogUtil.isDebug()) {
                        int minSize = Math.min(48, data.length);
                        BtLog.logDebug(logTag, "receiveData: dataLen=" + data.length + " remainLen=" + dataLen + ", read=" + readLen + ", data: " + ByteUtil.bytesToHexString(minSize, data) + (minSize < data.length ? "\u2026" : ""));
                    }
                    // Delivery is asynchronous; the loop goes straight back to reading without
                    // waiting for listeners.
                    messageHandler.sendMessage(messageHandler.obtainMessage(1, data));
                    continue;
                }
            } catch (Throwable e) {
                // Any throwable, including the IOException a blocking read gets when the socket is
                // closed, ends the loop through the shutdown path.
                BtLog.logException(logTag, "startReadLoop", e);
            }
            BtLog.logDebug(logTag, "startReadLoop exit, set mIsReadLoopExit true");
            m_handleReadLoopStop(connection);
            return;
        }
        // Reached when inputStream is null at the top of the loop.
        BtLog.logError(logTag, "startReadLoop, mInputStream is null, break");
        BtLog.logDebug(logTag, "startReadLoop exit, set mIsReadLoopExit true");
        m_handleReadLoopStop(connection);
    }

    /**
     * Synchronized on the instance and rechecks disconnectSent under socketLock, so concurrent
     * callers produce a single loss report with reason 3011. While either loop flag is still false
     * it does nothing, and a later call can report once both are set.
     */
    public final synchronized void notifyDisconnect(SppConnection connection) {
        BtLog.logDebug(this.logTag, "notifyDisconnect, mIsWriteLoopExit = " + this.writeLoopExited + ", mIsReadLoopExit = " + this.readLoopExited);
        if (this.disconnectSent) {
            BtLog.logDebug(this.logTag, "notifyDisconnect, had send disconnect msg, ignore");
            return;
        }
        if (this.writeLoopExited && this.readLoopExited) {
            synchronized (this.socketLock) {
                setState(3);
                if (this.disconnectSent) {
                    BtLog.logDebug(this.logTag, "notifyDisconnect, had send disconnect msg, ignore");
                    return;
                } else {
                    this.disconnectSent = true;
                }
            }
            sendConnectionLost(3011, connection);
        }
    }

    /**
     * Forwards the loss to the owning device's handleDisconnect unless that device's
     * connectionState is already 3, checked under its stateLock. Without a holder nothing is
     * reported.
     */
    public final void sendConnectionLost(int reason, SppConnection connection) {
        BtLog.logDebug(this.logTag, "sendConnectionLost, mConnectionListener " + this.connectionListener + ", " + Thread.currentThread().getId());
        ClientDeviceHolder holder = this.connectionListener;
        if (holder != null) {
            BaseDevice baseDevice = holder.clientDevice;
            synchronized (baseDevice.stateLock) {
                if (baseDevice.connectionState != 3) {
                    baseDevice.handleDisconnect(connection, reason);
                    return;
                }
                BtLog.logDebug("BRClientDevice", "onConnectLost, mConnectionState is state none, ignore");
            }
        }
    }

    /**
     * Notifies the listener with a generic write-fail exception and the given code, then removes
     * the entry; an unknown id does nothing.
     */
    public final void failPendingWrite(int errorCode, long requestId) {
        if (this.callbackMap.containsKey(Long.valueOf(requestId))) {
            WriteResultListener<Void> listener = this.callbackMap.get(Long.valueOf(requestId));
            if (listener != null) {
                listener.onFailure(new RuntimeException("write fail"), errorCode);
            }
            this.callbackMap.remove(Long.valueOf(requestId));
        }
    }

    /**
     * Sent as an internal packet, so it goes to the head of writeQueue ahead of any data still
     * waiting.
     */
    public final void queueExitFlag() {
        BtLog.logDebug(this.logTag, "sendFlagToExitWriteDataLoop(), sendOverDataToQueue");
        BtLog.logDebug(this.logTag, "send the over flag..............");
        enqueueData(SppFlags.FLAG_INTERNAL, SppFlags.FLAG_OVER, -1);
    }

    /**
     * Logs only when the value actually changes and debug logging is enabled.
     */
    public final void setState(int newState) {
        int oldState = this.state;
        this.state = newState;
        if (oldState != newState && LogUtil.isDebug()) {
            BtLog.logWarning(this.logTag, "setState " + newState + " device=" + this.device);
        }
    }

    /**
     * Started by message 1 to writeHandler after a successful connect, and runs on the write
     * thread.
     */
    public abstract void runWriteLoop();

    /**
     * Handles message 1 on the connect thread and ignores all others. The cast requires the
     * concrete instance to be a BrClientConnection.
     */
    public final class ConnectCallback implements Handler.Callback {

        @Override
        public final boolean handleMessage(Message msg) {
            if (msg.what != 1) {
                return true;
            }
            BrClientConnection connection = (BrClientConnection) SppConnection.this;
            // Re-arms the one-shot disconnect report for this attempt.
            disconnectSent = false;
            if (device == null) {
                BtLog.logError(logTag, "handleConnectSocket: mBluetoothDevice is null");
                setState(3);
                sendConnectionLost(1001, connection);
                return true;
            }
            // An existing socket is reused; closeSocket sets the field to null so a later attempt
            // builds a new one.
            if (socket != null) {
                BtLog.logDebug(logTag, "m_spp_le.createSocket, mSocket != null");
            } else {
                try {
                    socket = device.createRfcommSocketToServiceRecord(serviceUuid);
                    BtLog.logDebug(logTag, "m_spp_le.createSocket.createRfcommSocketToServiceRecord ok");
                } catch (Exception e) {
                    BtLog.logException(logTag, "m_spp_le.createSocket.createRfcommSocketToServiceRecord failed : ", e);
                    setState(3);
                    sendConnectionLost(3009, connection);
                    BtLog.logDebug(logTag, "handleSocketCreate(), createSocket fail");
                    return true;
                }
            }
            // Already connected: the message is dropped and the loops are not started a second
            // time.
            if (state == 2) {
                BtLog.logDebug(logTag, "m_spp_le.prepareSocketConnect(), state connected, ignore");
                return true;
            } else if (!connection.isBonded()) {
                BtLog.logDebug(logTag, "m_spp_le.prepareSocketConnect(), device is not bonded, abort to connect");
                BtLog.logDebug(logTag, "abortToConnect()");
                closeSocket();
                setState(3);
                if (connectionListener != null) {
                    BaseDevice baseDevice = connectionListener.clientDevice;
                    synchronized (baseDevice.stateLock) {
                        if (baseDevice.connectionState == 3) {
                            return true;
                        }
                    }
                    synchronized (baseDevice.stateLock) {
                        BtLog.logDebug("Device", "onDeviceAbort, mConnectionState: " + baseDevice.connectionState);
                        baseDevice.connectionState = 3;
                    }
                    Message abortMessage = Message.obtain();
                    abortMessage.what = 128;
                    abortMessage.obj = connection;
                    baseDevice.handler.sendMessage(abortMessage);
                }
                return true;
            } else {
                // socketConnectState starts at 0 for this attempt, and the timeout runnable is
                // posted for 10000 ms. A successful connect moves it to 1 only if it is still 0.
                // If other code changed it during the blocking connect, the method returns without
                // setting state 2.
                synchronized (connection.connectStateLock) {
                    connection.socketConnectState = 0;
                }
                connection.timeoutHandler.postDelayed(connection.connectTimeoutRunnable, 10000);
                try {
                    BtLog.logDebug(logTag, "startSocketConnect, mSocket.connect");
                    if (socket == null) {
                        BtLog.logDebug(logTag, "m_spp_le.startSocketConnect, mSocket == null");
                        connection.timeoutHandler.removeCallbacks(connection.connectTimeoutRunnable);
                        connection.handleConnectFailure(connection.socketConnectState);
                        return true;
                    }
                    // A privacy refusal is raised as an IOException so it takes the same failure
                    // path as a real connect error.
                    if (!PrivacyPreferences.isHeyMelodyStatementAccepted()) {
                        throw new IOException("socketConnect disabled by privacy");
                    }
                    socket.connect();
                    synchronized (connection.connectStateLock) {
                        if (connection.socketConnectState == 0) {
                            connection.socketConnectState = 1;
                            BtLog.logDebug(logTag, "m_spp_le.startSocketConnect, mSocket.connect success!");
                        }
                    }
                    // The timeout is removed on every path after connect, success or failure, so
                    // it does not run after the attempt is over.
                    connection.timeoutHandler.removeCallbacks(connection.connectTimeoutRunnable);
                    if (connection.socketConnectState != 1) {
                        BtLog.logDebug(logTag, "m_spp_le.startSocketConnect, mSocketConState is not success");
                        return true;
                    }
                } catch (Exception e) {
                    BtLog.logException(logTag, "m_spp_le.startSocketConnect, connect failure", e);
                    connection.timeoutHandler.removeCallbacks(connection.connectTimeoutRunnable);
                    connection.handleConnectFailure(connection.socketConnectState);
                    return true;
                }
                // Connected: the device is told only if its command connection is also at state 2.
                // Both loops are then started, write first.
                setState(2);
                if (connectionListener != null) {
                    ClientDeviceHolder connectionCallback = connectionListener;
                    BluetoothDevice bluetoothDevice = socket.getRemoteDevice();
                    BrClientDevice peer = connectionCallback.clientDevice;
                    BtLog.logDebug("BRClientDevice", "data connection connected");
                    if (peer.commandConnection.state == 2) {
                        BtLog.logDebug("BRClientDevice", "device connected");
                        peer.onDeviceConnected(connection, bluetoothDevice);
                    }
                }
                BtLog.logInfo(logTag, "initReadAndWrite");
                writeHandler.sendEmptyMessage(1);
                readHandler.sendEmptyMessage(1);
                return true;
            }
        }
    }

    /**
     * Exceptions from the write loop queue the over flag instead of propagating, so the handler
     * thread keeps running.
     */
    public final class WriteCallback implements Handler.Callback {

        @Override
        public final boolean handleMessage(Message message) {
            try {
                if (message.what == 1) {
                    runWriteLoop();
                }
            } catch (Exception e) {
                BtLog.logException(logTag, "WriteCallback, stopConnect()", e);
                BtLog.logDebug(logTag, "stopConnect(), sendFlagToExitWriteDataLoop()");
                queueExitFlag();
            }
            return true;
        }
    }

    /**
     * Same pattern on the read thread. runReadLoop handles its own shutdown, so this catch only
     * covers exceptions that escape it.
     */
    public final class ReadCallback implements Handler.Callback {

        @Override
        public final boolean handleMessage(Message message) {
            try {
                if (message.what == 1) {
                    runReadLoop(SppConnection.this);
                }
            } catch (Exception e) {
                BtLog.logException(logTag, "ReadCallback, stopConnect()", e);
                BtLog.logDebug(logTag, "stopConnect(), sendFlagToExitWriteDataLoop()");
                queueExitFlag();
            }
            return true;
        }
    }
}
