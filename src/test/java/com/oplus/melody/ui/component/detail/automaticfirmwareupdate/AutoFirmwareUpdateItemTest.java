package com.oplus.melody.ui.component.detail.automaticfirmwareupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.detail4.DetailMainActivity;
import app.detail4.DetailMainPreferenceFragment;
import app.detail4.DetailPageTest;
import app.firmwareupgrade.FirmwareUpgradeFragment;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.resource.ResourceServerStandIn;

/**
 * The automatic firmware update item of connected earphones: Turn on stores the automatic updates and opens the firmware
 * page, whose switch turned off stores them off.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoFirmwareUpdateItemTest {
    @Test
    public void turnOnStoresAutomaticUpdatesAndOpensTheFirmwarePage() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{\"autoFirmwareUpdate\": 1}");
        DetailMainActivity detail = earphones.openDetail();
        DetailMainPreferenceFragment items = DetailPageTest.items(detail);
        DetailPageTest.await(() -> items.findPreference(AutoFirmwareUpdateItem.ITEM_NAME) != null
                && items.findPreference(AutoFirmwareUpdateItem.ITEM_NAME).isEnabled());
        while (Shadows.shadowOf(detail).getNextStartedActivity() != null) {
            // Drops what the page started before.
        }
        items.findPreference(AutoFirmwareUpdateItem.ITEM_NAME).performClick();
        // Automatic updates are off: the item asks first.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DetailPageTest.await(() -> Shadows.shadowOf(detail).peekNextStartedActivity() != null);

        Intent next = Shadows.shadowOf(detail).getNextStartedActivity();
        assertNotNull(next);
        FirmwareUpgradeActivity page = (FirmwareUpgradeActivity) AppStart.open(next);
        DetailPageTest.await(() -> page.getSupportFragmentManager().findFragmentByTag("FirmwareUpgradeFragment") != null);
        FirmwareUpgradeFragment fragment = (FirmwareUpgradeFragment) page.getSupportFragmentManager().findFragmentByTag("FirmwareUpgradeFragment");
        // The page's automatic update switch (MelodySwitchPreference: texts, then the switch) shows them on.
        SwitchCompat automatic = (SwitchCompat) fragment.mSwitchView.getChildAt(1);
        DetailPageTest.await(() -> fragment.mDeviceInfo != null && automatic.isChecked());
        assertTrue(automatic.isChecked());

        // The page's switch turned off stores them off; nothing of it goes to the earphones
        // (feature 36 is the control guide's).
        automatic.performClick();
        DetailPageTest.await(() -> earphones.shown().getAutoOTASwitch() == 0);
        assertEquals(0, earphones.shown().getAutoOTASwitch());
        assertNull(earphones.standIn.features.get(36));
    }
}
