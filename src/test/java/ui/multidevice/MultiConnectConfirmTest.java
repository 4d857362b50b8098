package ui.multidevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.heytap.headset.Earphones;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The multi-device connection page with connected earphones: turning multi-connect on asks first
 * (ConfirmDialogFragment). A class apart from MultiConnectTest: one connection per test process.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiConnectConfirmTest {
    @Test
    public void confirmingTheDialogSwitchesMultiConnectOnInTheEarphones() throws Exception {
        Earphones earphones = Earphones.connect();
        Activity activity = MultiConnectTest.open(earphones.home, earphones.address, earphones.productIdHex(), Earphones.NAME);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MultiConnectFragment page = MultiConnectTest.page(activity);
        // Connected with its capabilities read: the switch takes a click, and turning it on asks.
        assertTrue(page.multiConnectSwitch.isEnabled());
        page.multiConnectSwitch.performClick();
        ShadowLooper.idleMainLooper();
        ConfirmDialogFragment confirm = (ConfirmDialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("mutli_connect_dialog_tag");
        assertNotNull(confirm);
        assertTrue(confirm.alternate);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed value goes to the earphones as their multi-connect switch (feature 17).
        long end = System.currentTimeMillis() + 10000;
        while (!Boolean.TRUE.equals(earphones.standIn.features.get(17)) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(Boolean.TRUE, earphones.standIn.features.get(17));
    }
}
