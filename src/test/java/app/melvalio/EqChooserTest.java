/*
 * Connects earphones whose config names customEqualizer and which hold two EQs, opens their detail
 * page and waits until its Equalizer item shows the selected EQ's name, "Bass", as its summary. A
 * click on the item opens a bottom sheet listing both names; the test climbs from the "Voice" text
 * to the clickable row, lets a second pass, taps it, and waits until the earphones select EQ 2 and
 * the summary reads "Voice".
 */
package app.melvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.concurrent.TimeUnit;

import androidx.preference.Preference;

import app.detail4.DetailMainActivity;
import app.detail4.DetailMainPreferenceFragment;
import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.earphone.EarphoneStandIn;
import standin.resource.ResourceServerStandIn;

/** The detail page's Equalizer entry: its chooser lists the earphones' EQs, and a choice reaches them. */
@RunWith(RobolectricTestRunner.class)
public class EqChooserTest {
    @Test
    public void chooserListsTheirEqsAndAChoiceReachesThem() throws Exception {
        // The config string given to connect names customEqualizer.
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), "{\"customEqualizer\": 1}");
        synchronized (earphones.standIn) {
            earphones.standIn.eqs.put(1, EarphoneStandIn.eq(1, "Bass", new int[]{100}, new int[]{4}));
            earphones.standIn.eqs.put(2, EarphoneStandIn.eq(2, "Voice", new int[]{100}, new int[]{3}));
            earphones.standIn.selectedEq = 1;
        }
        DetailMainActivity page = earphones.openDetail();
        DetailMainPreferenceFragment items = DetailPageTest.items(page);
        // The item can show before the earphones' EQs arrive, so the wait also needs its summary
        // to read "Bass".
        earphones.awaitCommands(() -> items.findPreference(EqualizerItem.ITEM_NAME) != null
                && "Bass".equals(String.valueOf(((Preference) items.findPreference(EqualizerItem.ITEM_NAME)).getSummary())));
        EqualizerItem item = items.findPreference(EqualizerItem.ITEM_NAME);
        assertEquals("Bass", String.valueOf(item.getSummary()));

        item.performClick();
        // The sheet and its dialog are made while the click is handled, so the wait needs both
        // before the dialog's window is read.
        earphones.awaitCommands(() -> item.bottomSheet != null && item.bottomSheet.getDialog() != null);
        View sheet = item.bottomSheet.getDialog().getWindow().getDecorView();
        assertTrue(AppStart.texts(sheet).toString(), AppStart.texts(sheet).containsAll(java.util.Arrays.asList("Bass", "Voice")));
        View row = AppStart.withText(sheet, "Voice");
        // The text view itself has no click listener; the loop climbs its parents to the first
        // view that has one, the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // A moment later, the user taps the row.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row.performClick();

        // Waits for both the command's effect in the earphones and the item's summary update.
        earphones.awaitCommands(() -> earphones.standIn.selectedEq == 2 && "Voice".equals(String.valueOf(item.getSummary())));
        assertEquals(2, earphones.standIn.selectedEq);
        assertEquals("Voice", String.valueOf(item.getSummary()));
    }
}
