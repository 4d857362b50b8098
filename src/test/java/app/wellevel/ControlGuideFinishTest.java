/*
 * Checks the control guide's last page and the guide's pager. finish() builds the route with a
 * device's address, name, product and color. With route_value2 added, the page shows the
 * completion text and a try-again button that restarts ear detection with the same device and
 * flag. A route with only the address hides both. guideWithTwoPages opens the guide, swaps in two
 * pages of data and lets the looper lay them out, for the last two tests.
 */
package app.wellevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.heytap.headset.AppStart;
import com.heytap.headset.R;
import com.oplus.melody.ui.component.control.guide.GuideEarDetectActivity;
import com.oplus.melody.ui.component.control.guide.GuideFinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.earphone.Router;
import app.fragment2.FragmentHostActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The control guide's last page ("/ui/control_guide/finish", from WelleVelFinishTask and GuideEarDetectTask). */
@RunWith(RobolectricTestRunner.class)
public class ControlGuideFinishTest {

    /**
     * The route carries all four device extras; the retry test adds route_value2 to its intent
     * before navigating.
     */
    static Router finish() {
        return Router.build("/ui/control_guide/finish").withString("device_mac_info", "12:34:56:78:9A:BC")
                .withString("device_name", "Buds Test").withString("product_id", "0A0B0C").withString("product_color", "0");
    }

    @Test
    public void tryAgainReopensEarDetectionWithTheDeviceAndTheFlowFlags() throws Exception {
        Activity home = AppStart.home();
        Router router = finish();
        // The flag must be on the intent before navigate sends it, or the page opens outside retry
        // mode.
        router.intent.putExtra("route_value2", true);
        assertTrue(router.navigate(home));
        Activity page = AppStart.follow(home);
        assertEquals(GuideFinishActivity.class, page.getClass());
        // Retry mode: the finish button reads "done".
        assertTrue(AppStart.texts(page).contains(page.getString(R.string.melody_ui_ear_detection_complete)));
        View tryAgain = page.findViewById(R.id.try_again);
        assertEquals(View.VISIBLE, tryAgain.getVisibility());
        // The click starts ear detection and finishes this page; the started intent is read from
        // the page's shadow and is not opened.
        tryAgain.performClick();
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(GuideEarDetectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12:34:56:78:9A:BC", next.getStringExtra("device_mac_info"));
        assertEquals("0A0B0C", next.getStringExtra("product_id"));
        assertEquals("WelleVelFinishFragm", next.getStringExtra("route_from"));
        // The retry flag is passed on to ear detection, so that page keeps the same flow.
        assertTrue(next.getBooleanExtra("route_value2", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutTheDeviceThereIsNoTryAgain() throws Exception {
        Activity home = AppStart.home();
        // Only the address is given, with no name, product, color or retry flag.
        Activity page = AppStart.open(Router.build("/ui/control_guide/finish").withString("device_mac_info", "12:34:56:78:9A:BC").toIntent(home));
        assertEquals(View.GONE, page.findViewById(R.id.try_again).getVisibility());
        // withText returns null when no visible view carries the completion text; the message
        // lists the page's texts if this fails.
        assertTrue(AppStart.texts(page).toString(), AppStart.withText(page.getWindow().getDecorView(),
                page.getString(R.string.melody_ui_ear_detection_complete)) == null);
    }

    /** The control guide ("/ui/control_guide") with two pages, as its guide data fills them. */
    static WelleVelFragment guideWithTwoPages() throws Exception {
        Activity home = AppStart.home();
        FragmentHostActivity page = (FragmentHostActivity) AppStart.open(
                Router.build("/ui/control_guide").withString("device_mac_info", "12:34:56:78:9A:BC").toIntent(home));
        WelleVelFragment guide = (WelleVelFragment) page.getCurrentFragment();
        // The adapter's data is replaced directly, so notifyDataSetChanged is needed for the pager
        // to build the two pages.
        guide.mPageAdapter.mData = Arrays.asList(new ControlGuidePage(null, "One", "One", "Tap", null),
                new ControlGuidePage(null, "Two", "Two", "Hold", null));
        guide.mPageAdapter.notifyDataSetChanged();
        // Idling the main looper for 100 ms lets the pager's layout run before the fragment is
        // returned.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return guide;
    }

    @Test
    public void theGuideShowsItsFirstPage() throws Exception {
        WelleVelFragment guide = guideWithTwoPages();
        assertTrue(AppStart.texts(guide.requireView()).toString(), AppStart.texts(guide.requireView()).contains("One"));
    }

    /** A step of the pages' scroll measures the pager once: later layouts keep a height set since. */
    @Test
    public void aScrollStepMeasuresThePagerOnlyOnce() throws Exception {
        WelleVelFragment guide = guideWithTwoPages();
        // A scroll halfway from page 0 to page 1; the first layout pass after it lets the listener
        // measure the pager.
        new EarphonePageListener(guide).onPageScrolled(0, 0.5f, 0);
        ViewTreeObserver observer = guide.mViewPager.getViewTreeObserver();
        observer.dispatchOnGlobalLayout();
        ViewGroup.LayoutParams params = guide.mViewPager.getLayoutParams();
        // The height is set to 1234 after that measure; the second pass must leave it as it is,
        // which shows the measure ran only once.
        params.height = 1234;
        guide.mViewPager.setLayoutParams(params);
        observer.dispatchOnGlobalLayout();
        assertEquals(1234, guide.mViewPager.getLayoutParams().height);
    }
}
