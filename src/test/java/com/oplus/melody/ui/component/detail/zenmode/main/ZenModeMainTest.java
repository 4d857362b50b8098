package com.oplus.melody.ui.component.detail.zenmode.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;



import com.heytap.headset.Earphones;
import com.oplus.melody.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;
import ui.callback.ZenModeFragment;

/**
 * The zen mode page of connected earphones (route /ui/zen_mode/main, the detail list's zen mode
 * item for a whitelist zen mode of 1): once its resource package is downloaded it shows the zen
 * mode settings, and its manual switch, with both buds worn, turns zen mode on in the earphones.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenModeMainTest {
    private static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void theManualSwitchTurnsZenModeOnInTheEarphones() throws Exception {
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        Earphones earphones = Earphones.connect(server, "{\"zenMode\": 1}");
        String product = earphones.productIdHex();
        server.putPackage("fetch5", product);
        earphones.standIn.putOn();
        waitFor(() -> earphones.shown().getEarStatus() != null && earphones.shown().getEarStatus().bothInEar());
        // DetailMainViewModel.route, as ZenModeItem's click navigates it.
        ZenModeMainActivity page = (ZenModeMainActivity) earphones.openRoute("/ui/zen_mode/main");
        waitFor(() -> page.mZenModeMainFragment != null && page.mZenModeMainFragment.isResumed());
        ZenModeFragment zen = page.mZenModeMainFragment;
        assertNotNull(zen);
        assertEquals(earphones.address, zen.deviceMacInfo);
        assertEquals(page.getString(R.string.melody_ui_title_zen_mode_list),
                String.valueOf(page.getSupportActionBar().getTitle()));
        waitFor(() -> zen.manualTurnOnEnabled);

        zen.manualTurnOnPreference.performClick();

        waitFor(() -> Boolean.TRUE.equals(earphones.standIn.features.get(15)));
        assertEquals(Boolean.TRUE, earphones.standIn.features.get(15));
        assertTrue(zen.manualTurnOnPreference.isChecked());
    }
}
