package app.firmwareupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;


import com.heytap.headset.Earphones;
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.FirmwareUpgradeActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The firmware upgrade page of connected earphones: its check asks the resource server for the
 * product's firmware and compares the firmware's software version with the earphones' running
 * version (FirmwareUpgradeFragment.onFirmwareVersionFound).
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareVersionCheckTest {
    /** The server's firmware of the earphones' product: any hardware, software version, vendor 0. */
    private static String firmware(Earphones earphones, int software) {
        return "{\"productId\": \"" + earphones.productIdHex() + "\", \"name\": \"" + Earphones.NAME
                + "\", \"content\": [{\"name\": \"" + earphones.productIdHex() + "_all_" + software
                + "_0\", \"url\": \"" + earphones.server.baseUrl() + "files/firmware.bin\", \"size\": 4}]}";
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void checkShowsUpToDateForTheSameVersionAndTheUpdateForANewerOne() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0));
        earphones.standIn.versions.putAll(Map.of(1, "100", 2, "100", 3, "35"));
        // The earphones' versions as the page's route opens (the detail page's firmware item).
        FirmwareUpgradeActivity page = (FirmwareUpgradeActivity) earphones.openRoute("/ui/firmware_upgrade");
        FirmwareUpgradeFragment fragment = (FirmwareUpgradeFragment) page.getSupportFragmentManager()
                .findFragmentByTag("FirmwareUpgradeFragment");
        assertNotNull(fragment);
        waitFor(() -> fragment.mDeviceInfo != null && fragment.mDeviceInfo.isVersionReceived()
                && "100".equals(com.oplus.melody.model.repository.earphone.EarphoneUtils.getDeviceVersion(
                        earphones.address, fragment.mDeviceInfo.getDeviceVersionList())));

        // The same version as the earphones' (100): up to date, and the button checks again.
        earphones.server.putFirmware(firmware(earphones, 100));
        fragment.mButtonAction.performClick();
        waitFor(() -> fragment.mVersionTips.getVisibility() == View.VISIBLE);
        assertEquals(page.getString(com.heytap.headset.R.string.melody_ui_firmware_upgrade_newest_version_tips),
                fragment.mVersionTips.getText().toString());
        assertEquals(View.GONE, fragment.mNewVersion.getVisibility());
        assertEquals(page.getString(com.heytap.headset.R.string.melody_ui_firmware_upgrade_retry_button),
                fragment.mButtonAction.getText().toString());

        // A newer firmware (101): the page offers it, as the new software version on each bud with
        // the case's version, and the button updates.
        earphones.server.putFirmware(firmware(earphones, 101));
        // The repository keeps the server's answer for a minute; the next check is later.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        fragment.mButtonAction.performClick();
        waitFor(() -> fragment.mNewVersion.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, fragment.mNewVersion.getVisibility());
        assertEquals("101.101.35", fragment.mNewVersion.getText().toString());
        assertEquals("Current version: 100.100.35", fragment.mCurrentVersion.getText().toString());
        assertEquals(page.getString(com.heytap.headset.R.string.melody_ui_firmware_upgrade_button),
                fragment.mButtonAction.getText().toString());
    }
}
