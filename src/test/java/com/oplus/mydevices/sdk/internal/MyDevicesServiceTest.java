package com.oplus.mydevices.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import app.device3.DeviceCardBase;
import app.devicecard.EarDeviceCardRepository;

import com.heytap.headset.AppStart;
import com.oplus.mydevices.sdk.DeviceInfoManager2;
import com.oplus.mydevices.sdk.DeviceSdkContext;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.device.UseState;

import heytap.ipc.MyDevicesInterface;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The connection to the phone's device-card service (the "my devices" app), as the earphones' card
 * repository reaches it when it adds a card.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDevicesServiceTest {

    /** The card service of the "my devices" app: it keeps each request it gets. */
    static final class MyDevicesApp extends Binder implements MyDevicesInterface {
        final Map<Integer, Bundle> requests = new ConcurrentHashMap<>();

        MyDevicesApp() {
            attachInterface(this, "com.heytap.deviceinfo.MyDevicesInterface");
        }

        @Override
        public Bundle request(int type, Bundle args) {
            requests.put(type, args);
            Bundle result = new Bundle();
            result.putInt("result_code", 1);
            return result;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    @Test
    public void addedCardBindsTheCardServiceAndAnnouncesTheCard() throws Exception {
        AppStart.home();
        // The card repository that the app's card manager makes sets the SDK's context.
        assertNotNull(DeviceCardBase.getInstance());
        Application sdkApp = (Application) DeviceSdkContext.context.getApplicationContext();
        MyDevicesApp service = new MyDevicesApp();
        Shadows.shadowOf(sdkApp).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.heytap.mydevices.ProviderMonitor").setPackage("com.heytap.mydevices"),
                new ComponentName("com.heytap.mydevices", "com.heytap.mydevices.ProviderMonitor"), service);

        DeviceInfo card = EarDeviceCardRepository.createDeviceInfo("0A0B", "12:34:56:78:9A:BC", "Enco Air",
                true, new ArrayList<>(), null, null, UseState.USED, false);
        assertNotNull(card);
        DeviceInfoManager2.addDevice(card);

        long end = System.currentTimeMillis() + 5000;
        while ((!service.requests.containsKey(196613) || !service.requests.containsKey(196609))
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The card added, by its id.
        assertTrue(service.requests.keySet().toString(), service.requests.containsKey(196613));
        assertEquals(card.getDeviceId(), service.requests.get(196613).getString("deviceId"));
        // On connecting, the version of the app's card configuration (res/xml/device_card_config)
        // and the app's callback.
        Bundle hello = service.requests.get(196609);
        assertNotNull(service.requests.keySet().toString(), hello);
        assertEquals(1L, hello.getLong("xml_version"));
        assertNotNull(hello.getBinder("callback"));
        assertEquals(1, DeviceSdkContext.serviceConnection.connectionState);
    }
}
