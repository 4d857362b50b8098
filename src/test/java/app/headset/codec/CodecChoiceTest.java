package app.headset.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.TwoStatePreference;

import com.heytap.headset.Earphones;
import com.oplus.melody.ui.component.detail.highaudio.HighAudioPreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The high-quality audio page ("/ui/high_audio"): the earphones' codecs, the one in use checked; a choice reaches them. */
@RunWith(RobolectricTestRunner.class)
public class CodecChoiceTest {
    @Test
    public void codecListShowsTheirCodecsAndAChoiceReachesThem() throws Exception {
        Earphones earphones = Earphones.connect();
        synchronized (earphones.standIn) {
            // SBC, AAC and LDAC on offer (codecs 1, 2, 3); AAC in use.
            earphones.standIn.codecMask = 0b111;
            earphones.standIn.codecType = 2;
        }
        earphones.standIn.report(0x123);
        earphones.standIn.report(0x114);
        Activity page = earphones.openRoute("/ui/high_audio");
        HighAudioDetailFragment detail = (HighAudioDetailFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("HighAudioDetailFragment");
        earphones.awaitCommands(() -> codecs(detail) != null && codecs(detail).codecGroup.getPreferenceCount() == 3);
        HighAudioPreferenceFragment codecs = codecs(detail);
        assertEquals("LDAC", codecs.codecGroup.getPreference(0).getTitle().toString());
        assertTrue(((TwoStatePreference) codecs.codecGroup.findPreference("2")).isChecked());

        codecs.codecGroup.findPreference("1").performClick();
        earphones.awaitCommands(() -> earphones.standIn.codecType == 1 && earphones.shown().getCodecType() == 1);
        assertEquals(1, earphones.standIn.codecType);
        assertTrue(((TwoStatePreference) codecs.codecGroup.findPreference("1")).isChecked());
        assertFalse(((TwoStatePreference) codecs.codecGroup.findPreference("2")).isChecked());
    }

    private static HighAudioPreferenceFragment codecs(HighAudioDetailFragment detail) {
        return (HighAudioPreferenceFragment) detail.getChildFragmentManager().findFragmentById(com.oplus.melody.R.id.high_audio_codec_container);
    }
}
