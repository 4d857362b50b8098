/*
 * Opens the detail page for an address with no connected earphones, taps its firmware item and
 * checks that FirmwareUpgradeActivity's tagged fragment is bound to that address and stays idle.
 * The fragment is attached, and then gets its view, after the activity is returned, so the test
 * waits for each in turn before reading any field.
 */
package app.firmwareupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;

import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.FirmwareUpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The firmware upgrade page, opened from the detail page's firmware item (route /ui/firmware_upgrade). */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {
    /**
     * No earphones are connected at this address; the fragment must carry this exact string as
     * mAddress.
     */
    private static final String ADDRESS = "12:34:56:78:9A:F1";

    @Test
    public void firmwareItemOpensTheUpgradePageOfItsEarphones() throws Exception {
        DetailMainActivity detail = DetailPageTest.open(ADDRESS, DetailPageTest.NAME);

        Activity page = DetailPageTest.clickItem(detail, "firmwareVersion");

        assertTrue(String.valueOf(page), page instanceof FirmwareUpgradeActivity);
        FirmwareUpgradeActivity upgrade = (FirmwareUpgradeActivity) page;
        DetailPageTest.await(() -> upgrade.getSupportFragmentManager().findFragmentByTag("FirmwareUpgradeFragment") != null);
        FirmwareUpgradeFragment fragment = (FirmwareUpgradeFragment) upgrade.getSupportFragmentManager()
                .findFragmentByTag("FirmwareUpgradeFragment");
        DetailPageTest.await(() -> fragment.getView() != null);
        assertEquals(ADDRESS, fragment.mAddress);
        // Without earphones no version is read: the page shows its upgrade button, no versions, and
        // no upgrade runs.
        assertTrue(fragment.mButtonAction.isShown());
        assertEquals("", fragment.mCurrentVersion.getText().toString());
        assertEquals("", fragment.mNewVersion.getText().toString());
        // State 0 means no check or upgrade has run; a finished upgrade shows 5.
        assertEquals(0, fragment.mState);
    }
}
