/*
 * Robolectric tests that start the app and report download progress through the upgrade callback,
 * which posts a notification. They then open the page that a tap on that notification leads to.
 * They check the about page's texts and where its user agreement entry leads.
 */
package app.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import app.upgrade.AppUpgradeRepository;

import com.heytap.headset.AppStart;
import com.heytap.headset.component.about.AboutActivity;
import com.heytap.headset.component.about.PrivacyActivity;
import com.oplus.melody.common.util.DeviceFeatureUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The app's about page, as the app-upgrade download notification opens it. */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {

    /** The about page that a tap on the download notification opens. */
    private static Activity openFromDownloadNotification() throws Exception {
        AppStart.home();
        // The upgrade SDK reports the download's progress: the app posts its progress notification.
        AppUpgradeRepository.DownloadCallback.INSTANCE.onUpdateDownloadProgress(42, 0L);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = Shadows.shadowOf(manager).getAllNotifications();
        // Exactly one notification must be posted, and with 42 as the progress its text reads
        // "42%".
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("42%", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The saved intent of the content intent is what a tap would fire, and AppStart.open
        // starts the activity it names.
        Intent tapped = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        return AppStart.open(tapped);
    }

    @Test
    public void downloadNotificationOpensTheAboutPageWithTheAppVersion() throws Exception {
        Activity about = openFromDownloadNotification();
        assertEquals(AboutActivity.class, about.getClass());
        List<String> texts = AppStart.texts(about);
        // Each assertion's message is the whole list of texts, so a failure shows what the page
        // did show.
        assertTrue(texts.toString(), texts.contains("About"));
        assertTrue(texts.toString(), texts.contains("Version"));
        // The version name is checked for null first, so a missing name fails here rather than as
        // an absent text.
        assertNotNull(DeviceFeatureUtils.appVersionName);
        assertTrue(texts.toString(), texts.contains(DeviceFeatureUtils.appVersionName));
        assertTrue(texts.toString(), texts.contains("User agreement"));
    }

    @Test
    public void userAgreementEntryOpensThePrivacyPageOnTheAgreement() throws Exception {
        Activity about = openFromDownloadNotification();
        // The preference page is nested: it is the first fragment of the child fragment manager of
        // the activity's first fragment.
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) ((FragmentActivity) about)
                .getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0);
        page.findPreference("key_user_agreement").performClick();
        // Runs the main looper's pending work, so the start of the activity from the click is
        // recorded before it is read.
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(about).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        // The privacy_type extra tells the privacy page which document to show.
        assertEquals("user_agreement", next.getStringExtra("privacy_type"));
    }
}
