package app.firmwareupgrade;

import static org.junit.Assert.assertEquals;

import app.callbacks.FirmwareUpgradeManager;
import app.detail4.DetailPageTest;

import com.heytap.headset.Earphones;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/** Update on the firmware page while the app's automatic upgrade runs makes that upgrade the user's (1010). */
@RunWith(RobolectricTestRunner.class)
public class FirmwareAutoUpgradeTest {
    @Test
    public void updateDuringTheAutomaticUpgradeMakesItTheUsers() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{\"autoFirmwareUpdate\": 1}");
        FirmwareUpgradeFragment page = FirmwareTransferTest.offerUpdate(earphones);
        // Automatic updates on (as the page's auto mode dialog sets it), as the earphones connect:
        // 30 s later the app downloads the firmware and moves it (type 1); the earphones hold it
        // halfway.
        earphones.standIn.holdAt = FirmwareTransferTest.FILE.length / 2;
        EarphoneRepository2.getInstance().notifyChange(1, earphones.address);
        ShadowLooper.idleMainLooper();
        FirmwareUpgradeManager.getInstance().updateEarphoneInfo(earphones.address, earphones.shown());
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        DetailPageTest.await(() -> earphones.standIn.upgradeFile.size() >= FirmwareTransferTest.FILE.length / 2);
        assertEquals(1, earphones.standIn.upgradeType);

        FirmwareTransferTest.update(page);
        earphones.awaitCommands(() -> earphones.standIn.upgradeType == 0);

        // The running upgrade is the user's now, in the app and in the earphones; it goes on to its end.
        assertEquals(0, earphones.standIn.upgradeType);
        assertEquals(0, FirmwareUpgradeManager.getInstance().getUpgradeType(earphones.address));
        earphones.standIn.release();
        DetailPageTest.await(() -> "101".equals(earphones.standIn.versions.get(1)));
        assertEquals("101", earphones.standIn.versions.get(1));
    }
}
