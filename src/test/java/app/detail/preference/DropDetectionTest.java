package app.detail.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;

import com.oplus.melody.ui.component.detail.dropdetection.DropDetectionActivity;

import com.heytap.headset.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

    @Test
    public void recreatedPageKeepsItsOneFragment() throws Exception {
        DetailMainActivity detail = DetailPageTest.open("12:34:56:78:9A:E3", DetailPageTest.NAME);
        Activity page = DetailPageTest.clickItem(detail, "DropDetectionItem");
        ActivityController<DropDetectionActivity> controller =
                Robolectric.buildActivity(DropDetectionActivity.class, page.getIntent()).setup();

        // As a turn of the phone does: the restored fragment is found by its tag, not added again.
        controller.recreate();

        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DropDetectionFragment).count());
    }

    @Test
    public void pageShowsItsTitleAndItsSwitchKeepsTheNewState() throws Exception {
        DetailMainActivity detail = DetailPageTest.open("12:34:56:78:9A:E2", DetailPageTest.NAME);

        AppCompatActivity page = (AppCompatActivity) DetailPageTest.clickItem(detail, "DropDetectionItem");

        // The title is on the preference page's toolbar, which the page takes as its action bar.
        assertEquals("Drop detection", String.valueOf(page.getSupportActionBar().getTitle()));
        assertTrue(AppStart.texts(page).toString(), AppStart.texts(page).contains("Drop detection"));
        DropDetectionFragment fragment = (DropDetectionFragment) page.getSupportFragmentManager()
                .findFragmentByTag("DropDetectionFragment");
        boolean before = fragment.mDropDetectionSwitch.isChecked();
        // The change goes to the view model, and the switch keeps the new state.
        fragment.mDropDetectionSwitch.performClick();
        assertEquals(!before, fragment.mDropDetectionSwitch.isChecked());
    }
}
