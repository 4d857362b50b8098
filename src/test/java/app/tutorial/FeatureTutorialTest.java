package app.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.ui.component.tutorialguide.TutorialGuideFunctionsActivity;
import com.oplus.melody.ui.component.tutorialguide.adaptivehearing.TutorialGuideAdaptiveHearingActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.resource.ResourceServerStandIn;

/** The detail page's Feature tutorial: the list of connected earphones' tutorials, from the downloaded resource, and a row's page. */
@RunWith(RobolectricTestRunner.class)
public class FeatureTutorialTest {
    @Test
    public void featureTutorialListsItsRowsFromTheResourceAndARowOpensItsPage() throws Exception {
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        // Product config with functionGuide set to 1; the test relies on the detail page then
        // offering the functionIntroduction entry.
        Earphones earphones = Earphones.connect(server, "{\"functionGuide\": 1, \"control\": []}");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // try-with-resources closes the zip stream, which finishes the archive; its bytes are
        // complete only after the block.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{\"adaptiveHearingSummary\": \"Hear what matters\"}".getBytes(StandardCharsets.UTF_8));
        }
        // Served as the product's fetch4 resource, which the list reads its config from.
        server.putResource("fetch4", earphones.productIdHex(), zip.toByteArray());
        DetailMainActivity detail = earphones.openDetail();
        DetailPageTest.await(() -> DetailPageTest.items(detail).findPreference("functionIntroduction") != null);
        DetailPageTest.items(detail).findPreference("functionIntroduction").performClick();
        Activity list = AppStart.open(Shadows.shadowOf(detail).getNextStartedActivity());
        assertEquals(TutorialGuideFunctionsActivity.class, list.getClass());
        FragmentManager manager = ((FragmentActivity) list).getSupportFragmentManager();
        String tag = "TutorialGuideFunctionsPreferenceFragment";
        // Waits for both the fragment and its ADAPTIVE_HEARING row, since the row only appears
        // once the resource has been read.
        DetailPageTest.await(() -> manager.findFragmentByTag(tag) != null
                && ((TutorialGuideFunctionsFragment) manager.findFragmentByTag(tag)).findPreference("ADAPTIVE_HEARING") != null);
        TutorialGuideFunctionsFragment shown = (TutorialGuideFunctionsFragment) manager.findFragmentByTag(tag);
        assertNotNull(shown);
        Preference adaptiveHearing = shown.findPreference("ADAPTIVE_HEARING");
        assertEquals("Hear what matters", String.valueOf(adaptiveHearing.getSummary()));
        // Confirms the summary is rendered on screen, not only set on the preference.
        assertTrue(AppStart.texts(list).contains("Hear what matters"));

        adaptiveHearing.performClick();
        // Robolectric records the intent without starting the activity.
        Intent page = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(TutorialGuideAdaptiveHearingActivity.class.getName(), page.getComponent().getClassName());
        // Checked with contains, not equals, because the extra holds the whole config JSON.
        assertTrue(page.getStringExtra("resZipConfig").contains("Hear what matters"));
    }
}
