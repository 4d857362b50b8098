package com.oplus.melody.ui.component.detail.zenmode.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.detail4.DetailPageTest;

import com.heytap.headset.Earphones;
import com.oplus.melody.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.resource.ResourceServerStandIn;
import ui.zenmode.scene.ZenModeMainFragment;

/**
 * The second zen mode page (route /ui/zen_mode/main_v2, ZenModeItem's kind 2) of connected
 * earphones: after its resource download it shows ZenModeMainFragment, whose manual switch may turn
 * zen mode on once both buds are in.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenModeMainV2Test {
    @Test
    public void theRouteOpensTheSecondZenModePage() throws Exception {
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        Earphones earphones = Earphones.connect(server, "{\"zenMode\": 2}");
        server.putPackage("fetch5", earphones.productIdHex());
        earphones.standIn.putOn();

        Activity page = earphones.openRoute("/ui/zen_mode/main_v2");
        assertTrue(String.valueOf(page), page instanceof ZenModeMainActivityV2);
        DetailPageTest.await(() -> zen(page) != null && zen(page).isResumed() && zen(page).canManualOn);
        ZenModeMainFragment zen = zen(page);
        assertEquals(earphones.address, zen.deviceMac);
        assertTrue(zen.manualSwitchPreference.isVisible());
        assertTrue(zen.canManualOn);
        assertEquals(page.getString(R.string.melody_ui_zen_mode_main_tile),
                String.valueOf(((AppCompatActivity) page).getSupportActionBar().getTitle()));
    }

    private static ZenModeMainFragment zen(Activity page) {
        return (ZenModeMainFragment) ((AppCompatActivity) page).getSupportFragmentManager().findFragmentByTag("ZenModeMainFragmentV2");
    }
}
