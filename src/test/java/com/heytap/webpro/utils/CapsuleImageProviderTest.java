package com.heytap.webpro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import app.melody.DeviceResourceHelper;

import com.heytap.headset.AppStart;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's file provider ("com.heytap.headset.fileProvider"), as the device cards hand out the
 * earphones' capsule image: a content URI that the card service reads through the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class CapsuleImageProviderTest {

    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    @Test
    public void capsuleImageOfACardIsServedByTheFileProvider() throws Exception {
        AppStart.home();
        Application app = RuntimeEnvironment.getApplication();
        // A card of earphones whose box image has not been downloaded: the bundled capsule image.
        Uri uri = Uri.parse(DeviceResourceHelper.getCapsuleImageUri(2, "12:34:56:78:9A:BC", null));
        assertEquals("content", uri.getScheme());
        assertEquals("com.heytap.headset.fileProvider", uri.getAuthority());
        assertEquals("/files/android_asset_export/melody_ui_img_capsule.webp", uri.getPath());
        // What the card service reads of it (the stream itself needs the JVM's java.io opened to
        // Robolectric, which the test settings do not do).
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("melody_ui_img_capsule.webp",
                    cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(read(app.getAssets().open("export/melody_ui_img_capsule.webp")).length,
                    cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }
}
