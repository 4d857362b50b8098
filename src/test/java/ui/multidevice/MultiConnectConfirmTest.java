package ui.multidevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The multi-device connection page with connected earphones whose whitelist entry offers it:
 * turning multi-connect on or off asks first (ConfirmDialogFragment), the earphones take it, and
 * the switch shows their state after the set; opened, the page asks them for the other devices
 * that they are connected to. A class apart from MultiConnectTest: one connection
 * per test process.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiConnectConfirmTest {
    @Test
    public void confirmingTheDialogSwitchesMultiConnectInTheEarphonesAndTheSwitchShowsIt() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{\"multiDevicesConnect\": 1}");
        // They report the multi-connect commands (group 29) too.
        earphones.standIn.supportedGroups = IntStream.concat(Arrays.stream(earphones.standIn.supportedGroups), IntStream.of(29)).toArray();
        earphones.standIn.report(0x100);
        DetailPageTest.await(() -> earphones.shown().getEarCapability() != null && earphones.shown().getEarCapability().contains(0x112));
        Activity activity = MultiConnectTest.open(earphones.home, earphones.address, earphones.productIdHex(), Earphones.NAME);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MultiConnectFragment page = MultiConnectTest.page(activity);
        // The page asks them for the other devices that they are connected to.
        DetailPageTest.await(() -> earphones.standIn.multiConnectAsks > 0);
        assertTrue(earphones.standIn.multiConnectAsks > 0);
        // Connected with its capabilities read: the switch takes a click, and turning it on asks.
        assertTrue(page.multiConnectSwitch.isEnabled());
        switchAndConfirm(activity, page, "Turn on dual-device connection?", "Turn on");
        // The confirmed value goes to the earphones as their multi-connect switch (feature 17).
        DetailPageTest.await(() -> Boolean.TRUE.equals(earphones.standIn.features.get(17)) && earphones.shown().getMultiConnectSwitchStatus() == 1);
        assertEquals(Boolean.TRUE, earphones.standIn.features.get(17));
        assertEquals(1, earphones.shown().getMultiConnectSwitchStatus());
        assertTrue(page.multiConnectSwitch.isChecked());

        switchAndConfirm(activity, page, "Turn off dual-device connection?", "Turn off");
        DetailPageTest.await(() -> earphones.shown().getMultiConnectSwitchStatus() == 0);
        assertEquals(Boolean.FALSE, earphones.standIn.features.get(17));
        assertEquals(0, earphones.shown().getMultiConnectSwitchStatus());
        assertTrue(!page.multiConnectSwitch.isChecked());
    }

    /** Flips the switch; the dialog asks the question with its confirm button, which is pressed. */
    private static void switchAndConfirm(Activity activity, MultiConnectFragment page, String question, String button) {
        page.multiConnectSwitch.performClick();
        ShadowLooper.idleMainLooper();
        ConfirmDialogFragment confirm = (ConfirmDialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("mutli_connect_dialog_tag");
        assertNotNull(confirm);
        AlertDialog dialog = (AlertDialog) confirm.getDialog();
        assertNotNull(question, AppStart.withText(dialog.getWindow().getDecorView(), question));
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(button, positive.getText().toString());
        positive.performClick();
        ShadowLooper.idleMainLooper();
    }
}
