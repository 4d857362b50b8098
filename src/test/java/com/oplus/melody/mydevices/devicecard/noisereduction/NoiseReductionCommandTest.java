package com.oplus.melody.mydevices.devicecard.noisereduction;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.heytap.headset.Earphones;
import com.oplus.mydevices.sdk.DeviceInfoManager2;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.device.ShortcutMenu;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The device card's noise control: the card shows a shortcut per whitelist mode
 * (NoiseReductionUtils.addShortcutMenu, once the card finds the earphones' whitelist entry by their
 * product id); a tap sends the action "com.oplus.melody.setgate" with its extra data (type, mac,
 * product_name, product_id), the receiver sends the mode to the connected earphones, and the app
 * shows the mode that the earphones report.
 */
@RunWith(RobolectricTestRunner.class)
public class NoiseReductionCommandTest {
    /** The earphones' noise modes in their whitelist entry: mode type 1 is their mode 2, type 4 their mode 1. */
    private static final String FUNCTION = "{\"noiseReductionMode\": [{\"modeType\": 1, \"protocolIndex\": 2},"
            + " {\"modeType\": 4, \"protocolIndex\": 1}]}";

    private static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void cardShortcutSwitchesTheEarphonesModeAndTheAppShowsIt() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), FUNCTION);
        Context context = RuntimeEnvironment.getApplication();
        // The card (the phone's device list) shows a shortcut per whitelist mode.
        waitFor(() -> shortcuts(earphones).size() == 2);
        List<ShortcutMenu> shortcuts = shortcuts(earphones);
        assertEquals(Arrays.asList("Deep noise cancellation", "Noise control off"),
                Arrays.asList(shortcuts.get(0).getTitle(), shortcuts.get(1).getTitle()));
        ShortcutMenu off = shortcuts.get(1);

        // A tap on the shortcut sends its action with its extra data.
        context.sendBroadcast(new Intent(off.getPackageName()).putExtra("extra", off.getExtraData()).putExtra("melody_from", "card"));

        waitFor(() -> earphones.shown().getNoiseReductionModeIndex() == 2);
        // Mode type 1 is the earphones' mode 2: they switched to it, and the app shows their answer.
        assertEquals(2, earphones.standIn.noiseMode);
        assertEquals(2, earphones.shown().getNoiseReductionModeIndex());
    }

    private static List<ShortcutMenu> shortcuts(Earphones earphones) {
        DeviceInfo card = DeviceInfoManager2.findDeviceByMac(earphones.address);
        return card == null || card.getShortcuts() == null ? Collections.emptyList() : card.getShortcuts();
    }
}
