/*
 * Connects earphones, opens Find device through the detail page's findDevice item, and has the
 * earphones report that they are out of the ears. The test then drives the page by its button
 * texts. Play should put the earphones in find mode and make the page show the result text. Stop
 * should take them out of find mode and bring Play back without the result text. Each step waits
 * with DetailPageTest.await, which idles the main looper for up to 30 s, because commands and
 * screen updates arrive asynchronously.
 */
package app.earphone.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.heytap.headset.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Find device of connected earphones (their own class: one connect a process): the sound plays and stops. */
@RunWith(RobolectricTestRunner.class)
public class FindConnectedDeviceTest {
    @Test
    public void playRingsTheEarphonesAndStopEndsIt() throws Exception {
        Earphones earphones = Earphones.connect();
        Activity page = DetailPageTest.clickItem(earphones.openDetail(), "findDevice");
        // The earphones lie somewhere out of the ears.
        earphones.standIn.takeOff();
        // Play is tapped only once the app knows an ear status, so the takeOff has reached the app
        // first.
        DetailPageTest.await(() -> earphones.shown().getEarStatus() != null);
        // Text lookups search the window's whole decor view, so a button is found wherever the
        // layout puts it.
        View row = page.getWindow().getDecorView();

        TextView play = AppStart.withText(row, page.getString(R.string.find_device_play));
        assertNotNull(AppStart.texts(page).toString(), play);
        play.performClick();

        // The earphones get the find command and the page shows them ringing.
        DetailPageTest.await(() -> earphones.standIn.findMode && AppStart.withText(row, page.getString(R.string.find_device_result)) != null);
        assertTrue(earphones.standIn.findMode);
        assertTrue(AppStart.texts(page).toString(), AppStart.texts(page).contains(page.getString(R.string.find_device_result)));

        AppStart.withText(row, page.getString(R.string.find_device_stop)).performClick();

        // Both conditions are awaited together because the earphones' mode and the button text can
        // change at different moments.
        DetailPageTest.await(() -> !earphones.standIn.findMode && AppStart.withText(row, page.getString(R.string.find_device_play)) != null);
        assertFalse(earphones.standIn.findMode);
        assertFalse(AppStart.texts(page).toString(), AppStart.texts(page).contains(page.getString(R.string.find_device_result)));
    }
}
