package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.earphone.Router;
import app.fragment2.FragmentHostActivity;

import com.heytap.headset.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The earphones' guide (route /ui/guide, a fragment in the route table), shown in the plain host page. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void guideRouteShowsTheGuideOfTheEarphones() throws Exception {
        Activity home = AppStart.home();
        // The discovery dialog's guide button sends this route.
        Router request = Router.Factory.build("/ui/guide");
        request.withString("device_mac_info", "12:34:56:78:9A:BC");
        request.withString("product_id", "0A1B2C");
        request.withString("product_color", "0");
        request.withFlags(1);

        assertTrue(request.navigate(home));
        Intent sent = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull(sent);
        FragmentHostActivity page = (FragmentHostActivity) AppStart.open(sent);

        assertTrue(String.valueOf(page.getCurrentFragment()), page.getCurrentFragment() instanceof GuideFragment);
        GuideFragment guide = (GuideFragment) page.getCurrentFragment();
        assertEquals("12:34:56:78:9A:BC", guide.requireArguments().getString("device_mac_info"));
        // Without the earphones' guide data the page shows its loading/error layout, not the cards.
        assertEquals(View.VISIBLE, guide.errorLayout.getVisibility());
        assertEquals(View.GONE, guide.cardLayout.getVisibility());
    }
}
