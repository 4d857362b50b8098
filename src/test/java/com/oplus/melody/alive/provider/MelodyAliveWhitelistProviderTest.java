/*
 * Checks the whitelist content provider's two query paths against a whitelist served by a local
 * resource server. Before each test the server starts with the fixed whitelist and its URL is
 * published as melody.server.url; after each test both are undone. startedApp brings the app home,
 * asks the whitelist repository for a fresh request and waits until version 20 has loaded, so
 * every query sees exactly the two products of WHITELIST. An unknown path must give a null cursor.
 */
package com.oplus.melody.alive.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.heytap.headset.AppStart;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.JsonUtils;

import app.melody.task.WhitelistRepository;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The whitelist provider, queried by its URI as the app's other processes, the Bluetooth settings
 * and the Bluetooth stack do, with the whitelist that the resource server answered.
 */
@RunWith(RobolectricTestRunner.class)
public class MelodyAliveWhitelistProviderTest {
    /** The whitelist that the resource server answers (the same in every test of the whitelist). */
    private static final String WHITELIST = "{\"versionCode\":20,\"whiteList\":["
            + "{\"id\":\"000401\",\"name\":\"Buds Air\",\"type\":\"tws\",\"function\":{\"wearDetection\":1,"
            + "\"noiseReductionMode\":[{\"modeType\":1,\"protocolIndex\":2},{\"modeType\":4,\"protocolIndex\":1}]}},"
            + "{\"id\":\"00001A\",\"name\":\"Buds Neo\",\"type\":\"tws\",\"function\":{\"wearDetection\":0}}]}";
    /**
     * Resource server for the current test only, created in startServer and stopped in stopServer.
     */
    private ResourceServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new ResourceServerStandIn().putWhitelist(WHITELIST).start(0);
        // Any code that reads this property while the test runs is pointed at this server.
        System.setProperty("melody.server.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so no later lookup gets a closed
        // server's URL.
        System.clearProperty("melody.server.url");
        server.stop();
    }

    private static ContentResolver startedApp() throws Exception {
        AppStart.home();
        // Sending a request explicitly means the test does not depend on when the app fetches the
        // whitelist on its own.
        WhitelistRepository.getInstance().sendRequest("test");
        // The wait has a 15 s wall-clock limit; each pass advances the main looper by 100 ms and
        // sleeps 50 ms so background work can deliver its result.
        long end = System.currentTimeMillis() + 15000;
        while (!loaded() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // If the deadline passes first, the test fails here instead of querying the provider with
        // no data.
        assertTrue("the whitelist did not load", loaded());
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    private static boolean loaded() {
        // Version 20 is the versionCode in WHITELIST, so the wait ends only on this server's list,
        // not on content with any other version.
        return WhitelistRepository.getInstance().getContent() != null
                && WhitelistRepository.getInstance().getContent().getVersionCode() == 20;
    }

    @Test
    public void allWhitelistGivesEachProductAsJson() throws Exception {
        ContentResolver resolver = startedApp();
        // all_whitelist returns one row per product, holding that product's config as JSON in the
        // content column.
        try (Cursor cursor = resolver.query(Uri.parse("content://com.heytap.headset.whitelist/all_whitelist"), null, null, null, null)) {
            assertNotNull(cursor);
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            // The app's other processes read each row back as its config (LocalWhitelistRepository).
            WhitelistConfigDTO first = (WhitelistConfigDTO) JsonUtils.parseObject(WhitelistConfigDTO.class,
                    cursor.getString(cursor.getColumnIndex("content")));
            // The first row belongs to the first product of WHITELIST, which shows the provider
            // keeps the server's order.
            assertEquals("000401", first.getId());
            assertEquals("Buds Air", first.getName());
        }
    }

    @Test
    public void earsWhitelistGivesNameDecimalIdAndWearCheck() throws Exception {
        ContentResolver resolver = startedApp();
        try (Cursor cursor = resolver.query(Uri.parse("content://com.heytap.headset.whitelist/ears_whitelist"), null, null, null, null)) {
            assertNotNull(cursor);
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Buds Air", cursor.getString(cursor.getColumnIndex("name")));
            // product_id is the decimal form of the hex id: 0x000401 is 4 * 256 + 1 = 1025, and
            // 0x00001A is 26.
            assertEquals("1025", cursor.getString(cursor.getColumnIndex("product_id")));
            // support_wear_check takes the product's wearDetection value: 1 for Buds Air and 0 for
            // Buds Neo.
            assertEquals(1, cursor.getInt(cursor.getColumnIndex("support_wear_check")));
            cursor.moveToNext();
            assertEquals("26", cursor.getString(cursor.getColumnIndex("product_id")));
            assertEquals(0, cursor.getInt(cursor.getColumnIndex("support_wear_check")));
        }
        // A path the provider does not handle must give a null cursor, not an empty one.
        assertNull(resolver.query(Uri.parse("content://com.heytap.headset.whitelist/other"), null, null, null, null));
    }
}
