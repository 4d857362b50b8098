package app.async;

/**
 * The RSSI settings of the pairing trackers. gestureOffset is the offset reported with a bond
 * that no pairing dialog made; nothing in the app sets it, so it stays 0.
 */
public final class RssiConfig {
    public static int gestureOffset;

    private RssiConfig() {
    }
}
