/*
 * Drives the meeting assistant page end to end under Robolectric. It serves a resource package,
 * registers the meeting app's package record, connects earphones, routes to the page and polls
 * until its fragment is attached. Then it clicks the mic control switch twice. After each click it
 * checks that three things agree: the earphones' feature 52 value, the mic control value they
 * show, and the switch's checked state. The loops advance the main looper and also sleep, because
 * the resource load and the write to the earphones finish asynchronously.
 */
package meeting.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.detail4.DetailPageTest;
import app.earphone.Router;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.ui.component.detail.meetingassist.MeetingAssistActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The meeting assistant page (the detail list's "/ui/meeting_assist" route): its mic control
 * switch turns the earphones' switch (feature 52) on and off and shows their state after each set.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingAssistTest {
    @Test
    public void theMicControlSwitchTurnsItOnInTheEarphones() throws Exception {
        // The meeting resource package (fetch12 of the common model "000000") on the resource server.
        ResourceServerStandIn server = new ResourceServerStandIn().putPackage("fetch12", "000000").start(0);
        // The meeting app is on the phone, at a version that takes the mic control.
        PackageInfo meeting = new PackageInfo();
        // The record goes into Robolectric's shadow package manager, so package queries made under
        // this runner find this package name at versionName 3.35.0.0.
        meeting.packageName = "com.tencent.wemeet.app";
        meeting.versionName = "3.35.0.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(meeting);
        Earphones earphones = Earphones.connect(server, "{\"meetingAssistant\": 1}");
        Router.build("/ui/meeting_assist").withString("device_mac_info", earphones.address)
                .withString("product_id", earphones.productIdHex()).withString("device_name", Earphones.NAME)
                .navigate(earphones.home);
        // Robolectric hands back the intent the router started from the home activity; asserting
        // its class confirms that the route resolves to MeetingAssistActivity before AppStart.open
        // creates it.
        Intent intent = shadowOf(earphones.home).getNextStartedActivity();
        assertEquals(MeetingAssistActivity.class.getName(), intent.getComponent().getClassName());
        MeetingAssistActivity page = (MeetingAssistActivity) AppStart.open(intent);
        MeetingAssistFragment fragment = null;
        // Up to 15 s of wall time. Each pass runs 100 ms of scheduled main-looper work, sleeps 50
        // ms so background work can progress, and rescans the attached fragments; the loop stops
        // once a MeetingAssistFragment is found.
        long end = System.currentTimeMillis() + 15000;
        while (fragment == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof MeetingAssistFragment) {
                    fragment = (MeetingAssistFragment) f;
                }
            }
        }
        // The message carries resourceFuture's string form, so a timeout shows how far the
        // resource load got.
        assertNotNull("the meeting resource did not load: " + page.resourceFuture, fragment);
        // One more second of main-looper time runs tasks the fragment posted after attaching,
        // before its switch is inspected.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(fragment.micControlSwitch.isVisible());
        fragment.micControlSwitch.performClick();
        end = System.currentTimeMillis() + 10000;
        // Boolean.TRUE.equals keeps the check false while feature 52 has no entry yet, so the loop
        // waits up to 10 s for the write to arrive.
        while (!Boolean.TRUE.equals(earphones.standIn.features.get(52)) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(Boolean.TRUE, earphones.standIn.features.get(52));
        // The switch shows the earphones' state after the set, on and then off.
        DetailPageTest.await(() -> earphones.shown().getMicControl() == 1);
        assertEquals(1, earphones.shown().getMicControl());
        assertTrue(fragment.micControlSwitch.isChecked());
        // The second click should reverse everything: feature 52 becomes FALSE, the shown value
        // becomes 0 and the switch is unchecked.
        fragment.micControlSwitch.performClick();
        DetailPageTest.await(() -> earphones.shown().getMicControl() == 0);
        assertEquals(Boolean.FALSE, earphones.standIn.features.get(52));
        assertEquals(0, earphones.shown().getMicControl());
        assertFalse(fragment.micControlSwitch.isChecked());
    }
}
