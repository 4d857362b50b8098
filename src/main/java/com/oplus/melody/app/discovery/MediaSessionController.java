/*
 * Builds a single 230 ms click vibration at the device's default amplitude (-1).
 */
package com.oplus.melody.app.discovery;

import android.os.VibrationEffect;

public final class MediaSessionController {
    public static VibrationEffect createClickVibration() {
        return VibrationEffect.createOneShot(230L, -1);
    }
}
