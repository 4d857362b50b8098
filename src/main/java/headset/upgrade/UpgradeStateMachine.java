package headset.upgrade;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.media3.session.j1_2;

import com.android.internal.util.State;
import com.android.internal.util.StateMachine;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import app.bluetooth.log.BtLog;
import app.dispatch4.CompletionMapper;
import app.file.sections.SectionFileIndex;
import app.protocol.packet.Packet;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

/**
 * The worker that moves one upgrade file to the earphone for HeadsetUpgradeProcessor, on the
 * processor's thread: the file goes in parts, each once the earphone has taken the one before,
 * and the processor hears the start, the progress (bytes of the file's compressed size, as
 * SectionFileIndex counts it) and the result: the earphone's answer status (0 done), 257 when the
 * file cannot be read, 260 when the upgrade was cancelled.
 *
 * The tree names no upgrade packets, so they are the plainest, in the upgrade groups whose answers
 * the core service hands to the processor (the stand-in earphones follow them): 0x201 start (the
 * file's device type, the upgrade type, the file's length as 4 bytes little endian), 0x301 one part
 * (its offset in the file as 4 bytes little endian, then at most PART_SIZE bytes), 0x202 cancel.
 * Each answer starts with its status.
 */
public final class UpgradeStateMachine extends StateMachine {
    private static final String TAG = "UpgradeStateMachine";
    private static final int CMD_START = 0x201;
    private static final int CMD_CANCEL = 0x202;
    private static final int CMD_PART = 0x301;
    /** Bytes of the file in one part: the tree names no size; 256 fits the MTU that the app asks for (512). */
    private static final int PART_SIZE = 256;
    /** sendCommand's command that cancels the upgrade. */
    public static final int COMMAND_CANCEL = 16777218;
    /** The states that notifyState hands to the processor: started, progress, finished. */
    public static final int STATE_STARTED = 16777223;
    public static final int STATE_PROGRESS = 16777224;
    public static final int STATE_FINISHED = 16777225;
    private static final int RESULT_CANCELLED = 260;
    /** The processor's QUIT (worker.UpgradeWorker.Signal) comes as this what. */
    private static final int MSG_QUIT = -1;

    public final Handler handler;
    public final String address;
    public final HeadsetCoreService coreService;
    public final HeadsetUpgradeProcessor.UpgradeListener listener;
    /** The upgrade type the processor asks for (ResultConsumer 0 sets it too). */
    public int mode;
    /** The state after the end of the file: it only waits for the processor's QUIT. */
    public final State completeState = new CompleteState();
    private final State sendState = new SendState();
    private SectionFileIndex file;
    private byte[] data;
    /** Bytes of the file that the earphone has taken, and the end of the part on its way. */
    private int sent;
    private int partEnd;

    public UpgradeStateMachine(Looper looper, String address, HeadsetCoreService coreService,
            HeadsetUpgradeProcessor.UpgradeListener listener) {
        super(TAG, looper);
        this.address = address;
        this.coreService = coreService;
        this.listener = listener;
        addState(this.sendState);
        addState(this.completeState);
        setInitialState(this.sendState);
        // Packets (what = packet key) and the QUIT signal (what = -1) arrive here.
        this.handler = getHandler();
    }

    /** Reads the file and asks the earphone to take it, on the worker's thread (a failure: CompletionMapper 19). */
    public void startUpgrade(SectionFileIndex info, int mode) {
        this.mode = mode;
        this.file = info;
        start();
        CompletableFuture.runAsync(this::sendStart, this.handler::post).exceptionally(new CompletionMapper(this, 19));
    }

    private void sendStart() {
        try {
            this.data = Files.readAllBytes(this.file.getFile().toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        BtLog.logInfoWithAddress(TAG, "startUpgrade " + this.file.getIndex() + " length " + this.data.length, this.address);
        byte[] payload = new byte[6];
        payload[0] = (byte) this.file.getIndex();
        payload[1] = (byte) this.mode;
        writeLE(this.data.length, payload, 2);
        send(CMD_START, payload);
    }

    /** A command to the running transfer (COMMAND_CANCEL). */
    public void sendCommand(int command) {
        sendMessage(command);
    }

    /** Hands a state of the upgrade to the processor; value is the progress or the result. */
    public void notifyState(int state, int value) {
        if (state == STATE_STARTED) {
            this.listener.onStart(this.address);
        } else if (state == STATE_PROGRESS) {
            this.listener.onProgress(value, this.address);
        } else {
            this.listener.onFinished(this.address, this.file, value);
        }
    }

    private void finish(int result) {
        notifyState(STATE_FINISHED, result);
        transitionTo(this.completeState);
    }

    private void sendPart() {
        this.partEnd = Math.min(this.sent + PART_SIZE, this.data.length);
        byte[] payload = new byte[4 + this.partEnd - this.sent];
        writeLE(this.sent, payload, 0);
        System.arraycopy(this.data, this.sent, payload, 4, this.partEnd - this.sent);
        send(CMD_PART, payload);
    }

    private void send(int key, byte[] payload) {
        Packet packet = this.coreService.packetFactory.createPacket(this.address, key, payload);
        this.coreService.sendPacket(this.address, packet);
    }

    private static void writeLE(int value, byte[] out, int offset) {
        for (int i = 0; i < 4; i++) {
            out[offset + i] = (byte) (value >> (8 * i));
        }
    }

    /** The transfer: the earphone's answers drive it part by part. */
    private final class SendState extends State {
        @Override
        public boolean processMessage(Message message) {
            int status = message.obj instanceof Packet ? j1_2.firstByteOrDefault(((Packet) message.obj).payload) : 0;
            switch (message.what) {
                case CMD_START | 0x8000:
                    if (status != 0) {
                        finish(status);
                        return HANDLED;
                    }
                    notifyState(STATE_STARTED, 0);
                    sendPart();
                    return HANDLED;
                case CMD_PART | 0x8000:
                    if (status != 0) {
                        finish(status);
                        return HANDLED;
                    }
                    sent = partEnd;
                    notifyState(STATE_PROGRESS, (int) ((long) sent * file.getTotalCompressedSize() / data.length));
                    if (sent < data.length) {
                        sendPart();
                    } else {
                        finish(0);
                    }
                    return HANDLED;
                case COMMAND_CANCEL:
                    send(CMD_CANCEL, new byte[0]);
                    finish(RESULT_CANCELLED);
                    return HANDLED;
                case MSG_QUIT:
                    quitNow();
                    return HANDLED;
                default:
                    BtLog.logDebug(TAG, "dropped what=" + message.what + " obj=" + message.obj);
                    return HANDLED;
            }
        }
    }

    /** After the end: packets still on their way are dropped until the processor's QUIT. */
    private final class CompleteState extends State {
        @Override
        public boolean processMessage(Message message) {
            if (message.what == MSG_QUIT) {
                quitNow();
            } else {
                BtLog.logDebug(TAG, "upgrade ended, dropped what=" + message.what);
            }
            return HANDLED;
        }
    }
}
