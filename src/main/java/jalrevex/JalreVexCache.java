/*
 * Reassembles hearing-frequency data that arrives split across several packets. Partial assemblies
 * are kept per device address and packet key. Each call parses one packet's header and
 * little-endian float payload and adds them to a HearingEnhanceFreqPacket. When isComplete reports
 * true, the assembly moves to completedPackets, keyed by address alone, and is returned in a
 * one-element list; otherwise the list is empty. One shared instance is reached through
 * InstanceHolder.
 */
package jalrevex;

import android.text.TextUtils;

import app.bluetooth.log.BtLog;
import app.protocol.packet.Packet;
import bluetooth4.ByteUtil;

import com.oplus.melody.btsdk.api.data.HearingEnhanceFreqPacket;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class JalreVexCache {
    /**
     * Holds unfinished assemblies keyed by getMapKey(address, packet key); an entry is removed
     * once its assembly is complete.
     */
    public final ConcurrentHashMap<String, HearingEnhanceFreqPacket> packets = new ConcurrentHashMap<>();
    /**
     * Holds the latest complete assembly per address, which each newer completion overwrites.
     */
    public final ConcurrentHashMap<String, HearingEnhanceFreqPacket> completedPackets = new ConcurrentHashMap<>();

    public static final class InstanceHolder {
        /**
         * The holder idiom creates the instance on first access to INSTANCE, with class
         * initialization guarding concurrent first use.
         */
        public static final JalreVexCache INSTANCE = new JalreVexCache();
    }

    public final ArrayList onReceiveHearingProtectionFreqPacket(String addr, Packet packet, byte[] data) {
        String mapKey;
        ArrayList result = new ArrayList<>();
        // Invalid input returns an empty list and leaves both maps untouched.
        if (TextUtils.isEmpty(addr) || packet == null || data == null) {
            return result;
        }
        int pkgId = packet.getKey();
        mapKey = HearingEnhanceFreqPacket.getMapKey(addr, pkgId);
        HearingEnhanceFreqPacket freqPacket = this.packets.get(mapKey);
        if (freqPacket == null) {
            freqPacket = new HearingEnhanceFreqPacket();
        }
        freqPacket.setAddress(addr);
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            ((Buffer) buffer).position(1);
            int uid = buffer.getInt();
            byte size = buffer.get();
            byte[] packetNumByte = new byte[2];
            buffer.get(packetNumByte);
            int totalPacketNum = ByteUtil.readInt(packetNumByte, 0, 2, true);
            byte index = buffer.get();
            byte enhanceType = buffer.get();
            ArrayList freq = new ArrayList();
            if (buffer.hasRemaining()) {
                int remaining = buffer.remaining();
                byte[] freqByte = new byte[remaining];
                buffer.get(freqByte, 0, remaining);
                // Trailing bytes short of 4 are dropped; for example, 10 payload bytes yield 2
                // floats and the last 2 bytes are ignored.
                for (int offset = 0; offset + 4 <= freqByte.length; offset += 4) {
                    byte[] chunk = new byte[4];
                    byte[] temp1 = new byte[4];
                    System.arraycopy(freqByte, offset, chunk, 0, 4);
                    // Each float arrives little-endian; reverse it for ByteBuffer's big-endian read.
                    for (int j = 0; j < 4; j++) {
                        temp1[j] = chunk[3 - j];
                    }
                    float f = ByteBuffer.wrap(temp1).getFloat();
                    freq.add(Float.valueOf(f));
                }
            }
            freqPacket.setTotalNum(totalPacketNum);
            freqPacket.setKey(pkgId);
            freqPacket.setUid(uid);
            freqPacket.setEnhanceType(enhanceType);
            freqPacket.addPacket(addr, index, size, freq);
            // A total count of 384 gives type 1, and any other count gives type 2.
            int t = totalPacketNum == 384 ? 1 : 2;
            freqPacket.setType(t);
            boolean isComplete = freqPacket.isComplete();
            if (isComplete) {
                this.completedPackets.put(addr, freqPacket);
                this.packets.remove(mapKey);
                result.add(freqPacket);
                return result;
            } else {
                // An incomplete assembly is stored back so the next packet with the same address
                // and key continues it.
                this.packets.put(mapKey, freqPacket);
                return result;
            }
        } catch (Exception exception) {
            BtLog.logError("FreqDataCache", "onReceiveHearingProtectionFreqPacket throws Exception:" + exception);
            return result;
        }
    }
}
