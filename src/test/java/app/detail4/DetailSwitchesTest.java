package app.detail4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.heytap.headset.Earphones;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.resource.ResourceServerStandIn;

/**
 * The switches on the detail page of connected earphones: each one turned on reaches the earphones;
 * two turned off in quick succession each get their own answer. (One method: a second start of the
 * app in the same process would still send its commands over the first one's link.)
 */
@RunWith(RobolectricTestRunner.class)
public class DetailSwitchesTest {
    @Test
    public void eachSwitchTurnedOnReachesTheEarphones() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{\"vocalEnhance\": 1, \"hearingOptimize\": 1,"
                + " \"adaptiveVolume\": 1, \"adaptiveEar\": 1, \"gameMode\": 1, \"highToneQuality\": 2}");
        DetailMainActivity detail = earphones.openDetail();
        DetailMainPreferenceFragment items = DetailPageTest.items(detail);
        // The switch's key and the earphones' feature it turns on.
        Map<String, Integer> features = new TreeMap<>(Map.of("vocalEnhance", 9, "HearingOptimizeItem", 56,
                "AdaptiveVolumeItem", 48, "AdaptiveEarItem", 49, "GameModeItem", 6, "HiQualityAudioItem", 24));
        DetailPageTest.await(() -> features.keySet().stream().allMatch(key -> items.findPreference(key) != null));
        for (Map.Entry<String, Integer> feature : features.entrySet()) {
            items.findPreference(feature.getKey()).performClick();
            if (feature.getKey().equals("HiQualityAudioItem")) {
                // Turning high-quality audio on is confirmed first.
                DetailPageTest.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            DetailPageTest.await(() -> earphones.standIn.features.getOrDefault(feature.getValue(), false));
            assertEquals(feature.getKey(), true, earphones.standIn.features.get(feature.getValue()));
        }
        // The calls of the vocal enhance switch (feature 9) and the adaptive ear switch (49), the
        // second made before the earphones answered the first.
        CompletableFuture<SetCommandStatusDTO> vocal = EarphoneRepository2.getInstance().setDetectionAsync(earphones.address, 9, false);
        CompletableFuture<SetCommandStatusDTO> ear = EarphoneRepository2.getInstance().setFunctionSwitch(earphones.address, 49, false);
        DetailPageTest.await(() -> vocal.isDone() && ear.isDone());
        assertFalse(vocal.isCancelled());
        assertEquals(0, vocal.join().getSetCommandStatus());
        assertEquals(0, ear.join().getSetCommandStatus());
        assertEquals(false, earphones.standIn.features.get(9));
        assertEquals(false, earphones.standIn.features.get(49));
    }
}
