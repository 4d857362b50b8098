/*
 * Passes a calibration result unchanged to the callback, and turns a failure into a logged error
 * and null so the chain goes on.
 */
package com.oplus.melody.alive.component.health.module;

/** The health app's calibration requests (cid 7). */
public class HealthCalibrationModule extends BaseHealthModule {
    private static final String TAG = "HealthCalibrationModule";

    public HealthCalibrationModule() {
        super(TAG);
    }

    public static void handle(HealthModuleCallback callback, Object value) {
        callback.onResult(value);
    }

    public static Object handleFailure(Throwable th) {
        return logFailure(TAG, "calibration", th);
    }
}
