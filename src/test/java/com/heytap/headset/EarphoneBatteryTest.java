package com.heytap.headset;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The connected earphones' battery, as the app shows it (a class of its own: the app's Bluetooth
 * side keeps its link in static state, so one connection per test process).
 */
@RunWith(RobolectricTestRunner.class)
public class EarphoneBatteryTest {
    @Test
    public void theAppShowsTheEarphonesBatteryLevels() throws Exception {
        Earphones earphones = Earphones.connect();
        // The app asks for the battery (0x106) once connected, and shows the levels answered.
        long end = System.currentTimeMillis() + 10000;
        while (earphones.shown().getBoxBattery() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals((int) earphones.standIn.battery.get(1), earphones.shown().getLeftBattery());
        assertEquals((int) earphones.standIn.battery.get(2), earphones.shown().getRightBattery());
        assertEquals((int) earphones.standIn.battery.get(3), earphones.shown().getBoxBattery());
    }
}
