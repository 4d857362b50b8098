package com.oplus.melody.common.addon;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Page scan interval values, counted in 0.625 ms slots.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MelodyBluetoothPageScanInterval {
    /**
     * 0x800 is 2048 slots; 2048 × 0.625 ms gives 1280 ms.
     */
    int MILLIS_1280 = 0x800;
    int MILLIS_640 = 0x400;
    int MILLIS_320 = 0x200;
    int MILLIS_160 = 0x100;
}
