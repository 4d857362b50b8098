/*
 * Opens PromptVolumeActivity straight from its class, with the address, name and product id
 * extras. It checks that the fragment container holds a PromptVolumeFragment carrying that
 * address. It then selects the home item and expects the page to finish.
 */
package com.oplus.melody.ui.component.detail.promptvolume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.heytap.headset.AppStart;
import com.heytap.headset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import prompt.PromptVolumeFragment;

/**
 * The prompt volume page. Nothing in the app routes to it, so it is opened by its class with the
 * extras the other detail pages take.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptVolumePageTest {
    @Test
    public void showsItsPageForTheDeviceAndHomeClosesIt() throws Exception {
        Activity home = AppStart.home();
        Intent intent = new Intent(home, PromptVolumeActivity.class)
                .putExtra("device_mac_info", "12:34:56:78:9A:BC")
                .putExtra("device_name", "Buds Air")
                .putExtra("product_id", "0401");
        PromptVolumeActivity page = (PromptVolumeActivity) AppStart.open(intent);
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.melody_ui_fragment_container);
        assertTrue(shown instanceof PromptVolumeFragment);
        // getAddress must echo the device_mac_info extra, so the address passes from the intent to
        // the fragment.
        assertEquals("12:34:56:78:9A:BC", ((PromptVolumeFragment) shown).getAddress());

        // A true result means the page itself handled android.R.id.home rather than passing it on.
        assertTrue(page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));

        assertTrue(page.isFinishing());
    }
}
