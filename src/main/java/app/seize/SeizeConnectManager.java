package app.seize;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Connections of the earphones that were taken over ("seized"), either by this phone itself or by
 * one of the user's own devices. Per address it keeps when the seize started (elapsed realtime,
 * ms), the seize's state (whether its capsule was shown) and the task pending for it. The discovery
 * code reads it to pause a seized device instead of showing a popup; a seize ends when its device
 * disconnects (DisconnectReceiver, CallbackRunnable kind 4).
 */
public final class SeizeConnectManager {
    /** Seizes started by this phone: address to start time. */
    public final ConcurrentHashMap<String, Long> selfSeizeTimes = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Long> seizeBySelfMap = selfSeizeTimes;
    public final ConcurrentHashMap<String, Long> selfSeizes = selfSeizeTimes;
    /** Seizes started by another of the user's devices: address to start time. */
    public final ConcurrentHashMap<String, Long> myDeviceSeizeTimes = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Long> seizeByMyDeviceMap = myDeviceSeizeTimes;
    public final ConcurrentHashMap<String, Long> myDeviceSeizes = myDeviceSeizeTimes;
    public final ConcurrentHashMap<String, SeizeState> seizeStateMap = new ConcurrentHashMap<>();
    /** Tasks posted on the triangle thread for a seize, by address. */
    public final ConcurrentHashMap<String, Runnable> seizeTasks = new ConcurrentHashMap<>();

    public static final class Holder {
        public static final SeizeConnectManager INSTANCE = new SeizeConnectManager();
    }

    public static final class SeizeState {
        /** Whether the capsule for this seize was shown already. */
        public boolean shown;
    }

    /** Ends the seize of a device that disconnected (CallbackRunnable kind 4 does the work). */
    public final class DisconnectReceiver {
        public final SeizeConnectManager outer = SeizeConnectManager.this;
    }
}
