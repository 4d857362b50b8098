/*
 * Opens an earphone's about page with a device MAC and a product id as extras. The tests check its
 * entries, the fragment's copy of those extras, and the privacy page that its open source entry
 * starts.
 */
package app.about2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import app.earphone.Router;

import com.heytap.headset.AppStart;
import com.heytap.headset.component.about.PrivacyActivity;
import com.oplus.melody.ui.component.detail.about.MelodyAboutActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** An earphone's about page (MelodyAboutActivity), with the extras that the route "/ui/about" carries. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAboutPageTest {

    /**
     * Only the extras of the route are used, because setClass replaces the target that the route
     * would resolve to.
     */
    private static Activity openAbout(Activity from) throws Exception {
        // As DetailMainFragment's menu item does.
        Router router = Router.Companion.build("/ui/about");
        router.withString("device_mac_info", "12:34:56:78:9A:BC");
        router.withString("product_id", "0x0A0B");
        // No route opens it here: this app's "/ui/about" is its own about page (AboutActivity).
        return AppStart.open(router.toIntent(from).setClass(from, MelodyAboutActivity.class));
    }

    @Test
    public void aboutRouteOpensTheEarphonesAboutPage() throws Exception {
        Activity about = openAbout(AppStart.home());
        assertEquals(MelodyAboutActivity.class, about.getClass());
        List<String> texts = AppStart.texts(about);
        // The assertion messages carry the page's texts, so a failure lists what was shown.
        assertTrue(texts.toString(), texts.contains("Open source licences"));
        // The honour wall is shown only for a product whose whitelist entry has it; this one has none.
        assertFalse(texts.toString(), texts.contains("Honour wall"));
        // Unlike the app's own about page, the preference fragment here is the activity's first
        // fragment itself, not one nested in a child manager.
        AboutFragment page = (AboutFragment) ((FragmentActivity) about).getSupportFragmentManager().getFragments().get(0);
        // The fragment keeps the extras exactly as they were given: the product id keeps its "0x"
        // form.
        assertEquals("0x0A0B", page.productId);
        assertEquals("12:34:56:78:9A:BC", page.deviceMac);
    }

    @Test
    public void openSourceEntryOpensThePrivacyPageOnTheLicences() throws Exception {
        Activity about = openAbout(AppStart.home());
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) ((FragmentActivity) about)
                .getSupportFragmentManager().getFragments().get(0);
        page.findPreference("pref_open_source_key").performClick();
        // Lets the activity start from the click run on the main looper before the next started
        // activity is read.
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(about).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        // privacy_type selects the open source licences on the privacy page.
        assertEquals("open_source", next.getStringExtra("privacy_type"));
    }
}
