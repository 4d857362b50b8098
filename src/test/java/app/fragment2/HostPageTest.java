/*
 * Checks the host pages that home leads to: the all-devices page shows AllDevicesFragment, and
 * both it and the Lab page keep exactly one fragment of their class after recreation. The restore
 * tests build a fresh ActivityController from the intent the page was started with, recreate it,
 * and count matching fragments in the new activity's fragment manager, so a restored fragment
 * sitting beside a newly added one would show as 2.
 */
package app.fragment2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.heytap.headset.AppStart;
import com.heytap.headset.R;
import com.heytap.headset.activity.AllDevicesActivity;
import com.heytap.headset.component.lab.LabActivity;

import core.headset.app.fragment.AllDevicesFragment;

import lab.ui.LabFragment;
import lab.ui.LabPageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The plain host page (FragmentHostActivity), as home's "all devices" opens it. */
@RunWith(RobolectricTestRunner.class)
public class HostPageTest {

    /**
     * Taps home's all-devices view and follows the activity it starts; the type check fails the
     * test there, before any cast.
     */
    private static AllDevicesActivity openAllDevices() throws Exception {
        Activity home = AppStart.home();
        home.findViewById(R.id.tv_all_devices).performClick();
        Activity page = AppStart.follow(home);
        assertTrue(String.valueOf(page), page instanceof AllDevicesActivity);
        return (AllDevicesActivity) page;
    }

    @Test
    public void allDevicesOpensTheHostPageWithItsFragment() throws Exception {
        AllDevicesActivity page = openAllDevices();

        assertTrue(String.valueOf(page.getCurrentFragment()), page.getCurrentFragment() instanceof AllDevicesFragment);
    }

    @Test
    public void aRestoredHostPageKeepsOneFragment() throws Exception {
        AllDevicesActivity page = openAllDevices();
        ActivityController<AllDevicesActivity> controller =
                Robolectric.buildActivity(AllDevicesActivity.class, page.getIntent()).setup();

        controller.recreate();

        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AllDevicesFragment).count());
    }

    @Test
    public void aRestoredPageThatShowsItsFragmentItselfKeepsOne() throws Exception {
        Activity lab = LabPageTest.openLab(AppStart.home(), LabPageTest.MAC, "Buds");
        ActivityController<LabActivity> controller = Robolectric.buildActivity(LabActivity.class, lab.getIntent()).setup();

        controller.recreate();
        // Runs posted main-looper work so that a fragment the recreated Lab page adds itself is
        // present before the count.
        ShadowLooper.idleMainLooper();

        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LabFragment).count());
    }
}
