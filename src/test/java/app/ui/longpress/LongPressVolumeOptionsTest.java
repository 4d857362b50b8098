/*
 * Drives the long-press volume page of connected earphones from the earphones' side: feature 53 is
 * reported on, the route opens, and the key fragment is found inside the page's fragment. A choice
 * is then fed to each earbud's option, and the test checks both the command the earphones stored
 * for each side and the summary each option shows. Last, the feature is reported off and the test
 * waits for both options to hide.
 */
package app.ui.longpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.ui.component.detail.longpressvolume.LongPressVolumeViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.resource.ResourceServerStandIn;
import ui.control.utils.DeviceControlPreferenceUtils;

/**
 * The long-press volume page of connected earphones that have the function on: each earbud's
 * option sets the function of its press and hold in the earphones and shows the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class LongPressVolumeOptionsTest {
    @Test
    public void optionsSetEachEarbudsPressAndHold() throws Exception {
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        Earphones earphones = Earphones.connect(server, "{\"longPressVolume\": 1}");
        // Feature 53 is set on before report 0x10D sends the feature state, and the wait below
        // relies on that report reaching the app before the route opens.
        earphones.standIn.features.put(53, true);
        earphones.standIn.report(0x10D);
        DetailPageTest.await(() -> earphones.shown().getLongPressVolume() == 1);
        Activity page = earphones.openRoute("/ui/long_press_volume");
        // The key fragment is a child of LongPressVolumeFragment, so it is looked up by tag in two
        // steps: first the page's manager, then that fragment's child manager.
        KeyFunctionFragment keys = (KeyFunctionFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("LongPressVolumeFragment").getChildFragmentManager()
                .findFragmentByTag("LongPressVolumeChildFragment");
        // The options show only once the page reads the function as on, so the first is awaited
        // before the switch and the second are checked.
        DetailPageTest.await(() -> keys.mFirstOptionPreference.isVisible());
        assertTrue(keys.longPressVolumeSwitch.isChecked());
        assertTrue(keys.mSecondOptionPreference.isVisible());

        // The left earbud turns the volume down, the right one up (what the option's dialog does on a choice).
        String down = page.getString(com.heytap.headset.R.string.function_volume_down);
        String up = page.getString(com.heytap.headset.R.string.function_volume_up);
        // callChangeListener stands in for the dialog's choice and returns true only when the
        // option's listener accepts the new value.
        assertTrue(keys.mFirstOptionPreference.callChangeListener(down));
        assertTrue(keys.mSecondOptionPreference.callChangeListener(up));
        // The key for an earbud puts its side above bit 16 (1 left, 2 right), then the button
        // shifted by 8, then the action; the right key differs only in adding 0x20000 instead of
        // 0x10000.
        int left = 1 << 16 | LongPressVolumeViewModel.LONG_PRESS_BUTTON << 8 | LongPressVolumeViewModel.LONG_PRESS_ACTION;
        int right = 2 << 16 | LongPressVolumeViewModel.LONG_PRESS_BUTTON << 8 | LongPressVolumeViewModel.LONG_PRESS_ACTION;
        // Only the right entry is awaited; the left check below relies on the left set having
        // arrived by then.
        DetailPageTest.await(() -> earphones.standIn.keyFunctions.containsKey(right));
        // Each stored value must equal the command that the app maps the chosen label to for this
        // product.
        assertEquals(DeviceControlPreferenceUtils.getFunctionCommand(page, down, earphones.productIdHex()),
                (int) earphones.standIn.keyFunctions.get(left));
        assertEquals(DeviceControlPreferenceUtils.getFunctionCommand(page, up, earphones.productIdHex()),
                (int) earphones.standIn.keyFunctions.get(right));
        assertEquals(down, String.valueOf(keys.mFirstOptionPreference.getSummary()));
        assertEquals(up, String.valueOf(keys.mSecondOptionPreference.getSummary()));

        // The earphones turn the function off: the options hide.
        earphones.standIn.features.put(53, false);
        earphones.standIn.report(0x10D);
        DetailPageTest.await(() -> !keys.mFirstOptionPreference.isVisible());
        assertTrue(!keys.mSecondOptionPreference.isVisible());
    }
}
