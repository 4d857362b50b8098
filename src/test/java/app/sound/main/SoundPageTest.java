package app.sound.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.session.MediaSessionService;

import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.R;
import com.oplus.melody.model.repository.soundplay.MelodyMediaSessionService;
import com.oplus.melody.ui.component.detail.sound.playing.SoundPlayingActivity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import soundplay.PlayerController;
import standin.resource.ResourceServerStandIn;

/** The sound page ("/ui/sound", from the detail list's Sounds): it lists the server's sounds and plays one. */
@RunWith(RobolectricTestRunner.class)
public class SoundPageTest {
    @Test
    public void pageListsItsSoundsAndPlaysOne() throws Exception {
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        Earphones earphones = Earphones.connect(server);
        String product = earphones.productIdHex();
        byte[] rain = "rain sound".getBytes(StandardCharsets.UTF_8);
        server.putPackage("fetch5", product).putPackage("control", product);
        // Three scenes; each call stores its audio on the server first and embeds the returned URL
        // and the audio's hash.
        server.putScenes("[" + scene(server, "rain", "Rain", rain) + ", " + scene(server, "sea", "Sea", "sea sound".getBytes(StandardCharsets.UTF_8))
                + ", " + scene(server, "wind", "Wind", "wind sound".getBytes(StandardCharsets.UTF_8)) + "]");
        // Replaces rain's file after its hash was taken from "rain sound", so the first download's
        // checksum won't match.
        server.putFile("rain.mp3", "broken".getBytes(StandardCharsets.UTF_8));
        // The system binds the app's media session service for the page's player.
        Application app = RuntimeEnvironment.getApplication();
        Intent session = new Intent(MediaSessionService.SERVICE_INTERFACE).setClassName(app, MelodyMediaSessionService.class.getName());
        MelodyMediaSessionService service = Robolectric.buildService(MelodyMediaSessionService.class, session).create().get();
        // Any bindService for the session component now receives the service's own onBind binder,
        // so the page's player can connect to it.
        shadowOf(app).setComponentNameAndServiceForBindService(session.getComponent(), service.onBind(session));

        Activity page = earphones.openRoute("/ui/sound");
        // soundRow is null until the fragment exists and has a view, so the test waits for it.
        DetailPageTest.await(() -> soundRow(page) != null);
        View rain1 = soundRow(page);
        assertNotNull(AppStart.texts(page).toString(), rain1);
        // The category's three sounds show side by side, within the screen's width.
        View sea = soundRow(page, "Sea");
        View wind = soundRow(page, "Wind");
        assertNotNull(AppStart.texts(page).toString(), wind);
        // Left edge of each row in screen coordinates, after soundRow's forced layout.
        int[] x = {screenX(rain1), screenX(sea), screenX(wind)};
        // Rows run strictly left to right, and the last one ends within the 1080-pixel width the
        // layout was forced to; for example x = {0, 360, 720} with a width of 360 passes.
        assertTrue(Arrays.toString(x), x[0] < x[1] && x[1] < x[2] && x[2] + wind.getWidth() <= 1080);
        // Not on the phone yet: a tap downloads it; a file that fails its checksum leaves it not downloaded, for a tap to download again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        rain1.performClick();
        DetailPageTest.await(() -> "Download failed. Try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The row's state goes back to not downloaded, so it takes another download tap.
        assertEquals("UN_DOWNLOAD", soundRow(page).getTag(R.id.melody_ui_sound_item_state_id));
        // Serves the bytes the hash was computed from, so the next download passes its check.
        server.putFile("rain.mp3", rain);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The row is looked up again rather than reusing the earlier reference, since the list may
        // have rebound its views.
        soundRow(page).performClick();
        // NONE is the state of a downloaded row that isn't playing.
        DetailPageTest.await(() -> "NONE".equals(soundRow(page).getTag(R.id.melody_ui_sound_item_state_id)));
        assertEquals("NONE", soundRow(page).getTag(R.id.melody_ui_sound_item_state_id));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        soundRow(page).performClick();
        // Robolectric records the started intent without launching the activity.
        Intent playing = shadowOf(page).getNextStartedActivity();
        assertEquals(SoundPlayingActivity.class.getName(), playing.getComponent().getClassName());
        // The controller's media item appears asynchronously once the session service handles the
        // play request.
        DetailPageTest.await(() -> PlayerController.Companion.getInstance().getController().getCurrentMediaItem() != null);
        // The media id is the scene's resId.
        assertEquals("rain", PlayerController.Companion.getInstance().getController().getCurrentMediaItem().mediaId);
        assertTrue(PlayerController.Companion.getInstance().getController().getPlayWhenReady());
    }

    /**
     * First SoundMainFragment among the activity's fragments, or null while it isn't attached.
     */
    private static Fragment main(Activity page) {
        return ((FragmentActivity) page).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SoundMainFragment).findFirst().orElse(null);
    }

    /**
     * Builds one scene object: the audio goes onto the server first and the URL it returns becomes
     * audioUrl, while audioSha256 is hashed from the same bytes. Values are joined in without
     * escaping, so names and ids must not contain quotes.
     */
    private static String scene(ResourceServerStandIn server, String resId, String name, byte[] audio) {
        return "{\"resId\": \"" + resId + "\", \"name\": \"" + name + "\", \"audioUrl\": \"" + server.putFile(resId + ".mp3", audio)
                + "\", \"audioSha256\": \"" + ResourceServerStandIn.sha256(audio) + "\"}";
    }

    /**
     * Only meaningful after a layout, which soundRow forces before returning a row.
     */
    private static int screenX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    private static View soundRow(Activity page) {
        return soundRow(page, "Rain");
    }

    /** The row of a sound in the page's lists, laid out as the screen shows them. */
    private static View soundRow(Activity page, String name) {
        Fragment main = main(page);
        // Null before the fragment is attached or has created its view, which lets callers poll
        // with it.
        if (main == null || main.getView() == null) {
            return null;
        }
        View root = page.getWindow().getDecorView();
        // Measuring and laying out the whole window at exactly 1080x2000 gives every row a
        // position and width before the caller reads them.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2000);
        View row = AppStart.withText(main.getView(), name);
        // Climbs from the view showing the name to the nearest ancestor with a click listener,
        // which is the tappable row; null if none up to the root.
        while (row != null && !row.hasOnClickListeners()) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row;
    }
}
