package com.oplus.melody.ui.component.fitdetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.callbacks3.FitDetectionFragment;
import app.earphone.Router;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.heytap.headset.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ear-tip fit test of connected earphones (route /ui/fit_detection from the detail page):
 * with both buds worn, its start asks the earphones to test (command 0x405).
 */
@RunWith(RobolectricTestRunner.class)
public class FitDetectionTest {
    private static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void startWithBothBudsWornAsksTheEarphonesToTest() throws Exception {
        Earphones earphones = Earphones.connect();
        earphones.standIn.putOn();
        waitFor(() -> earphones.shown().getEarStatus() != null && earphones.shown().getEarStatus().bothInEar());
        Router router = Router.build("/ui/fit_detection");
        router.withString("device_mac_info", earphones.address);
        router.withString("device_name", Earphones.NAME);
        router.withString("product_id", earphones.productIdHex());
        router.withString("product_color", "1");
        router.withString("route_from", "DetailMainFragment");
        assertTrue(router.navigate(earphones.home));
        Intent next = Shadows.shadowOf(earphones.home).getNextStartedActivity();
        Activity page = AppStart.open(next);
        FitDetectionFragment panel = null;
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof FitDetectionFragment) {
                    panel = (FitDetectionFragment) child;
                }
            }
        }
        assertNotNull(panel);
        FitDetectionFragment fit = panel;

        fit.statusText.performClick();

        waitFor(() -> earphones.standIn.fitTest);
        assertTrue(earphones.standIn.fitTest);
        // The page goes from its three steps to the running test.
        assertEquals(View.INVISIBLE, fit.firstView.getVisibility());
        assertEquals(page.getString(R.string.fit_detection_title), String.valueOf(fit.toolbar.getTitle()));
    }
}
