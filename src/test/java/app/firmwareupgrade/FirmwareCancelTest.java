package app.firmwareupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import app.callbacks.FirmwareUpgradeManager;
import app.detail4.DetailPageTest;

import com.heytap.headset.Earphones;
import com.oplus.melody.alive.service.MelodyAliveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A firmware upgrade of connected earphones cancelled mid-way stops there. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareCancelTest {
    @Test
    public void cancelMidwayStopsTheTransfer() throws Exception {
        Earphones earphones = Earphones.connect();
        FirmwareUpgradeFragment page = FirmwareTransferTest.offerUpdate(earphones);
        earphones.standIn.holdAt = FirmwareTransferTest.FILE.length / 2;
        FirmwareTransferTest.update(page);
        DetailPageTest.await(() -> earphones.standIn.upgradeFile.size() >= FirmwareTransferTest.FILE.length / 2
                && page.mUpgradeProgress.getProgress() > 2);

        // The repository's cancel ("start cancel Upgrade", message 16015 of the app's other
        // processes) goes to the background service as intent 1009, which the system starts it with.
        FirmwareUpgradeManager.getInstance().onDeviceRemoved(earphones.address);
        MelodyAliveService alive = Robolectric.buildService(MelodyAliveService.class).create().get();
        Intent intent;
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() != null
                    && MelodyAliveService.class.getName().equals(intent.getComponent().getClassName())) {
                alive.onStartCommand(intent, 0, 0);
            }
        }

        DetailPageTest.await(() -> FirmwareUpgradeManager.getInstance().getUpgradeStatus(earphones.address) == 4);
        // The upgrade failed there: the earphones dropped the part they had and run their old firmware.
        assertEquals(4, FirmwareUpgradeManager.getInstance().getUpgradeStatus(earphones.address));
        assertEquals(0, earphones.standIn.upgradeFile.size());
        assertEquals("100", earphones.standIn.versions.get(1));
        assertNotEquals(5, page.mState);
    }
}
