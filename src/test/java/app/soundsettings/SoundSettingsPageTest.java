/*
 * Opens the sound settings page through the router with a device address, product id and name, and
 * checks its keep-screen-on switch: it starts checked when nothing is stored, and a tap stores
 * false under its key in the model settings preferences. The fragment is found by its tag, so the
 * tag must match the one the activity adds it under.
 */
package app.soundsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.heytap.headset.AppStart;
import com.oplus.melody.ui.component.detail.sound.settings.SoundSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.earphone.Router;
import app.melody.PrivacyPreferences;

/** The sound page's settings ("/ui/sound/settings"): keep the screen on while playing, the sound cache. */
@RunWith(RobolectricTestRunner.class)
public class SoundSettingsPageTest {

    @Test
    public void keepScreenOnStartsOnAndItsSwitchIsStored() throws Exception {
        Activity home = AppStart.home();
        assertTrue(Router.build("/ui/sound/settings").withString("device_mac_info", "12:34:56:78:9A:BC")
                .withString("product_id", "0A0B0C").withString("device_name", "Buds Test").navigate(home));
        Activity page = AppStart.follow(home);
        assertEquals(SoundSettingsActivity.class, page.getClass());
        SoundSettingsFragment fragment = (SoundSettingsFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("SoundSettingsFragment");
        // The address extra reaches the fragment unchanged.
        assertEquals("12:34:56:78:9A:BC", fragment.mDeviceAddress);
        COUISwitchPreference keepOn = fragment.findPreference("key_keep_screen_on");
        // Nothing stored yet: on.
        assertTrue(keepOn.isChecked());
        keepOn.performClick();
        // Runs the click's posted work so the stored value is written before it is read.
        ShadowLooper.idleMainLooper();
        assertFalse(keepOn.isChecked());
        // The read defaults to true, so only a stored false makes this pass.
        assertFalse(PrivacyPreferences.getPreferences("melody-model-settings").getBoolean("sound_settings_keep_screen_on", true));
    }
}
