/*
 * Opens the lab page and the long-press volume page from route intents that carry the device
 * page's extras, and checks either what each page shows or that it finishes when an extra is
 * missing. detailRoute supplies the shared extras; each test starts from AppStart.home(), then
 * either opens an intent directly with AppStart.open or navigates and takes the started page with
 * AppStart.follow. The pages' fragments are then found by their tags to read their state, such as
 * supported features, child fragments or the timer.
 */
package app.lab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.heytap.headset.AppStart;
import com.oplus.melody.ui.component.detail.lab.MelodyLabActivity;
import com.oplus.melody.ui.component.detail.longpressvolume.LongPressVolumeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.earphone.Router;
import app.ui.longpress.KeyFunctionFragment;
import app.ui.longpress.LongPressVolumeFragment;

/**
 * The lab page, opened by the route that the device page's lab row sends (DetailMainViewModel.route),
 * and the long-press volume page that its row opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MelodyLabPageTest {
    /**
     * The address every full route here carries as "device_mac_info".
     */
    static final String MAC = "12:34:56:78:9A:BC";

    /** As DetailMainViewModel.route builds it for the device page's rows. */
    static Router detailRoute(String path) {
        // Each call gives a new Router with all five extras; callers may chain more withString
        // calls, as the long-press test does when it sets "route_from" to "lab".
        return Router.build(path).withString("device_mac_info", MAC).withString("device_name", "Buds Test")
                .withString("product_id", "0A0B0C").withString("product_color", "0")
                .withString("route_from", "DetailMainFragment");
    }

    @Test
    public void labRouteOpensTheLabPageWithItsTitleAndNoUnsupportedRows() throws Exception {
        Activity home = AppStart.home();
        // No route opens it here: this app's "/ui/lab" is its own lab page (LabPageTest).
        Activity lab = AppStart.open(detailRoute("/ui/lab").toIntent(home).setClass(home, MelodyLabActivity.class));
        assertEquals(MelodyLabActivity.class, lab.getClass());
        List<String> texts = AppStart.texts(lab);
        // The page's texts are the failure message, so a failing check shows everything the page
        // does show.
        assertTrue(texts.toString(), texts.contains("Lab features"));
        // No whitelist entry for the product: no feature row is shown.
        assertFalse(texts.toString(), texts.contains("Long press volume"));
        assertFalse(texts.contains("Automatic volume"));
        assertFalse(lab.isFinishing());
        MelodyLabFragment fragment = (MelodyLabFragment) ((FragmentActivity) lab).getSupportFragmentManager()
                .findFragmentByTag("MelodyLabFragment");
        // Both feature numbers report unsupported, matching the rows missing from the page's
        // texts.
        assertFalse(fragment.isFeatureSupported(4));
        assertFalse(fragment.isFeatureSupported(23));
    }

    @Test
    public void labWithoutAddressOrNameFinishes() throws Exception {
        Activity home = AppStart.home();
        // Each intent carries only one of address and name; the page is already finishing right
        // after it opens in both cases.
        assertTrue(AppStart.open(Router.build("/ui/lab").withString("device_mac_info", MAC).toIntent(home)).isFinishing());
        assertTrue(AppStart.open(Router.build("/ui/lab").withString("device_name", "Buds Test").toIntent(home)).isFinishing());
    }

    @Test
    public void longPressVolumeRouteShowsItsTitleAndTheKeyFunctionPart() throws Exception {
        Activity home = AppStart.home();
        // As the lab's long-press row sends it.
        assertTrue(detailRoute("/ui/long_press_volume").withString("route_from", "lab").navigate(home));
        Activity page = AppStart.follow(home);
        assertEquals(LongPressVolumeActivity.class, page.getClass());
        assertFalse(page.isFinishing());
        Fragment fragment = ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("LongPressVolumeFragment");
        assertTrue(fragment.getChildFragmentManager().findFragmentByTag("LongPressVolumeChildFragment") instanceof KeyFunctionFragment);
    }

    @Test
    public void longPressVolumeWithoutProductOrColorFinishes() throws Exception {
        Activity home = AppStart.home();
        // The first intent lacks product_id and the second lacks product_color; both pages are
        // finishing right after they open.
        assertTrue(AppStart.open(Router.build("/ui/long_press_volume").withString("product_color", "0").toIntent(home)).isFinishing());
        Activity noColor = AppStart.open(Router.build("/ui/long_press_volume").withString("product_id", "0A0B0C").toIntent(home));
        assertTrue(noColor.isFinishing());
        // The fragment is still found under its tag although its page is finishing.
        LongPressVolumeFragment fragment = (LongPressVolumeFragment) ((FragmentActivity) noColor).getSupportFragmentManager()
                .findFragmentByTag("LongPressVolumeFragment");
        // Finished before its timer and view model were made.
        assertEquals(null, fragment.getTimer());
    }
}
