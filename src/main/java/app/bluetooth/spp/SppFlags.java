/*
 * One-byte markers that tag queued packets; FLAG_INTERNAL packets jump the write queue.
 */
package app.bluetooth.spp;

public final class SppFlags {
    public static final byte[] FLAG_NONE = new byte[]{0};
    public static final byte[] FLAG_INTERNAL = new byte[]{1};
    public static final byte[] FLAG_OVER = new byte[]{2};
}
