/*
 * Plain mutable holder of bytes and a position; starts clean and enabled.
 */
package data.buffer;

public final class PacketBuffer {
    public byte[] data;
    public boolean dirty = false;
    public boolean enabled = true;
    public int position;
}
