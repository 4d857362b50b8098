package ui.zenmode.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.earphone.Router;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.R;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.ui.component.detail.zenmode.scene.ZenModeSceneActivity;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The zen mode's scenes page, opened as the zen mode page's sound scene entry opens it: a scene
 * downloads, then plays from its play control (both buds in) and, while one plays, from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenModeSceneTest {
    @Test
    public void choosingASceneDownloadsItsSoundAndPlaysIt() throws Exception {
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        Earphones earphones = Earphones.connect(server);
        String product = earphones.productIdHex();
        // The product's zen mode package and control package, and the server's scenes.
        server.putPackage("fetch5", product).putPackage("control", product);
        byte[] rain = "rain sound".getBytes(StandardCharsets.UTF_8);
        byte[] sea = "sea sound".getBytes(StandardCharsets.UTF_8);
        server.putScenes("[{\"resId\": \"rain\", \"name\": \"Rain\", \"audioUrl\": \"" + server.putFile("rain.mp3", rain)
                + "\", \"audioSha256\": \"" + ResourceServerStandIn.sha256(rain) + "\"}, {\"resId\": \"sea\", \"name\": \"Sea\", \"audioUrl\": \""
                + server.putFile("sea.mp3", sea) + "\", \"audioSha256\": \"" + ResourceServerStandIn.sha256(sea) + "\"}]");
        // ZenModeFragment's sound scene entry.
        Router.build("/ui/zen_mode/scene").withString("device_mac_info", earphones.address)
                .withString("device_name", Earphones.NAME).withString("product_id", product)
                .withString("product_color", String.valueOf(earphones.standIn.colorId)).navigate(earphones.home);
        Intent intent = shadowOf(earphones.home).getNextStartedActivity();
        assertEquals(ZenModeSceneActivity.class.getName(), intent.getComponent().getClassName());
        ZenModeSceneActivity page = (ZenModeSceneActivity) AppStart.open(intent);
        ZenModeSceneFragment scenes = null;
        long end = System.currentTimeMillis() + 15000;
        while ((scenes == null || scenes.adapter == null || scenes.adapter.getItemCount() < 2) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof ZenModeSceneFragment) {
                    scenes = (ZenModeSceneFragment) f;
                }
            }
        }
        assertNotNull(scenes);
        assertEquals(2, scenes.adapter.getItemCount());
        ZenModeState sea2 = (ZenModeState) scenes.adapter.items.get(1);
        assertEquals("sea", sea2.getData().getResId());
        assertFalse(sea2.getDownloaded());
        // The sea scene's row: its sound is not on the phone, a click downloads it.
        RecyclerView list = scenes.requireView().findViewById(R.id.scene_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        end = System.currentTimeMillis() + 10000;
        while (!((ZenModeState) scenes.adapter.items.get(1)).getDownloaded() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(((ZenModeState) scenes.adapter.items.get(1)).getDownloaded());
        assertTrue(ZenModeRepository.getSceneFile(sea2.getData()).exists());

        // Both buds in: the sea scene's play control starts it, and the earphones play it (zen mode on).
        earphones.standIn.putOn();
        ZenModeSceneFragment page2 = scenes;
        waitFor(() -> page2.adapter.playing);
        row(list, 1).findViewById(R.id.selected_container).performClick();
        waitFor(() -> ((ZenModeState) page2.adapter.items.get(1)).getPlaying());
        assertTrue(((ZenModeState) scenes.adapter.items.get(1)).getPlaying());
        assertEquals(Boolean.TRUE, earphones.standIn.features.get(15));
        // While it plays, the rain scene's row (a first tap downloads it) starts the rain scene.
        row(list, 0).performClick();
        waitFor(() -> ((ZenModeState) page2.adapter.items.get(0)).getDownloaded());
        row(list, 0).performClick();
        waitFor(() -> ((ZenModeState) page2.adapter.items.get(0)).getPlaying());
        assertTrue(((ZenModeState) scenes.adapter.items.get(0)).getPlaying());
        assertFalse(((ZenModeState) scenes.adapter.items.get(1)).getPlaying());
        assertEquals(Boolean.TRUE, earphones.standIn.features.get(15));
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Past the rows' fast-click guard (600 ms).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The list laid out again (rows bound to their new state); the row at the position. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
