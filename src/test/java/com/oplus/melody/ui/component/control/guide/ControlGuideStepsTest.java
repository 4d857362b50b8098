/*
 * Drives GuideEarDetectActivity through its two steps for connected earphones whose whitelist
 * entry has wear detection. The wear step offers a video button and a next button, and the
 * ear-detect step offers Check and a result button. await polls while the control resource arrives
 * and while the earphones report being worn. The test ends when feature 36 on the earphones is
 * TRUE and the page is finishing.
 */
package com.oplus.melody.ui.component.control.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.wellevel.EarDetectGuideFragment;
import app.wellevel.GuideEarWearFragment;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.heytap.headset.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The control guide's wear and ear-detect steps ("/ui/control_guide/ear_detect", as the guide's
 * finish page and entrance open it) for connected earphones with wear detection.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlGuideStepsTest {
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each sleeping 50 ms, so about 15 s of real time for work on other
        // threads. It returns quietly on timeout, which is why the caller asserts again
        // afterwards.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void theWearStepThenTheEarDetectStepPutTheWornEarphonesInTheGuide() throws Exception {
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        Earphones earphones = Earphones.connect(server, "{\"welleVelSupport\": 1, \"wearDetection\": 1}");
        // Publishes the "control" package under the earphones' product id, so the page's control
        // source can arrive.
        server.putPackage("control", earphones.productIdHex());
        GuideEarDetectActivity page = (GuideEarDetectActivity) earphones.openRoute("/ui/control_guide/ear_detect");
        // The control source came: the earphones have wear detection, so the wear step comes first.
        await(() -> page.getCurrentStep() instanceof GuideEarWearFragment);
        assertTrue(page.getCurrentStep() instanceof GuideEarWearFragment);
        page.findViewById(R.id.guide_ear_wear_video).performClick();
        // The video button starts an activity that carries the earphones' address and
        // "GuideEarWearFragment" as route_from.
        Intent video = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(earphones.address, video.getStringExtra("device_mac_info"));
        assertEquals("GuideEarWearFragment", video.getStringExtra("route_from"));
        page.findViewById(R.id.guide_ear_wear_next).performClick();
        // The switch to the next step runs as main-looper work, which this idle lets finish before
        // the step check.
        ShadowLooper.idleMainLooper();
        assertTrue(page.getCurrentStep() instanceof EarDetectGuideFragment);
        // Worn: Check shows it, and the result's button puts the earphones in the guide mode.
        earphones.standIn.putOn();
        // Check is pressed only once the shown ear status reports both buds in the ear.
        await(() -> earphones.shown().getEarStatus() != null && earphones.shown().getEarStatus().bothInEar());
        page.findViewById(R.id.ear_detect_guide_check).performClick();
        assertTrue(AppStart.texts(page).toString(), AppStart.texts(page).contains(page.getString(R.string.melody_ui_ear_detection_complete)));
        page.findViewById(R.id.guide_ear_detect_result_button).performClick();
        // Waits for both signs of the result button's effect: feature 36 set to TRUE on
        // earphones.standIn, and the page finishing.
        await(() -> Boolean.TRUE.equals(earphones.standIn.features.get(36)) && page.isFinishing());
        assertEquals(Boolean.TRUE, earphones.standIn.features.get(36));
        assertTrue(page.isFinishing());
    }
}
