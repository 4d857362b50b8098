/*
 * Starts a resource server that serves a fetch5 package for one product, and points the app at it
 * through the melody.server.url system property. The test opens the detail page, follows the zen
 * mode route and checks what the zen mode page fetched and showed.
 */
package app.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.ui.component.detail.zenmode.main.ZenModeMainActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The zen mode page (a FetchResourceActivity), opened from the detail page's zen mode item (route
 * /ui/zen_mode/main): it fetches the product's resource package (scene fetch5) before it shows
 * its fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class FetchResourceTest {
    private static final String PRODUCT = "0A1B2C";
    private ResourceServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new ResourceServerStandIn().putPackage("fetch5", PRODUCT).start(0);
        // The property is set before any page opens, so the app's requests go to this server.
        // @After clears it and stops the server, so the next test starts without either.
        System.setProperty("melody.server.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("melody.server.url");
        server.stop();
    }

    private static Intent zenRoute(String address, String color) throws Exception {
        DetailMainActivity detail = DetailPageTest.open(address, DetailPageTest.NAME);
        // ZenModeItem's route, for a product of the whitelist.
        detail.viewModel.route("/ui/zen_mode/main").withString("product_id", PRODUCT)
                .withString("product_color", color).navigate(detail);
        Intent intent = Shadows.shadowOf(detail).getNextStartedActivity();
        // Started activities are drained in order until the intent for the zen mode page is found,
        // and any others the detail page started on the way are skipped.
        while (intent != null && !ZenModeMainActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = Shadows.shadowOf(detail).getNextStartedActivity();
        }
        // A null intent means the route never started the zen mode page.
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void aColorThatIsNoNumberFetchesNothing() throws Exception {
        Activity page = AppStart.open(zenRoute("12:34:56:78:9A:A2", "blue"));
        // Idles the main looper, so whatever the page posted while starting has run before its
        // fields are read.
        ShadowLooper.idleMainLooper();

        // When the colour is not a number, the page has neither a resource future nor a main
        // fragment.
        assertNull(((ZenModeMainActivity) page).resourceFuture);
        assertNull(((ZenModeMainActivity) page).mZenModeMainFragment);
    }
}
