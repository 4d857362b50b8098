package app.detail.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;

import com.oplus.melody.ui.component.detail.dropdetection.DropDetectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drop detection settings, opened from the detail page's item (route /ui/drop_detection). */
@RunWith(RobolectricTestRunner.class)
public class DropDetectionTest {
    private static final String ADDRESS = "12:34:56:78:9A:E1";

    @Test
    public void detailItemOpensDropDetectionOfItsEarphones() throws Exception {
        DetailMainActivity detail = DetailPageTest.open(ADDRESS, DetailPageTest.NAME);

        Activity page = DetailPageTest.clickItem(detail, "DropDetectionItem");

        assertTrue(String.valueOf(page), page instanceof DropDetectionActivity);
        DropDetectionFragment fragment = (DropDetectionFragment) ((DropDetectionActivity) page).getSupportFragmentManager()
                .findFragmentByTag("DropDetectionFragment");
        assertEquals(ADDRESS, fragment.requireArguments().getString("device_mac_info"));
        // The switch that turns the earphones' drop detection on and off.
        assertTrue(fragment.mDropDetectionSwitch != null);
    }
}
