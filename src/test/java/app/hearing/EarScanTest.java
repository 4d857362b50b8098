package app.hearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.detail4.DetailPageTest;

import com.heytap.headset.Earphones;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The hearing test's ear scan, for connected earphones whose whitelist entry turns it on (a class
 * of its own: the earphones connect once per process).
 */
@RunWith(RobolectricTestRunner.class)
public class EarScanTest {

    @Test
    public void startOpensTheEarScanWhoseRequestTheAppCannotSend() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{\"earScan\": 1}");
        // The hearing page opens by the route that the detail page's item sends
        // (DetailMainViewModel.route: the earphones' address, name and product id).
        HearingEnhancementActivity page = (HearingEnhancementActivity) earphones.openRoute("/ui/hearing_enhance");
        DetailPageTest.await(() -> page.currentFragment != null && page.currentFragment.getView() != null);
        HearingEnhancementPrepareDetectFragmentV2 prepare = (HearingEnhancementPrepareDetectFragmentV2) page.currentFragment;
        HearingDetectFragment detect = (HearingDetectFragment) prepare.getParentFragment();
        assertTrue(prepare.viewModel.isEarScanEnabled());

        prepare.startButton.performClick();
        DetailPageTest.await(() -> detect.currentFragment instanceof EarScanFragment
                && detect.currentFragment.getView() != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The start switched the step to the ear scan under a new detection id.
        EarScanFragment scan = (EarScanFragment) detect.currentFragment;
        assertSame(scan, page.currentFragment);
        assertTrue(page.getIntent().getIntExtra("detection_id", -1) >= 0);
        // The scan request has no command in the tree (HearingEnhancementRepository2.startEarScan),
        // so it ends exceptionally; the prepare step's follow-up then stops the scan: "continue"
        // shows and the start can be tapped again.
        assertTrue(scan.cancelled);
        assertEquals(View.VISIBLE, scan.mContinueBtn.getVisibility());
        assertTrue(prepare.clickable);
    }
}
