package bluetooth.device;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import app.bluetooth.log.BtLog;
import app.bluetooth.spp.SppConnection;
import app.bluetooth.spp.SppFlags;
import app.bluetooth.spp.WriteResultListener;

import java.io.IOException;
import java.util.Arrays;

/**
 * The command link of a BrClientDevice: an RFCOMM socket whose connect may take at most ten
 * seconds, and a write loop that sends the queued frames in order.
 */
public final class BrClientConnection extends SppConnection {
    /** Connect failed: the socket did not connect, or it timed out (reason of the lost link). */
    private static final int REASON_CONNECT_FAILED = 3010;
    /** Writing to the socket failed. */
    private static final int ERROR_WRITE_FAILED = 3012;
    /** Set while the device owner wants the link: a connect was asked for and not withdrawn. */
    public boolean connectRequested = false;
    public final Object connectStateLock = new Object();
    /** 0 while the socket connects, 1 connected, 2 timed out. */
    public int socketConnectState = 0;
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    public final Runnable connectTimeoutRunnable = () -> {
        synchronized (this.connectStateLock) {
            if (this.socketConnectState != 0) {
                return;
            }
            this.socketConnectState = 2;
        }
        BtLog.logWarning(this.logTag, "socket connect timed out, device=" + this.device);
        // Closing the socket ends the blocking connect, which then fails.
        closeSocket();
    };

    public final boolean isBonded() {
        BluetoothDevice device = this.device;
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /** The socket did not connect: it is closed and the owner hears of the lost link. */
    public final void handleConnectFailure(int socketState) {
        BtLog.logWarning(this.logTag, "handleConnectFailure, socketConnectState=" + socketState + ", device=" + this.device);
        closeSocket();
        setState(3);
        sendConnectionLost(REASON_CONNECT_FAILED, this);
    }

    /**
     * Writes the queued frames until the exit flag comes or a write fails; then the link counts
     * as down once the read loop has ended too.
     */
    @Override
    public final void runWriteLoop() {
        BtLog.logInfo(this.logTag, "startWriteLoop");
        this.writeLoopExited = false;
        try {
            this.outputStream = this.socket.getOutputStream();
            while (true) {
                Packet packet = this.writeQueue.take();
                if (Arrays.equals(packet.extra, SppFlags.FLAG_INTERNAL)) {
                    if (Arrays.equals(packet.payload, SppFlags.FLAG_OVER)) {
                        break;
                    }
                    continue;
                }
                try {
                    this.outputStream.write(packet.payload);
                    this.outputStream.flush();
                } catch (IOException e) {
                    BtLog.logException(this.logTag, "write failed", e);
                    failPendingWrite(ERROR_WRITE_FAILED, packet.requestId);
                    break;
                }
                WriteResultListener<Void> listener = this.callbackMap.remove(packet.requestId);
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        } catch (IOException | InterruptedException e) {
            BtLog.logException(this.logTag, "startWriteLoop", e);
        }
        BtLog.logDebug(this.logTag, "startWriteLoop exit");
        synchronized (this.socketLock) {
            this.writeLoopExited = true;
        }
        closeSocket();
        notifyDisconnect(this);
    }
}
