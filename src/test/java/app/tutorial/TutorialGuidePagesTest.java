/*
 * Opens each function tutorial route through the router with a fixed product, address, name and
 * color, and checks which pages stay open and which finish. The functions list finishes without a
 * route_value list of functions; with one, it hands the list and the product id to its view model.
 * Smart Bluetooth and multi-connect are opened with a resZipConfig string and route_value true and
 * finish without them, while adaptive hearing finishes when its config isn't JSON. Every test
 * starts from the home activity created in setup, routes from it and follows into the activity it
 * started.
 */
package app.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;


import com.heytap.headset.AppStart;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.tutorialguide.TutorialGuideFunctionsActivity;
import com.oplus.melody.ui.component.tutorialguide.TutorialGuideFunctionsViewModel;
import com.oplus.melody.ui.component.tutorialguide.adaptivehearing.TutorialGuideAdaptiveHearingActivity;
import com.oplus.melody.ui.component.tutorialguide.multiconnect.TutorialGuideMultiConnectActivity;
import com.oplus.melody.ui.component.tutorialguide.smartbluetooth.TutorialGuideSmartBluetoothActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.earphone.Router;

/**
 * The function tutorials: the functions list ("/ui/tutorial_guide/functions", from the device page's
 * function introduction and the control guide's end) and the pages its rows open, each with the
 * list's resource config as "resZipConfig" (MultiActionListener).
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialGuidePagesTest {

    /**
     * Router preset with the extras every tutorial page reads; callers add page-specific extras
     * before opening.
     */
    static Router route(String path) {
        return Router.build(path).withString("product_id", "0A0B0C").withString("device_mac_info", "12:34:56:78:9A:BC")
                .withString("device_name", "Buds Test").withString("product_color", "0");
    }

    Activity home;

    @Before
    public void startTheApp() throws Exception {
        home = AppStart.home();
    }

    /**
     * Fails if the route doesn't navigate, then returns the activity the route started.
     */
    Activity open(Router router) throws Exception {
        assertTrue(router.navigate(home));
        return AppStart.follow(home);
    }

    @Test
    public void functionsListNeedsTheDeviceAndItsFunctionList() throws Exception {
        // No route_value: the list has nothing to show.
        Activity noList = open(route("/ui/tutorial_guide/functions"));
        assertEquals(TutorialGuideFunctionsActivity.class, noList.getClass());
        // The page downloads the product's resource before its list fragment reads the extras.
        app.detail4.DetailPageTest.await(noList::isFinishing);
        Router withList = route("/ui/tutorial_guide/functions");
        // route_value goes straight onto the router's intent because it is a string list, not a
        // single string.
        withList.intent.putStringArrayListExtra("route_value", new ArrayList<>(Arrays.asList("SMART_BLUETOOTH")));
        Activity list = open(withList);
        assertFalse(list.isFinishing());
        // The list's fragment hands the device and its functions to the page's view model.
        TutorialGuideFunctionsViewModel model = ((TutorialGuideFunctionsActivity) list).mViewModel;
        // Set only once the fragment reads the extras, after the download, hence the wait.
        app.detail4.DetailPageTest.await(() -> model.functionList != null);
        assertEquals(Arrays.asList("SMART_BLUETOOTH"), model.functionList);
        assertEquals("0A0B0C", model.productId);
    }

    @Test
    public void smartBluetoothPageShowsItsTitleFromTheConfig() throws Exception {
        Activity page = open(route("/ui/tutorial_guide/smart_bluetooth").withString("resZipConfig", "{}").putExtra("route_value", true));
        assertEquals(TutorialGuideSmartBluetoothActivity.class, page.getClass());
        assertFalse(page.isFinishing());
        List<String> texts = AppStart.texts(page);
        assertTrue(texts.toString(), texts.contains(page.getString(R.string.melody_common_smart_bluetooth_title)));
        // With neither resZipConfig nor route_value the page finishes.
        assertTrue(open(route("/ui/tutorial_guide/smart_bluetooth")).isFinishing());
    }

    @Test
    public void adaptiveHearingPageShowsItsInfo() throws Exception {
        Activity page = open(route("/ui/tutorial_guide/adaptive_hearing").withString("resZipConfig", "{}"));
        assertEquals(TutorialGuideAdaptiveHearingActivity.class, page.getClass());
        assertFalse(page.isFinishing());
        List<String> texts = AppStart.texts(page);
        assertTrue(texts.toString(), texts.contains(page.getString(R.string.melody_ui_tutorial_adaptive_hearing_info)));
        // A config that is present but isn't JSON also makes the page finish.
        assertTrue(open(route("/ui/tutorial_guide/adaptive_hearing").withString("resZipConfig", "not json")).isFinishing());
    }

    @Test
    public void multiConnectPageShowsItsGuide() throws Exception {
        Activity page = open(route("/ui/tutorial_guide/multi_connect").withString("resZipConfig", "{}").putExtra("route_value", true));
        assertEquals(TutorialGuideMultiConnectActivity.class, page.getClass());
        assertFalse(page.isFinishing());
        List<String> texts = AppStart.texts(page);
        assertTrue(texts.toString(), texts.contains(page.getString(R.string.melody_tutorial_multi_connect_guide_desc)));
        // As with smart Bluetooth, the route without either extra finishes.
        assertTrue(open(route("/ui/tutorial_guide/multi_connect")).isFinishing());
    }
}
