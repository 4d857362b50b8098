package com.oplus.melody.ui.component.detail.zenmode.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.detail4.DetailPageTest;

import com.heytap.headset.Earphones;
import com.oplus.melody.R;
import com.oplus.melody.model.repository.zenmode.ZenModePlayStateDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.model.repository.zenmode.ZenModeRepositoryServerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.resource.ResourceServerStandIn;
import ui.zenmode.scene.ZenModeMainFragment;

/**
 * The second zen mode page (route /ui/zen_mode/main_v2, ZenModeItem's kind 2) of connected
 * earphones: after its resource download it shows ZenModeMainFragment, whose manual switch may turn
 * zen mode on once both buds are in, with no scene from the server too.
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

        // No scene has come: the switch turns the earphones' zen mode (feature 15) on, then off.
        zen.manualSwitchPreference.performClick();
        DetailPageTest.await(() -> Boolean.TRUE.equals(earphones.standIn.features.get(15)) && playState(earphones) == 1);
        assertNull(zen.zenModeInfo);
        assertEquals(Boolean.TRUE, earphones.standIn.features.get(15));
        assertEquals(1, playState(earphones));
        assertTrue(zen.manualSwitchPreference.isChecked());
        zen.manualSwitchPreference.performClick();
        DetailPageTest.await(() -> Boolean.FALSE.equals(earphones.standIn.features.get(15)) && playState(earphones) == -1);
        assertEquals(Boolean.FALSE, earphones.standIn.features.get(15));
        assertEquals(-1, playState(earphones));
        assertFalse(zen.manualSwitchPreference.isChecked());
    }

    /** The play state that the repository holds for the earphones (-1 stopped, 1 playing). */
    private static int playState(Earphones earphones) {
        ZenModePlayStateDTO state = ((ZenModeRepositoryServerImpl) ZenModeRepository.getInstance()).playStateData.getValue();
        return state != null && earphones.address.equals(state.getAddress()) ? state.getState() : -2;
    }

    private static ZenModeMainFragment zen(Activity page) {
        return (ZenModeMainFragment) ((AppCompatActivity) page).getSupportFragmentManager().findFragmentByTag("ZenModeMainFragmentV2");
    }
}
