package com.oplus.melody.ui.component.detail.weardetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import app.detail4.DetailPageTest;
import app.earphone.Router;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.resource.ResourceServerStandIn;

/**
 * The wear detection page ("/home/detail/wear_detection", WearDetectionItem's route) of connected
 * earphones: it shows smart play and the channel switch, and smart play turns the earphones' wear
 * detection switch (feature 4) on and off, showing their state after each set.
 */
@RunWith(RobolectricTestRunner.class)
public class WearDetectionPageTest {

    @Test
    public void smartPlayTurnsTheEarphonesWearDetectionOn() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{\"wearDetection\": 1}");
        // As WearDetectionItem sends it.
        assertTrue(Router.build("/home/detail/wear_detection").withString("device_mac_info", earphones.address)
                .withString("device_name", Earphones.NAME).withString("product_id", earphones.productIdHex())
                .withString("product_color", String.valueOf(earphones.standIn.colorId)).navigate(earphones.home));
        Activity page = AppStart.follow(earphones.home);
        assertTrue(String.valueOf(page), page instanceof WearDetectionActivity);
        String smartPlay = page.getString(R.string.melody_ui_smart_play_title);
        // Smart play is enabled once the page sees the earphones connected.
        DetailPageTest.await(() -> row(page, smartPlay) != null && row(page, smartPlay).isEnabled());
        assertTrue(row(page, smartPlay).isEnabled());
        assertNotNull(row(page, page.getString(R.string.melody_ui_channel_switch_title)));
        row(page, smartPlay).performClick();
        DetailPageTest.await(() -> earphones.shown().getWearDetectionStatus() == 1);
        assertEquals(String.valueOf(earphones.standIn.features), Boolean.TRUE,
                earphones.standIn.features.get(MoreSettingViewModel.FEATURE_SMART_PLAY));
        // The switch shows the earphones' state after the set, on and then off.
        assertEquals(1, earphones.shown().getWearDetectionStatus());
        assertTrue(AppStart.first(row(page, smartPlay), CompoundButton.class).isChecked());
        row(page, smartPlay).performClick();
        DetailPageTest.await(() -> earphones.shown().getWearDetectionStatus() == 0);
        assertEquals(Boolean.FALSE, earphones.standIn.features.get(MoreSettingViewModel.FEATURE_SMART_PLAY));
        assertEquals(0, earphones.shown().getWearDetectionStatus());
        assertFalse(AppStart.first(row(page, smartPlay), CompoundButton.class).isChecked());
    }

    /** The list's row whose title is the text, or null. */
    private static View row(Activity page, String title) {
        View view = AppStart.withText(page.getWindow().getDecorView(), title);
        while (view != null && view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view != null && view.getParent() instanceof RecyclerView ? view : null;
    }
}
