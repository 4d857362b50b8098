package app.firmwareupgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.heytap.headset.R;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.FirmwareUpgradeActivity;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The firmware upgrade of connected earphones, from their detail page's firmware item: Update
 * downloads the resource server's newer firmware and moves it to the earphones in parts, the page
 * follows the progress, and the earphones then run it and report their new version.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTransferTest {
    /** Firmware 101 as SectionFileReader reads it: its section table (one section a bud), then the sections' data. */
    static final byte[] FILE = firmware();

    private static byte[] firmware() {
        byte[] table = ("{\"protocolVersion\": 1, \"sections\": [{\"softVersion\": \"101\", \"sizeCompress\": 1000},"
                + " {\"softVersion\": \"101\", \"sizeCompress\": 1000}]}").getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(4 + table.length + 2000).putInt(table.length).put(table).array();
    }

    /** Earphones running 100, firmware 101 on the server: the firmware page from the detail page, checked; it offers Update. */
    static FirmwareUpgradeFragment offerUpdate(Earphones earphones) throws Exception {
        earphones.standIn.versions.putAll(Map.of(1, "100", 2, "100", 3, "35"));
        earphones.server.putFirmware("{\"productId\": \"" + earphones.productIdHex() + "\", \"name\": \"" + Earphones.NAME
                + "\", \"content\": [{\"name\": \"" + earphones.productIdHex() + "_all_101_0\", \"url\": \""
                + earphones.server.putFile("firmware.bin", FILE) + "\", \"size\": " + FILE.length
                + ", \"firmwareSHA256\": \"" + ResourceServerStandIn.sha256(FILE) + "\"}]}");
        FirmwareUpgradeActivity page = (FirmwareUpgradeActivity) DetailPageTest.clickItem(earphones.openDetail(), "firmwareVersion");
        FirmwareUpgradeFragment fragment = (FirmwareUpgradeFragment) page.getSupportFragmentManager()
                .findFragmentByTag("FirmwareUpgradeFragment");
        waitFor(() -> fragment.mDeviceInfo != null && "100".equals(
                EarphoneUtils.getDeviceVersion(earphones.address, fragment.mDeviceInfo.getDeviceVersionList())));
        fragment.mButtonAction.performClick();
        waitFor(() -> fragment.mNewVersion.getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.melody_ui_firmware_upgrade_button), fragment.mButtonAction.getText().toString());
        return fragment;
    }

    /** Update, and Update now on the dialog that it opens. */
    static void update(FirmwareUpgradeFragment page) {
        page.mButtonAction.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppStart.withText(confirm.getWindow().getDecorView(), page.getString(R.string.melody_ui_component_upgrade_now)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper, its clock going on (the page's checks take their time), until done. */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void updateMovesTheFirmwareAndShowsTheNewVersionThatTheEarphonesReport() throws Exception {
        Earphones earphones = Earphones.connect();
        FirmwareUpgradeFragment page = offerUpdate(earphones);
        // The earphones hold the transfer at its start (the page shows the download's end), then
        // halfway, then go on.
        earphones.standIn.holdAt = 0;
        update(page);
        DetailPageTest.await(() -> page.mUpgradeProgress.getProgress() == 2);
        assertEquals(page.getString(R.string.melody_ui_firmware_upgrade_status_download, 2), String.valueOf(page.mUpgradeProgress.getText()));
        earphones.standIn.holdAt = FILE.length / 2;
        earphones.standIn.release();
        DetailPageTest.await(() -> earphones.standIn.upgradeFile.size() >= FILE.length / 2
                && page.mUpgradeProgress.getProgress() > 2);
        int halfway = page.mUpgradeProgress.getProgress();
        assertTrue(String.valueOf(halfway), halfway > 2 && halfway < 100);
        earphones.standIn.release();

        String done = page.getString(R.string.melody_ui_component_upgrade_status_completed);
        DetailPageTest.await(() -> done.equals(String.valueOf(page.mUpgradeProgress.getText()))
                && page.mCurrentVersion.getText().toString().contains("101.101.35")
                && "101".equals(EarphoneUtils.getDeviceVersion(earphones.address, earphones.shown().getDeviceVersionList())));
        assertEquals(done, String.valueOf(page.mUpgradeProgress.getText()));
        assertEquals(100, page.mUpgradeProgress.getProgress());
        // The earphones took the whole file and run its firmware; the page shows their new version.
        assertArrayEquals(FILE, earphones.standIn.upgradeFile.toByteArray());
        assertEquals("101", earphones.standIn.versions.get(1));
        assertEquals("101", EarphoneUtils.getDeviceVersion(earphones.address, earphones.shown().getDeviceVersionList()));
        assertTrue(page.mCurrentVersion.getText().toString(), page.mCurrentVersion.getText().toString().contains("101.101.35"));
        // Seconds later the page still shows the finished upgrade (state 5) and the new version.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        assertEquals(5, page.mState);
        assertTrue(page.mCurrentVersion.getText().toString(), page.mCurrentVersion.getText().toString().contains("101.101.35"));
    }
}
