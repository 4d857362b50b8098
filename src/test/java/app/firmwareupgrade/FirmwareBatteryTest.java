package app.firmwareupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.callbacks.FirmwareUpgradeManager;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.heytap.headset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/** The firmware page refuses the upgrade of earphones whose battery is below the minimum that it names. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareBatteryTest {
    @Test
    public void updateBelowThePagesMinimumBatteryIsRefusedWithItsMessage() throws Exception {
        // The earphones' whitelist entry has a function block that names no minimum: the minimum
        // is 30%. The left bud has 20%.
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{}");
        earphones.standIn.battery.put(1, 20);
        earphones.standIn.report(0x106);
        FirmwareUpgradeFragment page = FirmwareTransferTest.offerUpdate(earphones);
        String attention = page.getString(R.string.melody_ui_check_battery_text, "30");
        assertTrue(AppStart.texts(page.requireActivity()).toString(), AppStart.texts(page.requireActivity()).contains(attention));

        page.mButtonAction.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(page.getString(R.string.melody_ui_firmware_upgrade_battery_low_tips, "30"), page.mVersionTips.getText().toString());
        // Nothing was downloaded or sent.
        assertEquals(0, FirmwareUpgradeManager.getInstance().getUpgradeStatus(earphones.address));
        assertEquals(0, earphones.standIn.upgradeFile.size());
    }
}
