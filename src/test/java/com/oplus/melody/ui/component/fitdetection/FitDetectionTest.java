/*
 * Connects earphones, puts both buds on, and waits until the app shows both in ear, because
 * starting the test needs them worn. Then it opens the fit detection route and looks for the
 * FitDetectionFragment among the child fragments of each top-level fragment. Clicking its status
 * text must set the earphones' fitTest flag. The fragment's views must then show the running test.
 */
package com.oplus.melody.ui.component.fitdetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.callbacks3.FitDetectionFragment;

import com.heytap.headset.Earphones;
import com.heytap.headset.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ear-tip fit test of connected earphones (route /ui/fit_detection from the detail page):
 * with both buds worn, its start asks the earphones to test (command 0x405).
 */
@RunWith(RobolectricTestRunner.class)
public class FitDetectionTest {
    /**
     * Polls for up to 10 seconds. Each round runs 100 ms of posted main-looper work, then sleeps
     * 50 ms so other threads can progress. A timeout returns quietly and leaves failing to the
     * assert that follows.
     */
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
        Activity page = earphones.openRoute("/ui/fit_detection");
        FitDetectionFragment panel = null;
        // Searches one level of child fragments only; if several match, the last one found is
        // kept.
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof FitDetectionFragment) {
                    panel = (FitDetectionFragment) child;
                }
            }
        }
        assertNotNull(panel);
        FitDetectionFragment fit = panel;

        // The status text works as the start control.
        fit.statusText.performClick();

        // The earphones record a received test request in fitTest.
        waitFor(() -> earphones.standIn.fitTest);
        assertTrue(earphones.standIn.fitTest);
        // The page goes from its three steps to the running test, and its tip says so.
        assertEquals(View.INVISIBLE, fit.firstView.getVisibility());
        assertEquals("Testing. Keep both earbuds in and stay still and quiet.", String.valueOf(fit.tipText.getText()));
        assertEquals(page.getString(R.string.fit_detection_title), String.valueOf(fit.toolbar.getTitle()));
    }
}
