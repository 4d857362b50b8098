/*
 * Reassembles protocol frames from chunks that can split a frame or hold several. A frame starts
 * with the byte -86, followed by a length of one or two 7-bit groups and that many further bytes.
 * spliceMtuPackage must see chunks in arrival order, because it carries a partial frame across
 * calls in dataContent, totalDataLen and leftDataLen. Finished frames are queued in
 * completedPackets and handed out through takeCompletedPackets, which empties the queue.
 * parseLinkLayerPacket works on its own: it strips the header and control bytes from one complete
 * frame and reports through PacketBuffer whether that frame is a fragment and whether it is the
 * last one.
 */
package opo;

import app.bluetooth.log.BtLog;
import bluetooth4.ByteUtil;
import com.oplus.melody.common.util.LogUtil;
import data.buffer.PacketBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class OpoPacketParser implements Cloneable {
    public boolean complete;
    public byte[] dataContent;
    public int totalDataLen = 0;
    public int leftDataLen = 0;
    public ArrayList<byte[]> completedPackets = new ArrayList<>();
    public int initialWindow = 20;
    public int index = 0;
    public int maxWindow = 20;
    public int timeoutMs = 2000;
    public int lastSeq = -1;

    // Reads the 7-bit groups of the length field after the start byte, lowest group first.
    public static int decodeLength(byte[] data) {
        // Byte i of the length lives at data[1 + i], since data[0] is the start byte. Example:
        // 0x85 then 0x01 gives 5 | (1 << 7) = 133. If the data ends before a byte without the high
        // bit, or the shift would reach 32 bits, the result is -1.
        int pos;
        byte b;
        int shift = 0;
        int value = 0;
        while (true) {
            pos = shift + 1;
            if (pos >= data.length || shift * 7 >= Integer.SIZE) {
                return -1;
            }
            b = data[pos];
            if ((b & 128) == 0) {
                break;
            }
            value |= (b & Byte.MAX_VALUE) << (shift * 7);
            shift++;
        }
        return ((b & Byte.MAX_VALUE) << (shift * 7)) | value;
    }

    public static PacketBuffer parseLinkLayerPacket(byte[] data) {
        BtLog.trace("OPOv1Wrapper");
        PacketBuffer packetBuffer = new PacketBuffer();
        if (data.length < 4) {
            BtLog.warn("OPOv1Wrapper", "parseLinkLayerPacket, length is invalid with data = " + ByteUtil.bytesToHex(data));
            return null;
        }
        boolean allReceived = true;
        // A value above 127 needs two length bytes, so the control byte sits at index 3 instead of
        // 2. A result of -1 also counts as one byte. Because the length is at least 4, reading
        // data[i] here stays in bounds even before the start byte is checked.
        int lengthSize = decodeLength(data) > 127 ? 2 : 1;
        int i = lengthSize + 1;
        int control = data[i] & 3;
        if (data[0] != -86) {
            BtLog.warn("OPOv1Wrapper", "parseLinkLayerPacket length is invalid with data = " + ByteUtil.bytesToHex(data));
            return null;
        }
        // A fragmented frame carries one more header byte after the control byte than a single
        // frame does, so its payload starts at i + 3 instead of i + 2.
        if (data.length < i + (control != 0 ? 3 : 2)) {
            BtLog.warn("OPOv1Wrapper", "parseLinkLayerPacket, length is invalid with data = " + ByteUtil.bytesToHex(data));
            return null;
        }
        // Nonzero low control bits mark a fragment. Value 3 sets enabled, and values 1 and 2 leave
        // it false.
        if (control != 0) {
            BtLog.debug("OPOv1Wrapper", "parseLinkLayerPacket controlFSNInfo is multi package.");
            packetBuffer.dirty = true;
            packetBuffer.data = Arrays.copyOfRange(data, i + 3, data.length);
            if (3 == control) {
                BtLog.debug("OPOv1Wrapper", "parseLinkLayerPacket Receive all frame.");
                packetBuffer.enabled = true;
                return packetBuffer;
            }
            allReceived = false;
            packetBuffer.enabled = allReceived;
            return packetBuffer;
        }
        packetBuffer.dirty = false;
        // Example: AA 05 00 … has one length byte, so i = 2, control is 0, and the payload starts
        // at index 4.
        packetBuffer.data = Arrays.copyOfRange(data, i + 2, data.length);
        packetBuffer.enabled = true;
        return packetBuffer;
    }

    public final ArrayList<byte[]> takeCompletedPackets() {
        if (this.completedPackets == null) {
            return null;
        }
        // The caller gets a copy, so clearing the queue afterwards does not empty the returned
        // list.
        ArrayList arrayList = new ArrayList(this.completedPackets);
        this.completedPackets.clear();
        return arrayList;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        try {
            // Object.clone copies fields shallowly, so the copy shares the dataContent array but
            // gets its own empty queue. Without the new queue, both parsers would add to the same
            // list.
            OpoPacketParser copy = (OpoPacketParser) super.clone();
            copy.completedPackets = new ArrayList<>();
            return copy;
        } catch (CloneNotSupportedException e) {
            BtLog.error("OPOv1Wrapper", "clone throws CloneNotSupportedException:" + e);
            return null;
        }
    }

    public final List<byte[]> spliceMtuPackage(byte[] data) {
        int length = data.length;
        LogUtil.LogConfig logConfig = BtLog.logTag;
        if (LogUtil.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("Enter spliceMTUPackage, leftDataLen = ");
            sb.append(this.leftDataLen);
            sb.append(", totalDataLen = ");
            sb.append(this.totalDataLen);
            sb.append(", dataContentBytes.length = ");
            byte[] content = this.dataContent;
            sb.append(content != null ? (Object) Integer.valueOf(content.length) : "null");
            sb.append(", dataLen = ");
            sb.append(length);
            sb.append(" data=");
            sb.append(ByteUtil.bytesToHex(data));
            BtLog.debug("OPOv1Wrapper", sb.toString());
        }
        if (length == 0) {
            return takeCompletedPackets();
        }
        // A chunk is a continuation when it does not start with the start byte or a frame is
        // pending. If nothing is pending, a chunk without the start byte finds no stored data and
        // is dropped.
        if (-86 != data[0] || this.totalDataLen != 0) {
            // Continuation of a frame that did not fit into the previous packet.
            BtLog.debug("OPOv1Wrapper", "spliceMTUPackage dataContent[0] != SOF and mTotalDataLen != 0, mTotalDataLen=" + this.totalDataLen);
            // A chunk that starts with the start byte but is not exactly the remaining length is
            // taken as a new frame. The pending partial is discarded and the chunk is parsed again
            // from a clean state. A chunk of exactly the remaining length is kept as a
            // continuation even if its first byte equals the start byte.
            if (length != this.leftDataLen && -86 == data[0]) {
                BtLog.warn("OPOv1Wrapper", "spliceMTUPackage pre mtu data content invalid, drop it. data=" + ByteUtil.bytesToHex(this.dataContent));
                this.totalDataLen = 0;
                this.leftDataLen = 0;
                this.dataContent = null;
                return spliceMtuPackage(data);
            }
            byte[] previous = this.dataContent;
            if (previous != null) {
                byte[] merged = new byte[previous.length + data.length];
                System.arraycopy(previous, 0, merged, 0, previous.length);
                System.arraycopy(data, 0, merged, previous.length, data.length);
                this.dataContent = merged;
            }
            int left = this.leftDataLen;
            // Example: totalDataLen 30 with 20 bytes held leaves 10. A 10-byte chunk completes the
            // frame exactly. A 15-byte chunk yields the 30-byte frame plus 5 extra bytes, and a
            // 6-byte chunk leaves 4 still to come.
            if (length >= left) {
                if (length == left) {
                    BtLog.debug("OPOv1Wrapper", "spliceMTUPackage data content len equal mLeftDataLen.");
                    this.totalDataLen = 0;
                    this.leftDataLen = 0;
                    byte[] frame = this.dataContent;
                    if (frame != null) {
                        this.completedPackets.add(frame);
                    }
                    this.dataContent = null;
                    return takeCompletedPackets();
                }
                BtLog.debug("OPOv1Wrapper", "spliceMTUPackage data content len more than mLeftDataLen.");
                byte[] frame = this.dataContent;
                if (frame != null) {
                    ArrayList<byte[]> arrayList = this.completedPackets;
                    int total = this.totalDataLen;
                    byte[] completeFrame = Arrays.copyOf(frame, total);
                    arrayList.add(completeFrame);
                    byte[] current = this.dataContent;
                    byte[] rest = Arrays.copyOfRange(current, this.totalDataLen, current.length);
                    this.totalDataLen = 0;
                    this.leftDataLen = 0;
                    this.dataContent = null;
                    // Leftover bytes are parsed as a new frame only if they begin with the start
                    // byte; otherwise they are dropped. The recursive call drains the queue, so
                    // its result already includes the frame added above.
                    if (-86 == rest[0]) {
                        return spliceMtuPackage(rest);
                    }
                }
            } else {
                BtLog.debug("OPOv1Wrapper", "spliceMTUPackage data content len less than mLeftDataLen.");
                // The chunk is already appended to dataContent, so only the remaining count
                // changes until the frame is full.
                this.leftDataLen -= length;
            }
        } else {
            // Too short a chunk to open a frame is dropped, and only frames already queued are
            // returned.
            if (length < 9) {
                BtLog.warn("OPOv1Wrapper", "spliceMTUPackage strDataContentHex length is invalid with data = " + ByteUtil.bytesToHex(data));
                return takeCompletedPackets();
            }
            int decodedLength = decodeLength(data);
            // Two 7-bit groups hold at most 16383, so larger or undecodable lengths reject the
            // chunk.
            if (decodedLength < 0 || decodedLength >= (1 << 14)) {
                BtLog.warn("OPOv1Wrapper", "spliceMTUPackage strDataContentHex length is invalid with data = " + ByteUtil.bytesToHex(data));
                return takeCompletedPackets();
            }
            int lengthSize = decodedLength > 127 ? 2 : 1;
            // Frame length is the decoded length plus the start byte plus the length bytes.
            // Example: 133 needs 2 length bytes, giving 136.
            int frameLength = decodedLength + 1 + lengthSize;
            BtLog.trace("OPOv1Wrapper");
            if (frameLength == data.length) {
                this.completedPackets.add(data);
            } else if (frameLength < data.length) {
                BtLog.debug("OPOv1Wrapper",
                        new StringBuilder("spliceMTUPackage,frameLength < dataContent ").append(frameLength).append(" < ").append(data.length).toString());
                this.completedPackets.add(Arrays.copyOf(data, frameLength));
                byte[] rest = Arrays.copyOfRange(data, frameLength, data.length);
                this.totalDataLen = 0;
                this.leftDataLen = 0;
                if (-86 == rest[0]) {
                    return spliceMtuPackage(rest);
                }
            } else {
                BtLog.warn("OPOv1Wrapper",
                        new StringBuilder("spliceMTUPackage frame incomplete, frameLength > dataContent, frameLength= ")
                        .append(frameLength).append(", dataLen = ").append(length).append(", data=").append(ByteUtil.bytesToHex(data)).toString());
                // The partial frame is stored, and later chunks are counted against leftDataLen
                // until the frame completes.
                this.dataContent = data;
                this.totalDataLen = frameLength;
                this.leftDataLen = frameLength - data.length;
            }
        }
        return takeCompletedPackets();
    }
}
