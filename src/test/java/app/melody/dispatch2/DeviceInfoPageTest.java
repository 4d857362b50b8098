/*
 * Opens the device information page from routes carrying a device name and an address, then reads
 * its fragment's state: the name and address summaries, the serial number and the view model. One
 * test navigates with a valid address and follows the started page; the other opens the intent
 * directly with "not-a-mac" as the address.
 */
package app.melody.dispatch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.heytap.headset.AppStart;
import com.oplus.melody.ui.component.detail.deviceinfo.DeviceInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.earphone.Router;

/** The device information page, opened by the device page's "/ui/device_info" row (DeviceInfoItem). */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoPageTest {
    static final String MAC = "12:34:56:78:9A:BC";

    /**
     * The address is a parameter so the second test can pass a string that is not an address.
     */
    static Router detailRoute(String mac) {
        return Router.build("/ui/device_info").withString("device_mac_info", mac).withString("device_name", "Buds Test")
                .withString("product_id", "0A0B0C").withString("product_color", "0")
                .withString("route_from", "DetailMainFragment");
    }

    static DeviceInfoFragment fragment(Activity page) {
        // The fragment is found by its tag; a missing one gives null, and the tests' calls on it
        // then throw.
        return (DeviceInfoFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("DeviceInfoFragment");
    }

    @Test
    public void showsTheDevicesNameAndAddress() throws Exception {
        Activity home = AppStart.home();
        assertTrue(detailRoute(MAC).navigate(home));
        Activity page = AppStart.follow(home);
        assertEquals(DeviceInfoActivity.class, page.getClass());
        DeviceInfoFragment fragment = fragment(page);
        assertEquals("Buds Test", String.valueOf(fragment.getNamePreference().getSummary()));
        assertEquals(MAC, String.valueOf(fragment.getMacPreference().getSummary()));
        // No earphone known under the address: no serial number.
        assertNull(fragment.getBoxSn());
    }

    @Test
    public void badAddressShowsNoDeviceAndWatchesNothing() throws Exception {
        Activity home = AppStart.home();
        Activity page = AppStart.open(detailRoute("not-a-mac").toIntent(home));
        DeviceInfoFragment fragment = fragment(page);
        // With an address that is not a MAC, no view model is made, yet the raw string still shows
        // as the address summary.
        assertNull(fragment.getViewModel());
        assertEquals("not-a-mac", String.valueOf(fragment.getMacPreference().getSummary()));
    }
}
