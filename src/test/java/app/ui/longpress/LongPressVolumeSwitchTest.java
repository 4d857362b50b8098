package app.ui.longpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.detail4.DetailPageTest;
import app.earphone.Router;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.resource.ResourceServerStandIn;

/**
 * The long-press volume page ("/ui/long_press_volume", from the lab's row) of connected earphones
 * whose whitelist entry has the feature: its switch sends the earphones' long-press volume switch
 * (feature 53), on and off, and shows their state after each set.
 */
@RunWith(RobolectricTestRunner.class)
public class LongPressVolumeSwitchTest {

    @Test
    public void theSwitchTurnsTheEarphonesLongPressVolumeOn() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{\"longPressVolume\": 1}");
        // As the lab's long-press row sends it.
        assertTrue(Router.build("/ui/long_press_volume").withString("device_mac_info", earphones.address)
                .withString("device_name", Earphones.NAME).withString("product_id", earphones.productIdHex())
                .withString("product_color", String.valueOf(earphones.standIn.colorId)).withString("route_from", "lab")
                .navigate(earphones.home));
        Activity page = AppStart.follow(earphones.home);
        KeyFunctionFragment keys = (KeyFunctionFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("LongPressVolumeFragment").getChildFragmentManager()
                .findFragmentByTag("LongPressVolumeChildFragment");
        // The earphones have it off.
        assertFalse(keys.longPressVolumeSwitch.isChecked());
        keys.longPressVolumeSwitch.performClick();
        DetailPageTest.await(() -> keys.pendingRequest != null && keys.pendingRequest.isDone());
        // The earphones took it (their answer's status 0) and have it on; the switch shows their state.
        assertEquals(0, keys.pendingRequest.get().getSetCommandStatus());
        assertTrue(String.valueOf(earphones.standIn.features), Boolean.TRUE.equals(earphones.standIn.features.get(53)));
        DetailPageTest.await(() -> earphones.shown().getLongPressVolume() == 1);
        assertEquals(1, earphones.shown().getLongPressVolume());
        assertTrue(keys.longPressVolumeSwitch.isChecked());

        keys.longPressVolumeSwitch.performClick();
        DetailPageTest.await(() -> earphones.shown().getLongPressVolume() == 0);
        assertEquals(Boolean.FALSE, earphones.standIn.features.get(53));
        assertEquals(0, earphones.shown().getLongPressVolume());
        assertFalse(keys.longPressVolumeSwitch.isChecked());
    }
}
