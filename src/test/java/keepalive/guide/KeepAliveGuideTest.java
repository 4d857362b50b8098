/*
 * Robolectric tests of the keep-alive guide pages. One test opens the guide from the lab page
 * while the resource server has no guide. It then serves a zipped config.json with a strings file
 * and checks that a retry shows the resolved texts. The other tests build a step's JSON with step
 * and open the detail page through openStep. They check its texts, the intents of its settings
 * button and its picture viewer. await polls a condition while idling the main looper.
 */
package keepalive.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.heytap.headset.AppStart;
import com.heytap.headset.component.keepaliveguide.KeepAliveGuideActivity;
import com.heytap.headset.component.keepaliveguide.KeepAliveGuideDetailActivity;
import com.heytap.headset.component.keepaliveguide.KeepAliveGuideImagesViewPagerActivity;

import app.earphone.Router;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lab.ui.LabPageTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The keep-alive guide: its page from the lab page's "keep in the background" entry (the guide's
 * resource downloaded from the resource server), and one
 * step's page ("/heymelody_app/keep_alive_guide/detail" with the step as JSON in route_value, as
 * the guide's step rows send it).
 */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveGuideTest {

    @Test
    public void labEntryOpensTheGuideWhichShowsItsErrorStateThenTheStepsOfThePhonesBrand() throws Exception {
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        // The server's base URL is set as the melody.server.url system property before the home
        // screen opens, so the app downloads from this server.
        System.setProperty("melody.server.url", server.baseUrl());
        Activity home = AppStart.home();
        Activity lab = LabPageTest.openLab(home, LabPageTest.MAC, "Buds");
        lab.findViewById(com.heytap.headset.R.id.keep_alive_settings).performClick();
        Intent next = Shadows.shadowOf(lab).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(KeepAliveGuideActivity.class.getName(), next.getComponent().getClassName());
        // The server has no guide yet: its download fails and the page shows the error state.
        KeepAliveGuideActivity guide = (KeepAliveGuideActivity) AppStart.open(next);
        // await returns quietly once its limit runs out, so the assertion after it is what reports
        // a state that never reached 3.
        await(() -> guide.mState == 3);
        assertEquals(3, guide.mState);
        // Now it has the guide (the phone's brand with one step, texts from its strings file): retry shows it.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The archive holds config.json, with one brand entry matching Build.BRAND in lower case
        // whose names are @string references. It also holds res/values/strings.json, which gives
        // the texts for those references.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write(new JSONObject().put("configs", new JSONArray().put(new JSONObject()
                    .put("brand", Build.BRAND.toLowerCase(Locale.ROOT)).put("brandName", "@string/brand")
                    .put("settingItems", new JSONArray().put(step(null, null).put("title", "@string/step")))))
                    .toString().getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("res/values/strings.json"));
            out.write("{\"brand\": \"Phone maker\", \"step\": \"Allow auto-launch\"}".getBytes(StandardCharsets.UTF_8));
        }
        // The archive is stored on the server under these keys, then the button in the error
        // layout starts the download again.
        server.putResource("fetch13", "000000", zip.toByteArray());
        AppStart.first(guide.getErrorLayout(), Button.class).performClick();
        // Waits until mState is 1 and the step text resolved from the strings file is on screen.
        await(() -> guide.mState == 1 && AppStart.texts(guide).contains("Allow auto-launch"));
        assertTrue(AppStart.texts(guide).toString(), AppStart.texts(guide).containsAll(List.of("Phone maker", "Allow auto-launch")));
    }

    /**
     * Polls up to 200 times, idling the main looper and then sleeping 50 ms each round, so about
     * 10 seconds at most; it never fails by itself, leaving the check to the caller.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * Builds a step with a title, an intro and two gallery images; rootPath is added only for a
     * given folder and settingsAction only for a given action. For example step(null, null) has
     * neither, which the detail page refuses.
     */
    static JSONObject step(File root, String action) throws Exception {
        JSONObject step = new JSONObject().put("title", "Allow auto-launch").put("intro", "Let the app start by itself")
                .put("gallery", new JSONArray().put(new JSONObject().put("image", "step1.png"))
                        .put(new JSONObject().put("image", "step2.png")));
        if (root != null) {
            step.put("rootPath", root.getAbsolutePath());
        }
        return action == null ? step : step.put("settingsAction", action);
    }

    /**
     * Navigates the detail route with the step JSON as route_value, checks that the started intent
     * names the detail activity and launches it.
     */
    static Activity openStep(Activity from, String routeValue) throws Exception {
        Router.build("/heymelody_app/keep_alive_guide/detail").putExtra("route_value", routeValue).navigate(from);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(KeepAliveGuideDetailActivity.class.getName(), intent.getComponent().getClassName());
        return AppStart.open(intent);
    }

    @Test
    public void stepShowsItsTextsAndOpensTheSystemSettingsAndItsPictures() throws Exception {
        Activity home = AppStart.home();
        File root = Files.createTempDirectory("guide").toFile();
        // Files named like the gallery's two images are written under rootPath so the page can
        // find them.
        Files.write(new File(root, "step1.png").toPath(), new byte[] {1});
        Files.write(new File(root, "step2.png").toPath(), new byte[] {1});
        String json = step(root, "android.settings.APPLICATION_DETAILS_SETTINGS").toString();
        Activity page = openStep(home, json);
        assertTrue(AppStart.texts(page).toString(), AppStart.texts(page).contains("Allow auto-launch"));
        assertTrue(AppStart.texts(page).contains("Let the app start by itself"));

        // The settings button opens the system's page of this app.
        View button = page.findViewById(com.heytap.headset.R.id.jump_to_setting);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent settings = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // For the application details action, the app's package goes in a package: data URI and no
        // target package is set on the intent.
        assertEquals(Uri.fromParts("package", page.getPackageName(), null), settings.getData());
        assertNull(settings.getPackage());

        // A picture opens the pictures page at that picture.
        RecyclerView images = page.findViewById(com.heytap.headset.R.id.guide_images);
        assertEquals(2, images.getAdapter().getItemCount());
        // The list is measured and laid out at 1080 by 600 pixels so that its view holders exist;
        // the holder at position 1, the second picture, is clicked.
        images.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 1080, 600);
        images.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent pictures = Shadows.shadowOf(page).getNextStartedActivity();
        assertNotNull(pictures);
        assertEquals(KeepAliveGuideImagesViewPagerActivity.class.getName(), pictures.getComponent().getClassName());
        Activity viewer = AppStart.open(pictures);
        // The viewer opens at the clicked picture, so its counter reads 2/2.
        assertTrue(AppStart.texts(viewer).toString(), AppStart.texts(viewer).contains("2/2"));
    }

    @Test
    public void stepClosesWithoutAStepOrItsResourceFolder() throws Exception {
        Activity home = AppStart.home();
        // An empty route value and a step without rootPath both make the page close.
        assertTrue(openStep(home, "").isFinishing());
        assertTrue(openStep(home, step(null, null).toString()).isFinishing());
    }

    @Test
    public void notificationStepNamesThePackageInTheExtra() throws Exception {
        Activity home = AppStart.home();
        File root = Files.createTempDirectory("guide").toFile();
        Activity page = openStep(home, step(root, "android.settings.APP_NOTIFICATION_SETTINGS").toString());
        page.findViewById(com.heytap.headset.R.id.jump_to_setting).performClick();
        Intent settings = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        // For the notification action, the package goes in the APP_PACKAGE extra instead, and the
        // intent has no data.
        assertEquals(page.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
        assertNull(settings.getData());
    }
}
