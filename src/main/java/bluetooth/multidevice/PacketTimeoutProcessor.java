/*
 * Turns packet timeouts into synthetic responses for headset traffic. Pending timeouts are stored
 * per address in a map of SparseArrays keyed by packet key. When a TimeoutTask runs and its key is
 * still present, it removes the entry and hands headsetService.onPacketReceived a response built
 * from the packet with a one-byte payload, so the waiting side gets a reply even without one from
 * the device. Handlers run on the looper given at construction or on the main looper, and retry
 * counts per address are kept in a separate map.
 */
package bluetooth.multidevice;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.common.util.LogUtil;

import app.bluetooth.log.BtLog;
import app.protocol.packet.Packet;
import app.protocol.packet.PacketFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

public final class PacketTimeoutProcessor {
    public final Handler handler;
    public final HeadsetCoreService headsetService;
    public final HashMap<String, Integer> retryCounts = new HashMap<>();
    public final PacketFactory sender;
    /**
     * The outer map is locked only for lookup, and each inner SparseArray is locked separately
     * while its entries change; run takes the two locks one after the other, never nested.
     */
    public final HashMap<String, SparseArray<TimeoutTask>> timeoutTasks = new HashMap<>();

    public PacketTimeoutProcessor(HeadsetCoreService headsetService, PacketFactory packetSender, Looper looper) {
        this.headsetService = headsetService;
        this.sender = packetSender;
        // A null looper falls back to the main looper, so timeout callbacks then run on the UI
        // thread.
        this.handler = looper != null ? new Handler(looper) : new Handler(Looper.getMainLooper());
    }

    public final void recordRetryCount(int retryCount, String address) {
        LogUtil.LogConfig config = BtLog.logTag;
        if (LogUtil.isDebug()) {
            Objects.toString(retryCounts.get(address));
            BtLog.sanitizeLog("PacketTimeoutProcessor", address);
        }
        // Overwrites any earlier count for the address; the debug block above only prepares log
        // text and changes no state.
        retryCounts.put(address, retryCount);
    }

    public static final class TimeoutTask implements Runnable {
        public final Packet packet;
        public final String address;
        public final WeakReference<PacketTimeoutProcessor> processorRef;

        public TimeoutTask(String str, Packet packet, PacketTimeoutProcessor packetTimeoutProcessor) {
            this.address = str;
            // Only key and type are kept, with an empty payload, so the task holds no payload
            // bytes and matching in run uses the key alone.
            this.packet = new Packet(packet.key, packet.type, new byte[0]);
            // The weak reference keeps a still-queued task from holding the processor alive; once
            // the processor has been collected, run only looks up a log tag and returns.
            this.processorRef = new WeakReference<>(packetTimeoutProcessor);
        }

        @Override
        public final void run() {
            PacketTimeoutProcessor packetTimeoutProcessor = this.processorRef.get();
            if (packetTimeoutProcessor == null) {
                BtLog.getTag("PacketTimeoutProcessor");
                return;
            }
            String str = this.address;
            Packet packet = this.packet;
            if (BluetoothAdapter.checkBluetoothAddress(str)) {
                SparseArray<TimeoutTask> sparseArray;
                synchronized (packetTimeoutProcessor.timeoutTasks) {
                    sparseArray = packetTimeoutProcessor.timeoutTasks.get(str);
                    if (sparseArray == null) {
                        BtLog.logInfoWithAddress("PacketTimeoutProcessor", "handlePacketTimeout: address not found", str);
                        return;
                    }
                }
                synchronized (sparseArray) {
                    int indexOfKey = sparseArray.indexOfKey(packet.getKey());
                    // A negative index means no entry is pending for this key, so nothing is
                    // delivered; because removal happens under the array's lock, at most one run
                    // can deliver for a given entry.
                    if (indexOfKey < 0) {
                        BtLog.logDebug("PacketTimeoutProcessor", "handlePacketTimeout: packet not exist " + packet);
                        return;
                    }
                    sparseArray.removeAt(indexOfKey);
                }
                BtLog.logWarnWithAddress("PacketTimeoutProcessor", "handlePacketTimeout: " + packet, str);
                // Built and delivered outside both locks, reusing the stored key and type with a
                // payload of the single byte 6.
                Packet createResponse = PacketFactory.createResponse(packet, new byte[]{6});
                packetTimeoutProcessor.headsetService.onPacketReceived(str, createResponse);
                return;
            }
            BtLog.logError("PacketTimeoutProcessor", "handlePacketTimeout: params is invalid");
        }
    }
}
