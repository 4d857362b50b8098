/*
 * Tests of StatementActivity as a device page opens it for a result. openFromDevicePage clears the
 * privacy preferences, starts the app, navigates "/app/statement" with request 1001 and opens the
 * activity that was started. Each test then agrees to the dialog, declines it, or leaves it
 * unanswered. It checks the stored acceptance, that the activity finishes and the result code: 1
 * after agreeing, and 2 after declining or after the timeout.
 */
package com.oplus.melody.component.statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.heytap.headset.AppStart;

import app.earphone.Router;
import app.melody.PrivacyPreferences;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The statement screen that a device page opens for its result when the user has not agreed to
 * the statement yet (DetailMainActivity, route "/app/statement").
 */
@RunWith(RobolectricTestRunner.class)
public class StatementActivityTest {
    /**
     * The statement opened for its result before the user has agreed, as the device page does
     * (DetailMainActivity: route "/app/statement", route_from "DetailMainActivity", request 1001).
     */
    private Activity[] openFromDevicePage() throws Exception {
        // A first start: the app keeps its preferences' objects across the tests of this JVM.
        PrivacyPreferences.getPreferences("melody-model-privacy").edit().clear().commit();
        // AppStart.launch returns the starting activity, and the navigation below runs from it.
        Activity start = AppStart.launch();
        Router router = Router.build("/app/statement");
        router.withString("route_from", "DetailMainActivity");
        // Returns true when the route resolves; the for-result start is then read from the
        // starting activity's shadow.
        assertTrue(router.navigateForResult(start, null, 1001));
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(start).getNextStartedActivityForResult();
        // Starting the app can queue other for-result starts ahead of the statement. The loop pops
        // them until it reaches request code 1001, or reaches null when the queue runs out.
        while (forResult != null && forResult.requestCode != 1001) {
            forResult = Shadows.shadowOf(start).getNextStartedActivityForResult();
        }
        assertNotNull("no statement opened", forResult);
        // Opening the intent through AppStart.open shows the statement's dialog, and the routeFrom
        // check proves the route_from extra arrived.
        StatementActivity statement = (StatementActivity) AppStart.open(forResult.intent);
        assertEquals("DetailMainActivity", statement.routeFrom);
        // Index 0 is the starting activity and index 1 the statement; the tests only use index 1.
        return new Activity[]{start, statement};
    }

    @Test
    public void agreeingAcceptsTheStatementAndReturnsOne() throws Exception {
        Activity[] shown = openFromDevicePage();
        StatementActivity statement = (StatementActivity) shown[1];
        AlertDialog dialog = statement.dialog;
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clock moves 300 ms after the click, so any tasks posted within that window run
        // before the checks.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(PrivacyPreferences.isHeyMelodyStatementAccepted());
        assertTrue(statement.isFinishing());
        assertEquals(1, Shadows.shadowOf(statement).getResultCode());
        // The result's data is a copy of the intent that opened it.
        assertEquals("DetailMainActivity", Shadows.shadowOf(statement).getResultIntent().getStringExtra("route_from"));
    }

    @Test
    public void decliningCountsTheExitAndReturnsTwo() throws Exception {
        Activity[] shown = openFromDevicePage();
        StatementActivity statement = (StatementActivity) shown[1];
        statement.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling without moving the clock is enough here, because declining needs no delay.
        ShadowLooper.idleMainLooper();
        assertFalse(PrivacyPreferences.isHeyMelodyStatementAccepted());
        assertTrue(statement.isFinishing());
        assertEquals(2, Shadows.shadowOf(statement).getResultCode());
        // The preferences were cleared in openFromDevicePage, so one decline brings the exit count
        // to exactly 1.
        assertEquals(1, ((Integer) PrivacyPreferences.getPrivacyValue(0, "statement_exit_times")).intValue());
    }

    @Test
    public void unansweredStatementClosesAfterAMinute() throws Exception {
        StatementActivity statement = (StatementActivity) openFromDevicePage()[1];
        // 59 s is still under the minute; 2 s more moves the clock to 61 s, past it, and the
        // timeout returns 2 like a decline.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertFalse(statement.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(statement.isFinishing());
        assertEquals(2, Shadows.shadowOf(statement).getResultCode());
    }
}
