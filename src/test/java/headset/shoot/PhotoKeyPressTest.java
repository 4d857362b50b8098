/*
 * Robolectric test that connects earphones through a resource server and opens the headset shoot
 * route. It turns the take-photo switch on, presses the earphones' photo key and waits for a
 * still-image camera intent. Both waits use DetailPageTest.await: the first polls the earphones'
 * feature map, the second the application's started activities.
 */
package headset.shoot;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.TwoStatePreference;

import app.detail4.DetailPageTest;

import com.heytap.headset.Earphones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.resource.ResourceServerStandIn;

/** Headset shoot of connected earphones: with the take-photo switch on, a press of their photo key starts the camera. */
@RunWith(RobolectricTestRunner.class)
public class PhotoKeyPressTest {
    @Test
    public void aPressOfThePhotoKeyStartsTheCamera() throws Exception {
        // The second argument is the earphones' configuration JSON, here with clickTakePic set to
        // 1.
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{\"clickTakePic\": 1}");
        Activity page = earphones.openRoute("/ui/headset_shoot");
        HeadSetShootFragment shoot = (HeadSetShootFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof HeadSetShootFragment).findFirst().get();
        TwoStatePreference takePhoto = shoot.findPreference("pref_take_photo_key");
        takePhoto.performClick();
        // The switch reaches the earphones asynchronously, so the test waits until entry 13 of
        // their feature map reads true.
        DetailPageTest.await(() -> earphones.standIn.features.getOrDefault(13, false));
        assertTrue(earphones.standIn.features.get(13));

        earphones.standIn.pressPhotoKey();
        Intent[] camera = new Intent[1];
        DetailPageTest.await(() -> {
            // Each round drains every started intent and keeps only one with the still-image
            // camera action, since other activities may be started in between; the one-element
            // array lets the lambda store the match.
            for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                camera[0] = MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(next.getAction()) ? next : camera[0];
            }
            return camera[0] != null;
        });
        assertNotNull(camera[0]);
    }
}
