/*
 * Opens the detail page of connected earphones whose whitelist entry enables voice commands,
 * clicks its voice command row and opens the activity that row starts. It then taps the fragment's
 * switch and passes once the earphones record feature 25 as on.
 */
package app.ui.voiceassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.resource.ResourceServerStandIn;

/** Voice commands of connected earphones, from their detail page: the page's switch turns them on in the earphones. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandSwitchTest {
    @Test
    public void voiceCommandsSwitchTurnsThemOnInTheEarphones() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{\"voiceCommand\": 1}");
        DetailMainActivity detail = earphones.openDetail();
        // The row is added after the page loads, so its presence is awaited before it is clicked.
        DetailPageTest.await(() -> DetailPageTest.items(detail).findPreference("VoiceCommandItem") != null);
        DetailPageTest.items(detail).findPreference("VoiceCommandItem").performClick();
        // The click only records the started intent; AppStart.open builds that activity as the
        // system would.
        Activity page = AppStart.open(Shadows.shadowOf(detail).getNextStartedActivity());
        VoiceCommandFragment fragment = (VoiceCommandFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("VoiceCommandFragment");
        // The test waits for the switch to become enabled, which happens once the page has the
        // earphones' state, before tapping it.
        DetailPageTest.await(() -> fragment.voiceCommandSwitch.isEnabled());
        assertTrue(AppStart.texts(page).contains("Voice commands"));
        fragment.voiceCommandSwitch.performClick();
        // getOrDefault treats a missing feature 25 as off, so the wait does not fail on an absent
        // entry.
        DetailPageTest.await(() -> earphones.standIn.features.getOrDefault(25, false));
        assertEquals(true, earphones.standIn.features.get(25));
    }
}
