package app.util;

/**
 * Names that tell apart the fragments and log lines of each device.
 */
public final class DebugLog {
    private DebugLog() {
    }

    /** The tag of a device's fragment: the name, then the device address (none when null). */
    public static String createTag(String name, String address) {
        return address == null ? name : name + "_" + address;
    }
}
