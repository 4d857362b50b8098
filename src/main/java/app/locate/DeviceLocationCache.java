package app.locate;

import java.util.HashMap;

/** The last known locations of the devices, per address. */
public final class DeviceLocationCache {
    public static final HashMap<String, Entry> entries = new HashMap<>();

    /** One device's entry. */
    public static final class Entry {
    }

    private DeviceLocationCache() {
    }
}
