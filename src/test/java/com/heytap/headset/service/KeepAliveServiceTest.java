package com.heytap.headset.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.heytap.headset.AppStart;
import com.heytap.headset.R;
import com.heytap.headset.component.mydevicelist.MyDeviceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The resident service (KeepAliveFgService), as its manager starts it (the lab's keep-alive switch
 * and the notification refresh call KeepAliveFgServiceManager.start): bound, then asked to go
 * foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {

    @Test
    public void theManagerBindsTheServiceWhichGoesForegroundWithTheDeviceListNotification() throws Exception {
        AppStart.home();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, KeepAliveFgService.class);
        ServiceController<KeepAliveFgService> controller = Robolectric.buildService(KeepAliveFgService.class, bind).create();
        KeepAliveFgService service = controller.get();
        // The system hands the service's binder to the manager's bind call.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), service.onBind(bind));
        KeepAliveFgServiceManager.start(app);
        ShadowLooper.idleMainLooper();
        assertNotNull(KeepAliveFgServiceManager.mService);
        assertTrue(service.getHasStartForeground());
        assertEquals(1000, Shadows.shadowOf(service).getLastForegroundNotificationId());
        Notification notification = Shadows.shadowOf(service).getLastForegroundNotification();
        assertEquals("headset_channel", notification.getChannelId());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(app.getString(R.string.keep_alive_notification_no_device),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Its tap opens the device list.
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MyDeviceListActivity.class.getName(), tap.getComponent().getClassName());
        // Asked again, the foreground service stays as it is.
        KeepAliveFgServiceManager.mService.forceForeground();
        assertEquals(notification, Shadows.shadowOf(service).getLastForegroundNotification());
    }
}
