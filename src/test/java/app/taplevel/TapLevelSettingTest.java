package app.taplevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingActivity;
import com.oplus.melody.ui.component.detail.taplevelsetting.TapLevelSettingActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.resource.ResourceServerStandIn;

/**
 * The tap sensitivity page of connected earphones that have the tap level command (0x42D): the
 * detail page's More settings lists it; it shows their level and sets the one chosen. Earphones
 * without the command get no entry.
 */
@RunWith(RobolectricTestRunner.class)
public class TapLevelSettingTest {
    @Test
    public void moreSettingsEntryOpensThePageThatSetsTheChosenLevel() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{}");
        // Starting level on the earphones' side; the slider should show it as progress 1.
        earphones.standIn.tapLevel = 2;
        earphones.standIn.report(0x133);
        DetailMainActivity detail = earphones.openDetail();
        DetailPageTest.await(() -> DetailPageTest.items(detail).findPreference("MoreSettingItem") != null);
        DetailPageTest.items(detail).findPreference("MoreSettingItem").performClick();
        Activity more = AppStart.open(shadowOf(detail).getNextStartedActivity());
        assertTrue(String.valueOf(more), more instanceof MoreSettingActivity);
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) ((FragmentActivity) more).getSupportFragmentManager()
                .findFragmentByTag("MoreSettingFragment");
        // The entry can be present but disabled before the capability arrives, so the wait needs
        // both.
        DetailPageTest.await(() -> list.findPreference("TapLevelSettingItem") != null && list.findPreference("TapLevelSettingItem").isEnabled());
        list.findPreference("TapLevelSettingItem").performClick();
        Activity page = AppStart.open(shadowOf(more).getNextStartedActivity());
        assertTrue(String.valueOf(page), page instanceof TapLevelSettingActivity);
        TapLevelSettingFragment fragment = (TapLevelSettingFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("TapLevelSettingFragment");
        // Waits for the seek bar to be bound and to show level 2 as progress 1.
        DetailPageTest.await(() -> fragment.seekBarPreference.seekBar != null && fragment.seekBarPreference.seekBar.getProgress() == 1);
        SeekBar bar = fragment.seekBarPreference.seekBar;
        assertEquals(1, bar.getProgress());

        // The user drags the bar to the firmest level and lets go.
        bar.setProgress(2);
        // Following the comment above, the level goes out when the drag ends, so the stop-tracking
        // listener is called directly after setting progress.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        DetailPageTest.await(() -> {
            earphones.runCommands();
            return earphones.shown().getTapLevelSettingValue() == 3;
        });
        // Progress 2 arrives at the earphones as level 3.
        assertEquals(3, earphones.standIn.tapLevel);
        assertEquals(3, earphones.shown().getTapLevelSettingValue());
        assertEquals(2, bar.getProgress());

        // The earphones now report capabilities without the tap level (group 61): no entry.
        earphones.standIn.supportedGroups = Arrays.stream(earphones.standIn.supportedGroups).filter(g -> g != 61).toArray();
        earphones.standIn.report(0x100);
        DetailPageTest.await(() -> !earphones.shown().getEarCapability().contains(0x42D) && list.findPreference("TapLevelSettingItem") == null);
        assertNull(list.findPreference("TapLevelSettingItem"));
        // With tap level gone, More settings has no entry here, so its item leaves the detail list
        // too.
        DetailPageTest.await(() -> DetailPageTest.items(detail).findPreference("MoreSettingItem") == null);
        assertNull(DetailPageTest.items(detail).findPreference("MoreSettingItem"));
    }
}
