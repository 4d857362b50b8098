/*
 * Opens the "/ui/multi_connect" page with no connected earphones and checks its starting state,
 * and that it closes when the name or product id is missing. open and page are also used by
 * MultiConnectConfirmTest and MultiConnectOnConnectTest in this package. Those tests open the page
 * for connected or connecting earphones instead.
 */
package ui.multidevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.heytap.headset.AppStart;
import com.oplus.melody.ui.component.multidevicesconnnect.MultipleDevicesConnectionActivity;

import app.earphone.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The multi-device connection page: the detail list's "/ui/multi_connect" route. */
@RunWith(RobolectricTestRunner.class)
public class MultiConnectTest {
    /**
     * The address that showsTheEarphonesPageWithNoOtherDevices expects the page's view model to
     * hold.
     */
    static final String MAC = "12:34:56:78:9A:BC";

    /**
     * Each argument is passed as its route extra unchanged, null or empty included, so callers can
     * test how the page handles bad extras. The started intent must target
     * MultipleDevicesConnectionActivity before it is opened.
     */
    static Activity open(Activity home, String mac, String productId, String name) throws Exception {
        Router.build("/ui/multi_connect").withString("device_mac_info", mac).withString("product_id", productId)
                .withString("device_name", name).navigate(home);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MultipleDevicesConnectionActivity.class.getName(), intent.getComponent().getClassName());
        return AppStart.open(intent);
    }

    /**
     * Returns the first attached MultiConnectFragment, or null while none is attached; the caller
     * must idle the main looper first.
     */
    static MultiConnectFragment page(Activity activity) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MultiConnectFragment) {
                return (MultiConnectFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void showsTheEarphonesPageWithNoOtherDevices() throws Exception {
        Activity activity = open(AppStart.home(), MAC, "000A", "Buds");
        // A single idle runs the posted work that attaches the fragment, so the lookup below finds
        // it.
        ShadowLooper.idleMainLooper();
        MultiConnectFragment page = page(activity);
        assertNotNull(page);
        assertFalse(activity.isFinishing());
        assertEquals(MAC, page.viewModel.macAddress);
        // The history holds only the "add a device" entry while no other device is known.
        assertEquals(1, page.connectHistoryCategory.getPreferenceCount());
        // The one preference must be the page's own addNewDevice object, not just any entry.
        assertEquals(page.addNewDevice, page.connectHistoryCategory.getPreference(0));
    }

    @Test
    public void closesWithoutTheEarphonesName() throws Exception {
        Activity home = AppStart.home();
        // An empty device name, or a null product id with a valid name, is each expected to leave
        // the activity finishing.
        assertTrue(open(home, MAC, "000A", "").isFinishing());
        assertTrue(open(home, MAC, null, "Buds").isFinishing());
    }
}
