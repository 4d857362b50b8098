/*
 * Robolectric test of the headset shoot route. open navigates "/ui/headset_shoot" with an address,
 * a product id and the name Buds, checks that HeadsetShootActivity was started and launches it.
 * The test expects the page to close itself in each listed case.
 */
package headset.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.heytap.headset.AppStart;
import com.oplus.melody.ui.component.detail.camera.HeadsetShootActivity;

import app.earphone.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The headset shoot page (photo shutter): the detail list's "/ui/headset_shoot" route. */
@RunWith(RobolectricTestRunner.class)
public class HeadSetShootTest {
    /**
     * Package-private so that other tests in this package can open the page the same way.
     */
    static Activity open(Activity home, String mac, String productId) throws Exception {
        Router.build("/ui/headset_shoot").withString("device_mac_info", mac).withString("product_id", productId)
                .withString("device_name", "Buds").navigate(home);
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(HeadsetShootActivity.class.getName(), intent.getComponent().getClassName());
        return AppStart.open(intent);
    }

    @Test
    public void closesWhileTheEarphonesAreNotConnectedOrNotNamed() throws Exception {
        Activity home = AppStart.home();
        // The cases are an address with no connected earphones, an empty address and a missing
        // product id; the home activity is reused for all three.
        assertTrue(open(home, "12:34:56:78:9A:BC", "000A").isFinishing());
        assertTrue(open(home, "", "000A").isFinishing());
        assertTrue(open(home, "12:34:56:78:9A:BC", null).isFinishing());
    }
}
