package update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.heytap.headset.AppStart;

import app.async.MessengerClientHelper;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app-update reminder: the repository of the 32000 messages in the app's main process, which
 * the update-remind dialog and the other processes' client (AppUpdateRepositoryImpl, through the
 * app's background service) reach.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateReminderTest {

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void remindsOfANewVersionUntilTheDialogWasShown() throws Exception {
        AppStart.home();
        AppUpdateRepository repository = AppUpdateRepository.InstanceHolder.getInstance();
        assertTrue(repository instanceof AppUpdateReminder);
        AppUpdateReminder reminder = (AppUpdateReminder) repository;
        String shownKey = AppUpdateReminder.remindKey("key_dialog_remind_showed");
        reminder.getPreferences().edit().remove(shownKey).commit();

        // No check has found a newer version: no reminder.
        reminder.setNewVersionAvailable(false);
        assertFalse(reminder.shouldRemind("1.0"));
        // A check found one: the reminder is due.
        reminder.setNewVersionAvailable(true);
        assertTrue(reminder.shouldRemind("1.0"));

        // Another process's client records that the dialog was shown (message 32002 through the
        // background service); after that the reminder stays away for this phone.
        new AppUpdateRepositoryImpl().markRemindShown();
        await(() -> reminder.getPreferences().getBoolean(shownKey, false));
        assertTrue(reminder.getPreferences().getBoolean(shownKey, false));
        assertFalse(reminder.shouldRemind("1.0"));
        assertTrue(reminder.hasNewVersion("1.0", false));
    }

    @Test
    public void answersTheCheckRequestAndRefusesOtherCodes() throws Exception {
        AppStart.home();
        Bundle request = new Bundle();
        request.putBoolean("arg1", false);
        CompletableFuture<Bundle> check = MessengerClientHelper.sendMessage(32004, request, null);
        await(check::isDone);
        assertTrue(check.isDone());
        assertFalse(check.isCompletedExceptionally());

        // 32001 is a query of the content provider, not a message: the reminder leaves it, and
        // the service answers with an error.
        CompletableFuture<Bundle> other = MessengerClientHelper.sendMessage(32001, null, null);
        await(other::isDone);
        assertTrue(other.isCompletedExceptionally());
        other.handle((value, error) -> null).get(1, TimeUnit.SECONDS);
    }
}
