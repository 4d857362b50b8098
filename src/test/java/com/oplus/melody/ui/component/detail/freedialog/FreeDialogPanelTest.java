/*
 * Opens the detail page of earphones connected with a config that sets smartCall to 1, and clicks
 * the free dialogue item. It then checks that a bottom sheet tagged "FreeDialogItem" holds a
 * FreeDialogPanelFragment with one radio button for each RECOVERY_TIMES entry. Clicking the second
 * button, "10 seconds", must reach the earphones. The sheet must then be gone. Each step waits
 * through DetailPageTest.await, because the item, the sheet and the earphones' state all appear
 * asynchronously.
 */
package com.oplus.melody.ui.component.detail.freedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.heytap.headset.Earphones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.resource.ResourceServerStandIn;

/** The free dialogue of connected earphones: turning it on opens the recovery time panel, whose choice reaches them. */
@RunWith(RobolectricTestRunner.class)
public class FreeDialogPanelTest {
    @Test
    public void turningItOnOpensThePanelWhoseChoiceReachesTheEarphones() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0),
                "{\"smartCall\": 1, \"noiseReductionMode\": [{\"modeType\": 1, \"protocolIndex\": 2}]}");
        DetailMainActivity page = earphones.openDetail();
        // findPreference gives null until the detail list has added the item, so the item is
        // fetched only after this wait.
        DetailPageTest.await(() -> DetailPageTest.items(page).findPreference(FreeDialogItem.ITEM_NAME) != null);
        FreeDialogItem item = DetailPageTest.items(page).findPreference(FreeDialogItem.ITEM_NAME);
        // A click counts only once the item is enabled.
        DetailPageTest.await(item::isEnabled);
        item.performClick();
        DetailPageTest.await(() -> page.getSupportFragmentManager().findFragmentByTag("FreeDialogItem") != null);
        Fragment sheet = page.getSupportFragmentManager().findFragmentByTag("FreeDialogItem");
        assertTrue(String.valueOf(sheet), sheet instanceof COUIBottomSheetDialogFragment);
        // The panel is reached through the sheet's main panel fragment, not through the page's
        // fragment manager.
        FreeDialogPanelFragment panel = (FreeDialogPanelFragment) ((COUIBottomSheetDialogFragment) sheet).getMainPanelFragment();
        assertNotNull(panel.choices);
        assertEquals(FreeDialogPanelFragment.RECOVERY_TIMES.length, panel.choices.getChildCount());

        // Index 1 is the second entry of RECOVERY_TIMES, and the next line pins it as the
        // 10-second choice.
        RadioButton tenSeconds = (RadioButton) panel.choices.getChildAt(1);
        assertEquals("10 seconds", String.valueOf(tenSeconds.getText()));
        tenSeconds.performClick();
        DetailPageTest.await(() -> {
            // Runs the commands queued by the click on every poll; without this call the state
            // shown for the earphones would never reach 10.
            earphones.runCommands();
            return earphones.shown().getFreeDialogRecoveryTime() == 10;
        });
        // The earphones' own stored value and the app's shown state are both checked, so the
        // choice must have made the full round trip.
        assertEquals(10, earphones.standIn.recoveryTime);
        assertEquals(10, earphones.shown().getFreeDialogRecoveryTime());
        // The sheet closed after the choice.
        assertTrue(!sheet.isAdded());
    }
}
