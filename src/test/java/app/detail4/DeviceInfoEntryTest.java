/*
 * Connects earphones with an empty JSON setting, opens their detail page, clicks its Device info
 * item, and opens the page that click starts. The test then checks that this page is
 * DeviceInfoActivity and that its visible texts include both the earphones' name and their
 * address.
 */
package app.detail4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.ui.component.detail.deviceinfo.DeviceInfoActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.resource.ResourceServerStandIn;

/** The detail page of connected earphones lists Device info, which opens their device info page. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoEntryTest {
    @Test
    public void deviceInfoEntryOpensThePageOfTheEarphones() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{}");
        DetailMainActivity detail = earphones.openDetail();
        // The item list fills in after the page loads on a pool thread, so the click waits for the
        // item; await gives up after 30 s, and findPreference would then return null.
        DetailPageTest.await(() -> DetailPageTest.items(detail).findPreference("DeviceInfoItem") != null);
        DetailPageTest.items(detail).findPreference("DeviceInfoItem").performClick();
        // getNextStartedActivity returns the intent that the click recorded on the detail page,
        // and AppStart.open turns it into the running page.
        Activity page = AppStart.open(Shadows.shadowOf(detail).getNextStartedActivity());
        assertEquals(DeviceInfoActivity.class, page.getClass());
        List<String> texts = AppStart.texts(page);
        assertTrue(texts.toString(), texts.contains(Earphones.NAME) && texts.contains(earphones.address));
    }
}
