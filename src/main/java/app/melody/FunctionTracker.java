package app.melody;

import app.track.TrackEvent;

import java.util.List;

/**
 * Reports the use of an earphone function to the tracking log: the function's number, the
 * product, the device, the earphone's state as a report string and the value chosen.
 */
public final class FunctionTracker {
    private static final String GROUP = "10610001";

    private FunctionTracker() {
    }

    public static void report(int functionId, String productId, String address, String deviceState, String value) {
        new TrackEvent("melody_function", GROUP)
                .put(functionId, "function_id")
                .put(productId, "product_id")
                .put(address, "address")
                .put(deviceState, "device_state")
                .put(value, "value")
                .send();
    }

    /** The themes of a dress that the user picked. */
    public static void reportThemes(int functionId, String productId, String address, List<String> themeIds) {
        report(functionId, productId, address, null, themeIds == null ? null : String.join(",", themeIds));
    }
}
