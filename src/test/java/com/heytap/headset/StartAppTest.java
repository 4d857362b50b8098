package com.heytap.headset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app from its launcher activity, as the phone's launcher does: statement, then home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startsFromTheLauncher() throws Exception {
        Activity start = AppStart.launch();
        System.out.println("Start screen " + start.getClass().getName() + ": " + AppStart.texts(start));
        // The first start shows the privacy statement: the user reads it and agrees.
        Dialog statement = ShadowDialog.getLatestDialog();
        assertNotNull(statement);
        System.out.println("Statement: " + AppStart.texts(statement.getWindow().getDecorView()));
        Activity shown = AppStart.home();
        View root = shown.getWindow().getDecorView();
        List<String> texts = AppStart.texts(shown);
        System.out.println("Screen " + shown.getClass().getName() + ": " + texts);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Agreeing leads to the home page, with no earphones connected yet.
        assertEquals(MainActivity.class, shown.getClass());
        assertTrue(texts.contains(shown.getString(com.heytap.headset.R.string.app_name)));
    }
}
