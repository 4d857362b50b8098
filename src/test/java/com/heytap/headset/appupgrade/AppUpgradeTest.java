/*
 * Drives the app's self-upgrade flow under Robolectric from three entry points: a router call to
 * the upgrade route, a check result passed to the upgrade repository's callback, and a download
 * command run directly on the monitor service. Each test first brings the app to its home screen
 * through AppStart. Before every test a local config server starts and its base URL is published
 * as the system property headset.server. After every test the property is cleared and the server
 * stopped, so no test sees another's server.
 */
package com.heytap.headset.appupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.earphone.Router;
import app.upgrade.AppUpgradeRepository;

import com.heytap.headset.AppStart;
import com.heytap.headset.activity.AboutActivity;
import com.heytap.headset.activity.FindUpgradeActivity;
import com.heytap.headset.component.about.PrivacyActivity;
import com.heytap.upgrade.model.UpgradeInfo;

import common.framework.checker.UpgradeChecker;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.headset.HeadsetConfigServerStandIn;

/**
 * The app's own upgrade: the upgrade page of its route, the download service that its OK starts,
 * the download's notification and the about page that the notification opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeTest {
    /**
     * Config server for the current test only; setUp creates it and tearDown stops it.
     */
    private HeadsetConfigServerStandIn server;

    @Before
    public void setUp() throws Exception {
        // The whitelist body carries the support address that the about page is later expected to
        // show, and an empty product list.
        server = new HeadsetConfigServerStandIn()
                .whitelist("{\"mMail\":\"help@headset.example\",\"mWhiteListBeanList\":[]}").start(0);
        // Any code that reads this property during the test reaches this server; the base URL is
        // read only after start has run.
        System.setProperty("headset.server", server.baseUrl());
    }

    @After
    public void tearDown() {
        // The property is cleared before the server stops, so nothing can pick up the URL of a
        // server that is already closed.
        System.clearProperty("headset.server");
        server.stop();
    }

    @Test
    public void theUpgradeRouteShowsTheNewVersionAndOkStartsTheDownload() throws Exception {
        // The route is started from the home activity, so the upgrade page is the next activity
        // that it launches.
        Activity home = AppStart.home();
        // As the app's upgrade repository opens it.
        Router route = Router.PrivacyRouteBuilder.build("/heymelody_app/app_upgrade");
        route.putExtra("versionName", "117.0.0");
        // 3 * 1024 * 1024 / 2 is 1572864 bytes, which the page must show as "Size  1.5M" in the
        // assertion below.
        route.putExtra("apkFileSize", String.valueOf(3L * 1024 * 1024 / 2));
        route.putExtra("upgradeComment", "Faster pairing");
        route.withFlag(1);
        assertTrue(route.start(home));
        // AppStart.follow turns the activity that home started into a running FindUpgradeActivity,
        // so its views can be read and clicked.
        Activity page = AppStart.follow(home);
        assertEquals(FindUpgradeActivity.class, page.getClass());
        List<String> texts = AppStart.texts(page);
        // The expected texts keep the two spaces that the page puts between each label and its
        // value; passing texts.toString() as the message lists everything shown when the check
        // fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("New version  V117.0.0", "Size  1.5M", "Faster pairing")));
        page.findViewById(com.heytap.headset.R.id.tv_app_upgrade_ok).performClick();
        // Tapping OK must close the page as well as start the download.
        assertTrue(page.isFinishing());
        // Other services may have been started before the download, so this loop drains the
        // started-service queue until it reaches an UpgradeMonitorService intent or the queue is
        // empty (null).
        Intent download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (download != null && !UpgradeMonitorService.class.getName().equals(download.getComponent().getClassName())) {
            download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertNotNull(download);
        assertEquals(UpgradeMonitorService.class.getName(), download.getComponent().getClassName());
        // The test expects command 14 in extra.cmd, which is the same command the notification
        // test sends to the service by hand.
        assertEquals(14, download.getIntExtra("extra.cmd", -1));
    }

    @Test
    public void aCheckResultWithANewVersionOpensTheUpgradePage() throws Exception {
        AppStart.home();
        // The upgrade SDK reports its check result to the app's upgrade repository.
        AppUpgradeRepository.CheckCallback.INSTANCE.onResult(new UpgradeInfo(true, "117.0.0", 1024L, "Faster pairing"));
        // The callback must start the upgrade page itself, so the application's queue of started
        // activities has to hold its intent.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FindUpgradeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("117.0.0", next.getStringExtra("versionName"));
    }

    @Test
    public void theDownloadNotificationShowsProgressAndOpensAbout() throws Exception {
        AppStart.home();
        Context context = RuntimeEnvironment.getApplication();
        // The service is only created, not started, so each onHandleIntent call below runs
        // synchronously on the test thread.
        UpgradeMonitorService service = Robolectric.buildService(UpgradeMonitorService.class).create().get();
        Intent download = new Intent(context, UpgradeMonitorService.class).putExtra("extra.cmd", 14);
        service.onHandleIntent(download);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The store's SDK reports the download's progress to the service's listener.
        UpgradeChecker.getInstance(context).listener.onDownloadProgress(42);
        // The notification is captured here, before the second command cancels it, because its
        // contentIntent is still needed afterwards.
        Notification notification = Shadows.shadowOf(manager).getNotification(10101);
        assertNotNull(notification);
        // Progress 42 must show as the text "42%" and as the notification's progress value.
        assertEquals("42%", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(42, notification.extras.getInt(Notification.EXTRA_PROGRESS));
        // The stand-in store has nothing to download: the download ends and its notification goes.
        service.onHandleIntent(download);
        // Once the second run ends, the notification with id 10101 must be gone from the
        // notification manager.
        assertNull(Shadows.shadowOf(manager).getNotification(10101));

        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AboutActivity.class.getName(), tap.getComponent().getClassName());
        // AppStart.open launches the intent saved in the tap's PendingIntent, so the about page
        // opens just as it would from the notification.
        Activity about = AppStart.open(tap);
        // The expected version comes from the package manager rather than a literal, so the check
        // still holds when the app's version changes.
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        assertTrue(AppStart.texts(about).contains(version));
        // The config server's whitelist gives the support address.
        for (int i = 0; i < 100 && !AppStart.texts(about).contains("Email: help@headset.example"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The final assertion fails with the page's texts as its message if the address never
        // appeared.
        assertTrue(AppStart.texts(about).toString(), AppStart.texts(about).contains("Email: help@headset.example"));
        about.findViewById(com.heytap.headset.R.id.rl_item_privacy).performClick();
        // Both agreement rows open PrivacyActivity; only the privacy_type extra tells them apart.
        Intent privacy = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy", privacy.getStringExtra("privacy_type"));
        about.findViewById(com.heytap.headset.R.id.rl_item_user).performClick();
        assertEquals("user_agreement", Shadows.shadowOf(about).getNextStartedActivity().getStringExtra("privacy_type"));
        View back = about.findViewById(com.heytap.headset.R.id.tv_back);
        // The back view must finish the about page.
        back.performClick();
        assertTrue(about.isFinishing());
    }
}
