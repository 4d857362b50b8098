package app.taplevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import app.detail4.DetailPageTest;

import com.heytap.headset.Earphones;
import com.oplus.melody.ui.component.detail.taplevelsetting.TapLevelSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tap sensitivity page of connected earphones: it shows their level and sets the one chosen. */
@RunWith(RobolectricTestRunner.class)
public class TapLevelSettingTest {
    @Test
    public void pageShowsTheLevelAndSetsTheChosenOne() throws Exception {
        Earphones earphones = Earphones.connect();
        earphones.standIn.tapLevel = 2;
        earphones.standIn.report(0x133);
        Activity page = earphones.openRoute("/ui/tap_level_setting");
        assertTrue(String.valueOf(page), page instanceof TapLevelSettingActivity);
        TapLevelSettingFragment fragment = (TapLevelSettingFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("TapLevelSettingFragment");
        DetailPageTest.await(() -> fragment.seekBarPreference.seekBar != null && fragment.seekBarPreference.seekBar.getProgress() == 1);
        SeekBar bar = fragment.seekBarPreference.seekBar;
        assertEquals(1, bar.getProgress());

        // The user drags the bar to the firmest level and lets go.
        bar.setProgress(2);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        DetailPageTest.await(() -> {
            earphones.runCommands();
            return earphones.shown().getTapLevelSettingValue() == 3;
        });
        assertEquals(3, earphones.standIn.tapLevel);
        assertEquals(3, earphones.shown().getTapLevelSettingValue());
        assertEquals(2, bar.getProgress());
    }
}
