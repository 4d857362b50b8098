package app.headset.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.TwoStatePreference;

import com.heytap.headset.Earphones;
import com.oplus.melody.ui.component.detail.highaudio.HighAudioPreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The high-quality audio page ("/ui/high_audio"): the earphones' codecs, the one in use checked; a choice reaches them; so does the Hi-Res switch, which shows their state. */
@RunWith(RobolectricTestRunner.class)
public class CodecChoiceTest {
    @Test
    public void codecListShowsTheirCodecsAndAChoiceReachesThem() throws Exception {
        Earphones earphones = Earphones.connect();
        synchronized (earphones.standIn) {
            // SBC, AAC and LDAC on offer (codecs 1, 2, 3); AAC in use.
            earphones.standIn.codecMask = 0b111;
            earphones.standIn.codecType = 2;
            // Feature 24 is the one that the Hi-Res switch later turns off and on.
            earphones.standIn.features.put(24, true);
        }
        earphones.standIn.report(0x10D);
        earphones.standIn.report(0x123);
        earphones.standIn.report(0x114);
        earphones.awaitCommands(() -> earphones.shown().getHighToneQualityStatus() == 1);
        Activity page = earphones.openRoute("/ui/high_audio");
        HighAudioDetailFragment detail = (HighAudioDetailFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("HighAudioDetailFragment");
        // Three rows for the three bits of 0b111; codecs() returns null until the child fragment
        // is added, hence the null check first.
        earphones.awaitCommands(() -> codecs(detail) != null && codecs(detail).codecGroup.getPreferenceCount() == 3);
        HighAudioPreferenceFragment codecs = codecs(detail);
        // LDAC, codec 3, comes first, so the rows are not in codec-number order.
        assertEquals("LDAC", codecs.codecGroup.getPreference(0).getTitle().toString());
        assertTrue(((TwoStatePreference) codecs.codecGroup.findPreference("2")).isChecked());

        codecs.codecGroup.findPreference("1").performClick();
        earphones.awaitCommands(() -> earphones.standIn.codecType == 1 && earphones.shown().getCodecType() == 1);
        assertEquals(1, earphones.standIn.codecType);
        assertTrue(((TwoStatePreference) codecs.codecGroup.findPreference("1")).isChecked());
        // Choosing SBC unchecks AAC.
        assertFalse(((TwoStatePreference) codecs.codecGroup.findPreference("2")).isChecked());

        // Hi-Res, on in the earphones: turned off, then on (confirmed), it reaches them.
        assertTrue(detail.switchButton.isChecked());
        // Turning off opens no dialog; turning on, below, needs the dialog's positive button.
        detail.switchButton.performClick();
        earphones.awaitCommands(() -> !earphones.standIn.features.get(24) && earphones.shown().getHighToneQualityStatus() == 0);
        assertFalse(detail.switchButton.isChecked());
        detail.switchButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        earphones.awaitCommands(() -> earphones.standIn.features.get(24) && earphones.shown().getHighToneQualityStatus() == 1);
        assertTrue(detail.switchButton.isChecked());
        // The Hi-Res toggles leave the chosen codec at SBC.
        assertEquals(1, earphones.standIn.codecType);
    }

    private static HighAudioPreferenceFragment codecs(HighAudioDetailFragment detail) {
        return (HighAudioPreferenceFragment) detail.getChildFragmentManager().findFragmentById(com.oplus.melody.R.id.high_audio_codec_container);
    }
}
