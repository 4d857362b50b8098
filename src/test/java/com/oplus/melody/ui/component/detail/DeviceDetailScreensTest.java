/*
 * Opens each screen of the device detail page through Router, as its item would, using the extras
 * of a device that is not connected. Each test checks the activity class, the fragment in its
 * container and texts taken from the app's strings. openRoute navigates from AppStart.home() and
 * opens the intent popped from home's started queue. shownFragment looks a fragment up by its
 * container id. The zen mode test polls until the error state shows, and the fit detection test
 * searches child fragment managers for its panel.
 */
package com.oplus.melody.ui.component.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.heytap.headset.AppStart;
import com.heytap.headset.R;
import com.oplus.melody.ui.component.detail.aisummary.AISummaryActivity;
import com.oplus.melody.ui.component.detail.aitranslation.AITranslationActivity;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditActivity;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressListActivity;
import com.oplus.melody.ui.component.detail.zenmode.main.ZenModeMainActivity;
import com.oplus.melody.ui.component.fitdetection.FitDetectionActivity;

import app.callbacks3.FitDetectionFragment;
import app.device2.AISummaryFragment;
import app.earphone.Router;
import translation.AITranslationFragment;
import ui.callback.ZenModeFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device detail page's screens, opened by the route that its items navigate with the device's
 * extras (DetailMainViewModel.route: address, name, product id, colour, "DetailMainFragment"),
 * for earphones that are not connected.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailScreensTest {
    private static final String ADDRESS = "12:34:56:78:9A:BC";

    /** Opens a route of the detail page from the running app, as its item's click does. */
    private static Activity openRoute(String path) throws Exception {
        Activity home = AppStart.home();
        Router router = Router.build(path);
        router.withString("device_mac_info", ADDRESS);
        router.withString("device_name", "Buds Air");
        router.withString("product_id", "0401");
        router.withString("product_color", "0");
        router.withString("route_from", "DetailMainFragment");
        assertTrue(router.navigate(home));
        // The assertNotNull turns a route that started nothing into a clear failure, before
        // AppStart.open is reached.
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        return AppStart.open(next);
    }

    private static Fragment shownFragment(Activity activity, int containerId) {
        // Assumes the page is a FragmentActivity. It returns null when nothing sits in that
        // container, which makes the callers' instanceof checks fail.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(containerId);
    }

    @Test
    public void aiSummaryShowsItsSwitchForTheDevice() throws Exception {
        Activity page = openRoute("/ui/ai_summary");
        assertEquals(AISummaryActivity.class, page.getClass());
        Fragment fragment = shownFragment(page, R.id.fragmentLayout);
        assertTrue(fragment instanceof AISummaryFragment);
        // The fragment's address equals the device_mac_info extra, so the route's extras reach the
        // fragment.
        assertEquals(ADDRESS, ((AISummaryFragment) fragment).address);
        // AppStart.texts gathers the texts on the page, and the check looks for the screen's title
        // string among them.
        assertTrue(AppStart.texts(page).contains(page.getString(R.string.melody_ui_common_ai_summary)));
    }

    @Test
    public void aiTranslationShowsTheFaceToFaceGuide() throws Exception {
        Activity page = openRoute("/ui/ai_translation");
        assertEquals(AITranslationActivity.class, page.getClass());
        assertTrue(shownFragment(page, R.id.fragmentLayout) instanceof AITranslationFragment);
        assertTrue(AppStart.texts(page).contains(page.getString(R.string.melody_ui_ai_translation_face_to_face_desc_double_click)));
    }

    @Test
    public void aiTranslationMarksTheDotOfTheShownPage() throws Exception {
        // container_indicator holds one dot view per guide page, in page order.
        ViewGroup dots = openRoute("/ui/ai_translation").findViewById(R.id.container_indicator);
        // Page 0 shows: its dot is the selected (blue) one, the other page's the unselected one.
        assertEquals(0xFF2F74E0, ((GradientDrawable) dots.getChildAt(0).getBackground()).getColor().getDefaultColor());
        // The colours are ARGB ints: 0xFF2F74E0 is opaque and 0x33000000 is black with alpha 0x33.
        assertEquals(0x33000000, ((GradientDrawable) dots.getChildAt(1).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void carouselDressEditShowsTheStyleManager() throws Exception {
        Activity page = openRoute("/ui/carousel_dress_edit");
        assertEquals(CarouselDressEditActivity.class, page.getClass());
        assertTrue(AppStart.texts(page).contains(page.getString(R.string.melody_ui_headset_dress_manage_title)));
    }

    @Test
    public void carouselDressListShowsTheCarouselList() throws Exception {
        Activity page = openRoute("/ui/carousel_dress");
        assertEquals(CarouselDressListActivity.class, page.getClass());
        assertTrue(AppStart.texts(page).contains(page.getString(R.string.carousel_list_title)));
    }

    @Test
    public void zenModeWithoutItsResourceShowsTheErrorPage() throws Exception {
        // No resource server answers the zen mode's resource: the page shows its error state.
        ZenModeMainActivity page = (ZenModeMainActivity) openRoute("/ui/zen_mode/main");
        // Polls for up to 10 s of real time, moving the looper 100 ms and sleeping 50 ms each
        // round, so the failed load can land. It stops when mState reads 3, the value the
        // assertions below pair with the visible error layout.
        long end = System.currentTimeMillis() + 10000;
        while (page.mState != 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(3, page.mState);
        assertNotNull(page.mErrorLayout);
        assertEquals(View.VISIBLE, page.mErrorLayout.getVisibility());
        // In the error state no ZenModeFragment is among the activity's fragments.
        assertFalse(page.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ZenModeFragment));
    }

    @Test
    public void fitDetectionPanelShowsTheStepsAndItsCloseEndsThePage() throws Exception {
        Activity page = openRoute("/ui/fit_detection");
        assertEquals(FitDetectionActivity.class, page.getClass());
        FitDetectionFragment panel = null;
        // FitDetectionFragment sits as a child of a top-level fragment, so the search goes two
        // levels deep and keeps the last match.
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof FitDetectionFragment) {
                    panel = (FitDetectionFragment) child;
                }
            }
        }
        assertNotNull(panel);
        assertEquals(ADDRESS, panel.address);
        // Only the panel's own view is searched for the title.
        assertTrue(AppStart.texts(panel.requireView()).contains(page.getString(R.string.fit_detection_title)));
        // The panel's menu item closes the whole page, not just the panel.
        panel.handleMenuItemClick();
        assertTrue(page.isFinishing());
    }
}
