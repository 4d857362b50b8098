/*
 * Plain holder pairing a payload and extra bytes with a request id.
 */
package bluetooth.device;

public final class Packet {
    public byte[] extra;
    public long requestId;
    public byte[] payload;
}
