/*
 * Moves packets between a device connection and the app on two handler threads. sendData posts a
 * packet to the sender thread, where sendWrapData adds a 5-byte header and cuts the result into
 * frames sized from the parser's state. sendInChunks then writes each frame through the
 * transceiver's callback, blocking on sendLock until writeMtuCallback signals or 5 seconds pass.
 * receiveData queues raw bytes for the receiver thread, which splits them with the parser,
 * reassembles sliced frames in frameBuffer and hands complete data to pendingTag. The parser
 * object is shared with MessageTransceiver, which writes lastSeq and index into it and resets its
 * counters when queues are cleared.
 */
package transport.tlv;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.bluetooth.log.BtLog;
import app.bluetooth.spp.WriteResultListener;
import app.protocol.packet.Packet;

import bluetooth4.ByteUtil;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.util.LogUtil;

import data.buffer.PacketBuffer;

import monitor.SendMonitor;

import opo.OpoPacketParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * 传送TLV数据
 *
 */
public final class TlvDataProcessor {
    /**
     * Shared with the owning transceiver. Its lastSeq, index, complete and maxWindow fields steer
     * framing, and initialWindow and timeoutMs are rewritten on every send.
     */
    public final OpoPacketParser messageWrapper;
    /**
     * Monitor the sender thread waits on after each write; writeMtuCallback notifies it.
     */
    public final Object sendLock = new Object();
    /**
     * Held by the sender thread around each frame's sendInChunks call in sendWrapData.
     */
    public final Object receiveLock = new Object();
    /**
     * Raw incoming chunks waiting for the receiver thread, guarded by the list's own monitor. One
     * what=2 message is posted for each entry added.
     */
    public final ArrayList<byte[]> receivedQueue = new ArrayList<>();
    public final MessageTransceiver.SendCallback callback;
    /**
     * Collects the slices of one sliced frame; position is non-zero while a partial frame is held.
     */
    public final PacketBuffer frameBuffer = new PacketBuffer();
    /**
     * Each handler runs on its own HandlerThread started in the constructor, so a sender blocked
     * on a write does not hold up receiving.
     */
    public final MessageHandler senderHandler;
    public final MessageHandler receiverHandler;
    public final DeviceInfo deviceInfo;
    /**
     * Wakes the sender waiting on sendLock once a write has finished
     */
    public final SendCallback writeMtuCallback = new SendCallback() {
        @Override
        public void onSuccess() {
            synchronized (TlvDataProcessor.this.sendLock) {
                try {
                    // Wakes the sender blocked in sendLock.wait inside sendInChunks. The notify
                    // must run while holding sendLock, or Java throws
                    // IllegalMonitorStateException.
                    TlvDataProcessor.this.sendLock.notifyAll();
                } catch (Exception e) {
                    BtLog.logException(TlvDataProcessor.TAG, "mWriteMtuCallback.onSuccess", e);
                } finally {
                    BtLog.getTag(TlvDataProcessor.TAG);
                }
            }
        }

        @Override
        public void onFailure(RuntimeException runtimeException, int i2) {
            synchronized (TlvDataProcessor.this.sendLock) {
                try {
                    try {
                        // On failure the waiting sender is still released, so it moves to the next
                        // piece instead of waiting out the 5000 ms timeout.
                        TlvDataProcessor.this.sendLock.notify();
                    } catch (Exception e) {
                        BtLog.logException(TlvDataProcessor.TAG, "mWriteMtuCallback.onError", e);
                    }
                } finally {
                    BtLog.getTag(TlvDataProcessor.TAG);
                    Objects.toString(runtimeException);
                }
            }
        }
    };
    /**
     * Pause after each written piece, copied from the parser's maxWindow in sendWrapData; zero or
     * less means no pause.
     */
    public int sendIntervalMs;
    /**
     * Largest piece handed to the connection in one write
     */
    public int maxPayloadSize;
    /**
     * Receives reassembled data and is set by MessageTransceiver after construction; while it is
     * null, dispatchReceived drops data.
     */
    public MessageTransceiver.ReceiveCallback pendingTag;


    /**
     * Starts two HandlerThreads whose loopers back senderHandler and receiverHandler.
     */
    public TlvDataProcessor(DeviceInfo deviceInfo, MessageTransceiver.SendCallback callback, OpoPacketParser messageWrapper) {
        this.deviceInfo = deviceInfo;
        this.callback = callback;
        this.messageWrapper = messageWrapper;
        HandlerThread senderThread = new HandlerThread("TLVDataProcessorSender");
        senderThread.start();
        senderHandler = new MessageHandler(senderThread.getLooper());
        HandlerThread receiverThread = new HandlerThread("TLVDataProcessorReceiver");
        receiverThread.start();
        receiverHandler = new MessageHandler(receiverThread.getLooper());
    }

    /**
     * Handles one link layer frame. Sliced frames are collected in frameBuffer until
     * the last slice has arrived, then the whole data is dispatched.
     *
     * @param payload
     */
    public final synchronized void handleFrame(byte[] payload) {
        messageWrapper.getClass();
        // Parses one link-layer frame. A null result means the frame could not be parsed, and it
        // is dropped without touching frameBuffer.
        PacketBuffer parseResult = OpoPacketParser.parseLinkLayerPacket(payload);
        if (parseResult == null) {
            BtLog.logError("TLVDataProcessor", "handleFrame: Parse response packet fail.");
            return;
        }

        // dirty marks a slice and enabled marks the last slice, as the log line below reports. An
        // unsliced frame is dispatched straight away.
        if (!parseResult.dirty) {
            dispatchReceived(parseResult.data);
        } else {
            BtLog.logVerbose("TLVDataProcessor", "handleFrame: isSliced=" + parseResult.dirty + " isReceivedAll=" + parseResult.enabled + " isSuccess=true");
            // Example: slices of 300 and 120 bytes arrive. The first is stored as is and the
            // second is appended, giving 420 bytes. If the second has enabled set, the 420 bytes
            // are dispatched and the buffer is reset.
            if (frameBuffer.position != 0) {
                // concat the data
                byte[] frameData = new byte[frameBuffer.data.length + parseResult.data.length];
                System.arraycopy(frameBuffer.data, 0, frameData, 0, frameBuffer.data.length);
                System.arraycopy(parseResult.data, 0, frameData, frameBuffer.data.length, parseResult.data.length);
                frameBuffer.data = frameData;
            } else {
                // copy the data
                frameBuffer.data = parseResult.data;
            }
            // position holds the buffered length, so the next slice appends instead of replacing.
            frameBuffer.position = frameBuffer.data.length;
            frameBuffer.enabled = parseResult.enabled;
            if (frameBuffer.enabled) {
                dispatchReceived(frameBuffer.data);
                // clear the buffer
                frameBuffer.enabled = false;
                frameBuffer.position = 0;
                frameBuffer.data = null;
                frameBuffer.dirty = false;
            }
        }
    }

    /**
     * Runs on the receiver thread inside the processor's monitor. pendingTag is read once into a
     * local, so a concurrent change cannot turn into a null call.
     */
    public final void dispatchReceived(byte[] data) {
        MessageTransceiver.ReceiveCallback callbackTag = pendingTag;
        if (callbackTag == null) {
            return;
        }
        callbackTag.deliver(this, deviceInfo, data);
    }

    /**
     * Writes one frame, split into pieces of at most maxPayloadSize bytes.
     *
     * @param packet packet the frame belongs to
     * @param data   frame data
     */
    public final void sendInChunks(Packet packet, byte[] data) {
        int dataLength = data.length;
        List<byte[]> dataFrames = new ArrayList<>();
        // Data no larger than maxPayloadSize goes in one piece; otherwise the piece count is a
        // ceiling division. Example: 1000 bytes with maxPayloadSize 400 gives 1000 % 400 = 200 >
        // 0, so 3 pieces of 400, 400 and 200. maxPayloadSize must be positive whenever data is
        // longer than it, or the modulo throws ArithmeticException.
        if (dataLength <= maxPayloadSize) {
            dataFrames.add(data);
        } else {
            // 获取分割的帧数
            int splitCount;
            if (dataLength % maxPayloadSize > 0) {
                splitCount = dataLength / maxPayloadSize + 1;
            } else {
                splitCount = dataLength / maxPayloadSize;
            }

            // splitIndex increases each loop, when splitIndex equals splitCount, end the split
            for (int splitIndex = 0; splitIndex < splitCount; splitIndex++) {
                // Only the last piece takes the remainder, dataLength minus the bytes already cut;
                // every other piece is exactly maxPayloadSize.
                int emitLength = splitIndex == splitCount + -1 ? dataLength - (maxPayloadSize * splitIndex) : maxPayloadSize;
                // 将数组拆分为splitCount份
                dataFrames.add(Arrays.copyOfRange(data, splitIndex * maxPayloadSize, (splitIndex * maxPayloadSize) + emitLength));
            }
        }

        int frameSize = dataFrames.size();
        for (int frameIndex = 0; frameIndex < frameSize; frameIndex++) {
            byte[] emittedFrame = dataFrames.get(frameIndex);
            if (LogUtil.isDebugEnabled()) {
                BtLog.logDebug("TLVDataProcessor", "sendLinkPackageCommand: 0x" + Integer.toHexString(packet.getKey()) + " index=" + frameIndex + "/" + frameSize + " dataLength=" + emittedFrame.length + ", productType=" + packet.productType);
            }
            try {
                // The write is issued and waited on under sendLock, and writeMtuCallback also
                // needs sendLock to notify. This means the signal cannot arrive before the wait
                // starts. A result of 10 waits up to 5000 ms; any other result is logged, and the
                // next piece follows without waiting.
                synchronized (sendLock) {
                    int result = callback.sendCommand(this, deviceInfo, packet, dataFrames.get(frameIndex), writeMtuCallback);
                    if (result == 10) {
                        sendLock.wait(5000L);
                    } else {
                        BtLog.logVerbose("TLVDataProcessor", "sendLinkPackageCommand: 0x" + Integer.toHexString(packet.getKey()) + " error=" + result + " index=" + frameIndex + "/" + frameSize + ", productType=" + packet.productType);
                    }
                }
                // The sleep runs outside sendLock, so the write callback is not held up by the
                // pause.
                if (sendIntervalMs > 0) {
                    Thread.sleep(sendIntervalMs);
                }
            } catch (InterruptedException e) {
                BtLog.logException("TLVDataProcessor", "sendLinkPackageCommand: 0x" + Integer.toHexString(packet.getKey()) + " index=" + frameIndex + "/" + frameSize + ", productType=" + packet.productType, e);
            }
        }
    }

    /**
     * Runs on the caller's thread and only validates and posts; framing happens later on the
     * sender thread. A packet with a null payload is dropped.
     */
    void sendData(Packet packet) {
        if (packet.payload == null) {
            BtLog.logVerbose("TLVDataProcessor", "sendData: packet or data is null");
            return;
        }
        if (LogUtil.isVerboseEnabled()) {
            Integer.toHexString(packet.getKey());
            BtLog.getTag(TAG);
        }
        SendMonitor.Holder.INSTANCE.onSend();
        // what=1 carries the packet in obj; handleMessage ignores obj values that are not a
        // Packet.
        senderHandler.sendMessage(Message.obtain(senderHandler, 1, packet));
    }

    /**
     * Null input is logged and ignored. Adding to the queue and posting under the same lock keeps
     * one message per queued entry, in arrival order.
     */
    public void receiveData(byte[] bArr) {
        if (bArr == null) {
            BtLog.logError("TLVDataProcessor", "receiveMTUData dataContent is null.");
            return;
        }
        BtLog.getTag("TLVDataProcessor");
        synchronized (receivedQueue) {
            receivedQueue.add(bArr);
            receiverHandler.sendMessage(Message.obtain(receiverHandler, 2));
        }
    }

    private static final String TAG = "TLVDataProcessor";

    /**
     * Switch for message task
     */
    public final class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // sendData posts what=1 to senderHandler and receiveData posts what=2 to
            // receiverHandler; this one class serves both handlers.
            switch (msg.what) {
                case 1: {
                    Object packet = msg.obj;
                    // split and make header for payloads, then send in chunks
                    if (packet instanceof Packet) {
                        Packet packetInstance = (Packet) packet;
                        sendWrapData(packetInstance);
                    }
                    break;
                }
                case 2: {
                    byte[] receivedData;
                    synchronized (receivedQueue) {
                        // The queue can be empty if the transceiver's clear ran between the post
                        // and this handling, and then the message simply ends.
                        if (receivedQueue.size() == 0) {
                            return;
                        }
                        // Takes the oldest entry, so chunks are handled in the order receiveData
                        // queued them.
                        receivedData = receivedQueue.remove(0);
                    }
                    handleReceivedData(receivedData);
                    break;
                }
            }
        }

        private void handleReceivedData(byte[] data) {
            // Locks the processor so splicing and reassembly for one chunk finish before another
            // synchronized handleFrame call starts; handleFrame re-enters this same monitor.
            synchronized (TlvDataProcessor.this) {
                if (data == null) {
                    BtLog.logInfo("TLVDataProcessor", "handleMTUData: dataContent is null");
                    return;
                }
                OpoPacketParser opoPacketParser = TlvDataProcessor.this.messageWrapper;
                if (opoPacketParser == null) {
                    BtLog.logInfo("TLVDataProcessor", "handleMTUData: mMessageWrapper is null");
                    return;
                }
                // A null or empty result from the parser ends processing of this chunk, and
                // nothing is dispatched.
                List<byte[]> spliceResult = opoPacketParser.spliceMtuPackage(data);
                if (spliceResult == null || spliceResult.isEmpty()) {
                    BtLog.logInfo("TLVDataProcessor", "handleMTUData: spliceMTUPackages is empty");
                    return;
                }
                // Frames are parsed, and reassembled where sliced, in the order the parser
                // returned them.
                for (byte[] frame : spliceResult) {
                    TlvDataProcessor.this.handleFrame(frame);
                }
            }
        }

        private void sendWrapData(Packet packet) {
            TlvDataProcessor processor;
            List<byte[]> dataFrames;
            processor = TlvDataProcessor.this;
            if (packet != null) {
                processor.getClass();
                // Packet: 5 Bytes header + 0 or more Bytes payload
                int packetLen = packet.payload.length + 5;
                byte[] packetData = new byte[packetLen];
                ByteUtil.writeIntLE(packet.key, 0, 2, packetData);
                ByteUtil.writeIntLE(packet.type, 2, 1, packetData);
                ByteUtil.writeIntLE(packet.length, 3, 2, packetData);
                System.arraycopy(packet.payload, 0, packetData, 5, packet.payload.length);
                OpoPacketParser messageWrapper = processor.messageWrapper;
                if (messageWrapper == null) {
                    BtLog.logVerbose("TLVDataProcessor", "sendWrapData: mMessageWrapper is null");
                    return;
                }
                // The pause between pieces in sendInChunks comes from the parser's maxWindow for
                // every packet.
                processor.sendIntervalMs = processor.messageWrapper.maxWindow;
                // packetData always holds at least the 5 header bytes, so the framing branch is
                // the one taken.
                if (packetData.length == 0) {
                    dataFrames = null;
                } else {
                    dataFrames = new ArrayList<byte[]>();
                    int FSN = 0;
                    int dataSize = packetData.length;
                    int splicePosition = 0;
                    // When the key bytes compare equal to 768 and there are at least 10 bytes,
                    // byte 9 equal to 3 sets complete. complete later decides whether key 770 gets
                    // the 12388 size.
                    if (dataSize >= 10 && (packetData[1] << 8 | packetData[0]) == 768) {
                        if (packetData[9] == 3) {
                            messageWrapper.complete = true;
                        } else {
                            messageWrapper.complete = false;
                        }
                    }
                    // Frame size goes into both timeoutMs, used for framing below, and
                    // initialWindow, which later becomes maxPayloadSize. With lastSeq 102, key 770
                    // uses index if it is between 1 and 659, else 660, and other keys use 500.
                    // With any other lastSeq, key 770 uses 12388 when complete is set and
                    // otherwise the same index-or-660 rule, while other keys use 660.
                    if (messageWrapper.lastSeq == 102) {
                        if (packetData.length <= 2 || (packetData[1] << 8 | packetData[0]) != 770) {
                            messageWrapper.initialWindow = 500;
                            messageWrapper.timeoutMs = 500;
                        } else {
                            int i3 = messageWrapper.index;
                            if (i3 <= 0 || i3 >= 660) {
                                messageWrapper.initialWindow = 660;
                                messageWrapper.timeoutMs = 660;
                            } else {
                                messageWrapper.initialWindow = i3;
                                messageWrapper.timeoutMs = i3;
                            }
                        }
                    } else if (packetData.length <= 2 || (packetData[1] << 8 | packetData[0]) != 770 || !messageWrapper.complete) {
                        if (packetData.length <= 2 || (packetData[1] << 8 | packetData[0]) != 770) {
                            messageWrapper.initialWindow = 660;
                            messageWrapper.timeoutMs = 660;
                        } else {
                            int i5 = messageWrapper.index;
                            if (i5 <= 0 || i5 >= 660) {
                                messageWrapper.initialWindow = 660;
                                messageWrapper.timeoutMs = 660;
                            } else {
                                messageWrapper.initialWindow = i5;
                                messageWrapper.timeoutMs = i5;
                            }
                        }
                    } else {
                        messageWrapper.initialWindow = 12388;
                        messageWrapper.timeoutMs = 12388;
                    }
                    // Cuts packetData into frames until no bytes remain. FSN counts frames from 0,
                    // and splicePosition is the next byte to copy.
                    while (packetLen > 0) {
                        int lenSize;
                        // The length field takes 1 byte when timeoutMs is 129 or less. Otherwise
                        // it takes 2 bytes when the remaining data exceeds 125 on the first frame
                        // or 124 on later ones, and 1 byte below that.
                        if (messageWrapper.timeoutMs > 129) {
                            boolean z16;
                            if (FSN == 0) {
                                if (packetLen > 125) {
                                    z16 = true;
                                } else {
                                    z16 = false;
                                }
                                lenSize = (z16 ? 1 : 0) + 1;
                            } else {
                                if (packetLen > 124) {
                                    z16 = true;
                                } else {
                                    z16 = false;
                                }
                                lenSize = (z16 ? 1 : 0) + 1;
                            }
                        } else {
                            lenSize = 1;
                        }
                        // Payload room in a frame without the FSN byte: frame size minus the
                        // length field minus 3 fixed bytes.
                        int payloadSizeAndFSNSize = (messageWrapper.timeoutMs - lenSize) - 3;
                        int curFramePayloadSize = 0;
                        int curFramePayloadSize2 = 0;
                        int fsnType = 0;
                        // curFramePayloadSize is 0 or 1 and flags the FSN byte, while
                        // curFramePayloadSize2 is the payload length. A first frame that holds
                        // everything gets fsnType 0 and no FSN byte. Otherwise it gets fsnType 1
                        // and an FSN byte, costing one payload byte. Later frames always carry the
                        // FSN byte, with fsnType 2 while more data follows and 3 on the last.
                        // Example: with timeoutMs 660 and packetLen 1000, the first frame carries
                        // 654 bytes, then 346 remain for a last frame of 352 bytes.
                        if (FSN == 0) {
                            if (packetLen <= payloadSizeAndFSNSize) {
                                curFramePayloadSize2 = packetLen;
                                curFramePayloadSize = 0;
                                fsnType = 0;
                            } else {
                                curFramePayloadSize2 = (messageWrapper.timeoutMs - lenSize) - 4;
                                curFramePayloadSize = 1;
                                fsnType = 1;
                            }
                        } else if (FSN > 0) {
                            int payloadSizeAndFSNSize2 = (messageWrapper.timeoutMs - lenSize) - 4;
                            if (packetLen <= payloadSizeAndFSNSize2) {
                                curFramePayloadSize2 = packetLen;
                                fsnType = 3;
                            } else {
                                curFramePayloadSize2 = payloadSizeAndFSNSize2;
                                fsnType = 2;
                            }
                            BtLog.logDebug("OPOv1Wrapper", "getFrameList, lengthSize = " + lenSize + ", payloadSizeAndFSNSize = " + payloadSizeAndFSNSize + ", mDeviceMaxFrameSize = " + messageWrapper.timeoutMs + "  , curFramePayloadSize = " + curFramePayloadSize2);
                            curFramePayloadSize = 1;
                        }
                        // Layout: byte 0 is the constant -86, then lenSize length bytes, fsnType,
                        // a zero byte, the optional FSN and the payload. With the sizes chosen
                        // above, a frame never exceeds timeoutMs; in the example the first frame
                        // is 2+3+1+654 = 660.
                        byte[] frame = new byte[lenSize + 3 + (curFramePayloadSize != 0 ? 1 : 0) + curFramePayloadSize2];
                        frame[0] = -86;
                        // length field: 7 bits per byte, high bit set while more bytes follow
                        int lengthValue = curFramePayloadSize2 + (curFramePayloadSize != 0 ? 3 : 2);
                        byte[] lenBytes;
                        if (lengthValue == 0) {
                            lenBytes = new byte[]{0};
                        } else {
                            int byteCount = 0;
                            // Counts the 7-bit groups; the low group is written first.
                            for (int rest = lengthValue; rest != 0; rest >>>= 7) {
                                byteCount++;
                            }
                            lenBytes = new byte[byteCount];
                            for (int i7 = 0; i7 < byteCount; i7++) {
                                if (i7 == byteCount - 1) {
                                    lenBytes[i7] = (byte) (lengthValue & 0x7f);
                                } else {
                                    lenBytes[i7] = (byte) (lengthValue & 0x7f | 0x80);
                                }
                                lengthValue >>>= 7;
                            }
                        }
                        // The encoding must take exactly lenSize bytes, since fsnType is written
                        // right after those slots.
                        for (int i8 = 0; i8 < lenBytes.length; i8++) {
                            frame[i8 + 1] = lenBytes[i8];
                        }
                        frame[1 + lenSize] = (byte) fsnType;
                        frame[lenSize + 2] = 0;
                        int payloadOffset = 3 + lenSize;
                        if (curFramePayloadSize != 0) {
                            frame[payloadOffset] = (byte) FSN;
                            payloadOffset = 4 + lenSize;
                        }
                        // The copy cursor and the remaining count advance by the same amount, so
                        // the loop ends exactly when all bytes are framed.
                        byte[] toCopy = Arrays.copyOfRange(packetData, splicePosition, splicePosition + curFramePayloadSize2);
                        for (int i9 = 0; i9 < toCopy.length; i9++) {
                            frame[payloadOffset + i9] = toCopy[i9];
                        }
                        dataFrames.add(frame);
                        FSN++;
                        packetLen -= curFramePayloadSize2;
                        splicePosition += curFramePayloadSize2;
                    }
                }
                // timeoutMs and initialWindow were set together, so every frame fits
                // maxPayloadSize and sendInChunks writes each frame as one piece.
                processor.maxPayloadSize = processor.messageWrapper.initialWindow;
                if (dataFrames != null && processor.callback != null) {
                    int size = dataFrames.size();
                    for (int index = 0; index < size; index++) {
                        byte[] frame = dataFrames.get(index);
                        if (LogUtil.isDebugEnabled()) {
                            BtLog.logInfo("TLVDataProcessor", "sendWrapData, cmd=0x" + Integer.toHexString(packet.getKey()) + " index=" + index + "/" + size + " dataLength=" + frame.length);
                        }
                        // sendInChunks returns only after its pieces are written or timed out, so
                        // the frames of one packet go out in order.
                        synchronized (processor.receiveLock) {
                            processor.sendInChunks(packet, dataFrames.get(index));
                        }
                    }
                }
                return;
            }
            // Reached only for a null packet, which handleMessage does not pass because its
            // instanceof check excludes null.
            BtLog.logVerbose("TLVDataProcessor", "sendWrapData: packet is null, mMessageWrapper=" + processor.messageWrapper);
        }
    }
}
