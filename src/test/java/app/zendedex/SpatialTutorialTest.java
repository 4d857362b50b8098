/*
 * Opens the spatial audio tutorial for connected earphones with a resZipConfig whose root path is
 * an empty temporary folder, so the spatial config it looks for is not there. It waits for the
 * activity's mState to reach 3 and then expects the network error text on the page.
 */
package app.zendedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.detail4.DetailPageTest;
import app.earphone.Router;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.R;
import com.oplus.melody.ui.component.tutorialguide.spatialaudio.TutorialGuideSpatialAudioActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The spatial audio tutorial ("/ui/tutorial_guide/spatial_audio"): a resource that fails to load shows the error page. */
@RunWith(RobolectricTestRunner.class)
public class SpatialTutorialTest {
    @Test
    public void failedLoadShowsTheErrorPage() throws Exception {
        Earphones earphones = Earphones.connect();
        // The tutorial list's resource folder, without the spatial config.
        File folder = Files.createTempDirectory("tutorial").toFile();
        Activity page = AppStart.open(Router.build("/ui/tutorial_guide/spatial_audio")
                .withString("device_mac_info", earphones.address).withString("product_id", earphones.productIdHex())
                .withString("resZipConfig", "{\"mRootPath\": \"" + folder.getAbsolutePath() + "\"}").toIntent(earphones.home));
        TutorialGuideSpatialAudioActivity tutorial = (TutorialGuideSpatialAudioActivity) page;
        // The error text is checked only after the wait, so the failed load has time to finish
        // first.
        DetailPageTest.await(() -> tutorial.mState == 3);
        assertEquals(3, tutorial.mState);
        // The failure message lists the page's visible texts, which shows what the page showed
        // instead of the error.
        assertTrue(AppStart.texts(page).toString(), AppStart.texts(page).contains(page.getString(R.string.melody_common_network_error)));
    }
}
