/*
 * Builds packets: responses that reuse a request's key and type, and outgoing packets whose type
 * byte is a sequence number kept per name.
 */
package app.protocol.packet;

import java.util.HashMap;

public final class PacketFactory {

    public static final byte[] EMPTY_PAYLOAD = new byte[0];
    public final HashMap<String, Integer> sequenceCounters = new HashMap<>();

    /**
     * Holds the shared instance, which is created when this holder class is first used.
     */
    public static final class InstanceHolder {
        public static final PacketFactory INSTANCE = new PacketFactory();
    }

    /**
     * Sets the top bit over the low 15 bits of the key, so key 0x0012 gives 0x8012, and keeps the
     * low 8 bits of the type.
     */
    public static Packet createResponse(Packet original, byte[] data) {
        return new Packet(original.key & 0x7fff | 0x8000, original.type & 255, data);
    }

    /**
     * The counter for str is read and advanced under the instance lock. The packet carries the
     * value from before the increment, so a new name starts at 0, and after 255 the next value is
     * 0 again.
     */
    public final Packet createPacket(String str, int key, byte[] data) {
        int sequence;
        synchronized (this) {
            Integer control = this.sequenceCounters.get(str);
            sequence = control == null ? 0 : control;
            int sequence2 = sequence + 1;
            if (sequence2 > 255) {
                sequence2 = 0;
            }
            this.sequenceCounters.put(str, sequence2);
        }
        return new Packet(key, sequence, data);
    }
}
