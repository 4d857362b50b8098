/*
 * Checks Find device in two ways. Opened through the detail page's findDevice item, the fragment
 * tagged FindDeviceFragment gets the card's address and name, shows the name, and starts with an
 * idle tone state machine. Opened directly with only an address extra, the activity finishes.
 */
package app.earphone.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.oplus.melody.ui.component.finddevice.FindDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Find device, opened from the detail page's item (route /ui/find_device). */
@RunWith(RobolectricTestRunner.class)
public class FindDeviceTest {
    private static final String ADDRESS = "12:34:56:78:9A:C1";

    @Test
    public void detailItemOpensFindDeviceForItsEarphones() throws Exception {
        DetailMainActivity detail = DetailPageTest.open(ADDRESS, DetailPageTest.NAME);

        Activity page = DetailPageTest.clickItem(detail, "findDevice");

        assertTrue(page instanceof FindDeviceActivity);
        FindDeviceFragment fragment = (FindDeviceFragment) ((FindDeviceActivity) page).getSupportFragmentManager()
                .findFragmentByTag("FindDeviceFragment");
        // deviceMac comes from the extras that cardIntent copied from the card's menu, so it must
        // equal the ADDRESS given to open.
        assertEquals(ADDRESS, fragment.deviceMac);
        assertEquals(DetailPageTest.NAME, fragment.findDeviceViewModel.deviceName);
        assertTrue(AppStart.texts(page).toString(), AppStart.texts(page).contains(DetailPageTest.NAME));
        // Nothing plays until the user asks: the tone machine waits idle.
        assertTrue(fragment.toneStateMachine.isIdle());
    }

    @Test
    public void findDeviceWithoutTheEarphonesNameCloses() throws Exception {
        AppStart.home();

        // The intent carries device_mac_info but no device_name. The assertion follows at once
        // with no await, so the page is expected to finish while it starts.
        Activity page = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), FindDeviceActivity.class)
                .putExtra("device_mac_info", ADDRESS));

        assertTrue(page.isFinishing());
    }
}
