package com.oplus.melody.mydevices.devicecard.noisereduction;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.heytap.headset.AppStart;

import app.melody.task.WhitelistRepository;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The noise control of the device card: the card sends the receiver the earphones' mode change
 * (extra "extra": type, mac, product_name, product_id), and the receiver sends it to the earphones.
 */
@RunWith(RobolectricTestRunner.class)
public class NoiseReductionCommandTest {
    private static final String ADDRESS = "12:34:56:78:9A:BC";
    /** The whitelist that the resource server answers (the same in every test of the whitelist). */
    private static final String WHITELIST = "{\"versionCode\":20,\"whiteList\":["
            + "{\"id\":\"0401\",\"name\":\"Buds Air\",\"type\":\"tws\",\"function\":{\"wearDetection\":1,"
            + "\"noiseReductionMode\":[{\"modeType\":1,\"protocolIndex\":2},{\"modeType\":4,\"protocolIndex\":1}]}},"
            + "{\"id\":\"1A\",\"name\":\"Buds Neo\",\"type\":\"tws\",\"function\":{\"wearDetection\":0}}]}";
    private ResourceServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new ResourceServerStandIn().putWhitelist(WHITELIST).start(0);
        System.setProperty("melody.server.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("melody.server.url");
        server.stop();
    }

    /** The app started with the whitelist loaded and the earphones paired (not connected). */
    private static Context startedApp() throws Exception {
        AppStart.home();
        WhitelistRepository.getInstance().sendRequest("test");
        waitFor(() -> WhitelistRepository.getInstance().getContent() != null
                && WhitelistRepository.getInstance().getContent().getVersionCode() == 20, 15000);
        assertNotNull(WhitelistRepository.getInstance().findConfig("0401", "Buds Air"));
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS)).setName("Buds Air");
        // No command of an earlier test is pending.
        NoiseReductionCommand.pendingCommand = null;
        return RuntimeEnvironment.getApplication();
    }

    private static void cardSends(Context context, String type) throws Exception {
        String extra = new JSONObject().put("type", type).put("mac", ADDRESS).put("product_name", "Buds Air")
                .put("product_id", "0401").toString();
        context.sendBroadcast(new Intent().setComponent(new ComponentName(context, NoiseReductionCommand.class))
                .putExtra("extra", extra).putExtra("melody_from", "card"));
    }

    private static void waitFor(java.util.function.BooleanSupplier done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void modeOfTheProductIsSentToTheEarphones() throws Exception {
        Context context = startedApp();
        cardSends(context, "4");
        waitFor(() -> NoiseReductionCommand.pendingCommand != null, 5000);
        assertNotNull("no command sent", NoiseReductionCommand.pendingCommand);
    }

    @Test
    public void modeTheProductLacksOrNoNumberSendsNothing() throws Exception {
        Context context = startedApp();
        cardSends(context, "9");
        cardSends(context, "strong");
        waitFor(() -> NoiseReductionCommand.pendingCommand != null, 2000);
        assertNull(NoiseReductionCommand.pendingCommand);
    }
}
