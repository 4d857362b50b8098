/*
 * Builds a zip in memory with a config.json that lists one cleaning guide page, and serves it as
 * the "control" resource for the earphones' product. It opens /ui/clean_dirty until the page texts
 * show. It then stops the server and opens the route again to check that the pages still show.
 * Last, it checks that the find-device guide and standard routes open their activity classes.
 */
package com.oplus.melody.ui.component.detail.cleandirty;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.ui.base.StandardActivity;
import com.oplus.melody.ui.component.finddevice.guide.FindDeviceGuideActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.earphone.EarphoneStandIn;
import standin.resource.ResourceServerStandIn;

/**
 * The routes /ui/clean_dirty, /ui/find_device/guide and /ui/standard of connected earphones: the
 * cleaning guide shows the pages of their downloaded resource; the other two open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanDirtyRoutesTest {
    @Test
    public void routesOpenTheirPagesAndTheCleaningGuideShowsItsPages() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the ZipOutputStream writes the archive's central directory, so the bytes are
        // read only after the try block ends.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{\"cleanDirtyGuidePages\": [{\"title\": \"Wipe the mesh\", \"summary\": \"Use a dry brush.\"}]}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Derives the product key that the server files the zip under, from the product id of a
        // new EarphoneStandIn.
        String product = androidx.media3.session.j1_2.colorToHex(new EarphoneStandIn().productId);
        // The resource is put on the server before it starts, so the first download already finds
        // it.
        ResourceServerStandIn server = new ResourceServerStandIn().putResource("control", product, zip.toByteArray()).start(0);
        Earphones earphones = Earphones.connect(server);

        Activity guide = earphones.openRoute("/ui/clean_dirty");
        assertTrue(String.valueOf(guide), guide instanceof CleanDirtyActivity);
        DetailPageTest.await(() -> AppStart.texts(guide).contains("Wipe the mesh"));
        assertTrue(AppStart.texts(guide).toString(), AppStart.texts(guide).contains("Use a dry brush."));
        // The downloaded resource is kept: with the server gone, the guide shows its pages again.
        server.stop();
        // The server is stopped, so this page can only show the copy kept from the first download.
        Activity again = earphones.openRoute("/ui/clean_dirty");
        DetailPageTest.await(() -> AppStart.texts(again).contains("Wipe the mesh"));
        assertTrue(AppStart.texts(again).toString(), AppStart.texts(again).contains("Wipe the mesh"));

        // These two routes need no resource; only their activity classes are checked.
        assertTrue(earphones.openRoute("/ui/find_device/guide") instanceof FindDeviceGuideActivity);
        assertTrue(earphones.openRoute("/ui/standard") instanceof StandardActivity);
    }
}
