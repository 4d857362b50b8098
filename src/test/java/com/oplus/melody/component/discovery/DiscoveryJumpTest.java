/*
 * Robolectric tests of two jump screens that sit between the discovery of earphones and their
 * discovery dialog. The first two tests start DiscoveryJumpActivity with the discovery extras.
 * They check that it forwards the extras to DiscoveryDialogActivity and that it finishes when that
 * dialog pauses, or on its own after about three seconds. The other two tests open
 * HeyDiscoveryJumpActivity, once through its route and once directly, and check when it finishes
 * itself. Each test starts from AppStart.home(), and time moves only when a test idles the main
 * looper.
 */
package com.oplus.melody.component.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.heytap.headset.AppStart;
import com.oplus.melody.app.discovery.DiscoveryDialogActivity;

import app.earphone.Router;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The jump screens between the discovery of earphones and their discovery dialog. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJumpTest {
    private static final String ADDRESS = "12:34:56:78:9A:BC";

    /** The extras that the discovery manager (DiscoveryActionManager.showDiscoveryActivity) sends. */
    private static Intent discovery(Intent intent) {
        // Each putExtra returns the same intent, so the chain fills the caller's intent and
        // returns it; the first test checks four of these seven extras on the forwarded intent.
        return intent.putExtra("device_mac_info", ADDRESS).putExtra("product_id", "0401")
                .putExtra("device_name", "Buds").putExtra("product_type", "tws").putExtra("product_color", "2")
                .putExtra("route_from", "onNewDeviceDiscovery").putExtra("route_value", "-60");
    }

    @Test
    public void jumpOpensTheDialogWithTheDeviceAndClosesWhenTheDialogGoes() throws Exception {
        Activity home = AppStart.home();
        Activity jump = AppStart.open(discovery(new Intent(home, DiscoveryJumpActivity.class)));
        // Pops the oldest intent the jump screen started; null means it started nothing, which the
        // next assertion reports.
        Intent dialog = Shadows.shadowOf(jump).getNextStartedActivity();
        assertNotNull("no route to the discovery dialog", dialog);
        assertEquals(DiscoveryDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(ADDRESS, dialog.getStringExtra("device_mac_info"));
        assertEquals("0401", dialog.getStringExtra("product_id"));
        assertEquals("2", dialog.getStringExtra("product_color"));
        assertEquals("onNewDeviceDiscovery", dialog.getStringExtra("route_from"));
        // The dialog is built from the exact intent the jump screen sent, so the test can drive
        // its lifecycle by hand.
        ActivityController<DiscoveryDialogActivity> shown = Robolectric.buildActivity(DiscoveryDialogActivity.class, dialog).setup();
        // Runs the tasks that are due now without moving the clock, so the jump screen's timeout
        // has not elapsed yet.
        ShadowLooper.idleMainLooper();
        assertFalse(jump.isFinishing());
        // The dialog leaves the screen: the jump screen goes with it, before its 3 s timeout.
        shown.pause();
        // Finishing right after the pause, with no time idled, shows the close came from the
        // dialog and not from the timeout.
        assertTrue(jump.isFinishing());
    }

    @Test
    public void jumpClosesAfterThreeSecondsWithoutTheDialog() throws Exception {
        Activity home = AppStart.home();
        Activity jump = AppStart.open(discovery(new Intent(home, DiscoveryJumpActivity.class)));
        // The clock at 2900 ms is still short of the 3 s timeout, so the screen must still be
        // open.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(jump.isFinishing());
        // Another 200 ms puts the clock at 3100 ms, past the timeout.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(jump.isFinishing());
    }

    @Test
    public void heyJumpRouteOpensAScreenThatClosesItselfAtOnce() throws Exception {
        Activity home = AppStart.home();
        // The route of the discovery manager on global builds (API 30 or lower).
        assertTrue(discoveryRoute().navigate(home));
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(HeyDiscoveryJumpActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<HeyDiscoveryJumpActivity> controller = Robolectric.buildActivity(HeyDiscoveryJumpActivity.class, next).setup();
        assertFalse(controller.get().isFinishing());
        // Moving the clock 30 ms is enough for the screen's self-close to run.
        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void heyJumpResumedAfterAPauseCloses() throws Exception {
        AppStart.home();
        // Built without an intent; setup runs create, start and resume.
        ActivityController<HeyDiscoveryJumpActivity> controller = Robolectric.buildActivity(HeyDiscoveryJumpActivity.class).setup();
        // A new intent while shown restarts the showing: the next resume shows it again.
        controller.pause();
        controller.newIntent(new Intent());
        controller.resume();
        // hasPaused reads false after the new intent and resume, and the screen is not yet
        // finishing at that point.
        assertFalse(controller.get().hasPaused);
        // A second pause and resume, with no new intent between them, finishes the screen.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    private static Router discoveryRoute() {
        // This route path must resolve to HeyDiscoveryJumpActivity, and it carries three of the
        // discovery extras.
        Router router = Router.build("/heymelody_app/discovery/jump");
        router.putExtra("device_mac_info", ADDRESS);
        router.putExtra("product_id", "0401");
        router.putExtra("route_from", "onNewDeviceDiscovery");
        return router;
    }
}
