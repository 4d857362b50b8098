/*
 * Opens the ear control settings through the route that the device page's row sends and checks its
 * two tabs. The page starts on the left ear with the right ear's container invisible. The right
 * chip moves the current tab and the pager to 1 and shows that container, and the left chip moves
 * both back to 0. settings() finds the settings fragment among the activity's fragments, and
 * KeyFunctionChoiceTest reuses it.
 */
package app.zaldario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.heytap.headset.AppStart;
import com.oplus.melody.ui.component.control.ZaldaRioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.earphone.Router;

/** The ear control settings, opened by the device page's earphone controls row ("/ui/ear_control"). */
@RunWith(RobolectricTestRunner.class)
public class EarControlPageTest {

    /**
     * Searches only the children of each top-level fragment, one level down, and returns the first
     * ZaldaRioFragment it meets.
     */
    static ZaldaRioFragment settings(Activity page) {
        for (Fragment outer : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            for (Fragment inner : outer.getChildFragmentManager().getFragments()) {
                if (inner instanceof ZaldaRioFragment) {
                    return (ZaldaRioFragment) inner;
                }
            }
        }
        // Reaching here means no fragment at that level is a ZaldaRioFragment yet, and the calling
        // test fails.
        throw new AssertionError("no ear control settings");
    }

    @Test
    public void startsOnTheLeftEarAndSwitchesToTheRightWithItsChip() throws Exception {
        Activity home = AppStart.home();
        assertTrue(Router.build("/ui/ear_control").withString("device_mac_info", "12:34:56:78:9A:BC")
                .withString("device_name", "Buds Test").withString("product_id", "0A0B0C")
                .withString("product_color", "3").withString("route_from", "DetailMainFragment").navigate(home));
        Activity page = AppStart.follow(home);
        assertEquals(ZaldaRioActivity.class, page.getClass());
        ZaldaRioFragment fragment = settings(page);
        // The product_color extra "3" is sent as a string and read back as the int 3.
        assertEquals(3, fragment.mProductColor);
        assertEquals(0, fragment.mCurrentTab);
        assertTrue(fragment.mLeftTab.isChecked());
        assertEquals(View.INVISIBLE, fragment.mRightEarContainer.getVisibility());
        fragment.mRightTab.performClick();
        // Idling lets the tab switch's posted updates run before the tab, pager and container are
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, fragment.mCurrentTab);
        assertTrue(fragment.mRightTab.isChecked());
        assertFalse(fragment.mLeftTab.isChecked());
        assertEquals(1, fragment.mViewPager.getCurrentItem());
        assertEquals(View.VISIBLE, fragment.mRightEarContainer.getVisibility());
        // Going back to the left chip checks that both the tab and the pager return to 0.
        fragment.mLeftTab.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, fragment.mCurrentTab);
        assertEquals(0, fragment.mViewPager.getCurrentItem());
    }
}
