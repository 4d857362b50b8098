package headset.upgrade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import app.bluetooth.log.BtLog;
import app.file.sections.SectionFileIndex;

/**
 * The worker that moves one upgrade file to the earphone for HeadsetUpgradeProcessor, on the
 * processor's thread. The firmware transfer itself (its packets, chunks and acks) is not in the
 * tree, so no file is sent: a started file ends at once with result 1, the failure that the
 * tree's callers report when an upgrade cannot start (0 would be done).
 */
public final class UpgradeStateMachine {
    private static final String TAG = "UpgradeStateMachine";
    private static final int RESULT_FAILED = 1;

    public final Handler handler;
    public final String address;
    public final HeadsetCoreService coreService;
    public final HeadsetUpgradeProcessor.UpgradeListener listener;
    /** The upgrade type the processor asks for (ResultConsumer 0 sets it too). */
    public int mode;

    public UpgradeStateMachine(Looper looper, String address, HeadsetCoreService coreService,
            HeadsetUpgradeProcessor.UpgradeListener listener) {
        this.address = address;
        this.coreService = coreService;
        this.listener = listener;
        // Packets (what = packet key) and the QUIT signal (what = -1) arrive here; with no
        // transfer running there is nothing for them to drive.
        this.handler = new Handler(looper, this::handleMessage);
    }

    private boolean handleMessage(Message message) {
        BtLog.logDebug(TAG, "no transfer running, dropped what=" + message.what + " obj=" + message.obj);
        return true;
    }

    /** Ends the file at once with the failure result (on the worker's thread, after the caller's lock). */
    public void startUpgrade(SectionFileIndex info, int mode) {
        this.mode = mode;
        BtLog.logInfoWithAddress(TAG, "firmware transfer is not available, file " + info, this.address);
        this.handler.post(() -> this.listener.onFinished(this.address, info, RESULT_FAILED));
    }

    /** A command to the running transfer (16777218: cancel); none runs, so it is only logged. */
    public void sendCommand(int command) {
        BtLog.logInfoWithAddress(TAG, "sendCommand " + command + ", no transfer running", this.address);
    }
}
