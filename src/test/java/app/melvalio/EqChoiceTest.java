/*
 * Puts two EQs in the earphones with EQ 1 selected, opens the custom EQ page and clicks its second
 * preference, then waits until the earphones hold EQ 2 and the page's list marks it selected.
 * Finally only the second preference is checked.
 */
package app.melvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.TwoStatePreference;

import com.heytap.headset.Earphones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.earphone.EarphoneStandIn;

/** The custom EQ page ("/ui/custom_eq"): a tap on another EQ chooses it in the earphones, and the page shows their choice. */
@RunWith(RobolectricTestRunner.class)
public class EqChoiceTest {
    @Test
    public void tapOnAnEqChoosesItInTheEarphones() throws Exception {
        Earphones earphones = Earphones.connect();
        // Locking earphones.standIn makes the two EQs and the selection visible together to the
        // earphones' side, which serves the page's commands.
        synchronized (earphones.standIn) {
            earphones.standIn.eqs.put(1, EarphoneStandIn.eq(1, "Bass", new int[]{100}, new int[]{4}));
            earphones.standIn.eqs.put(2, EarphoneStandIn.eq(2, "Voice", new int[]{100}, new int[]{3}));
            earphones.standIn.selectedEq = 1;
        }
        Activity page = earphones.openRoute("/ui/custom_eq");
        MelvaLioFragment fragment = (MelvaLioFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag("MelvaLioFragment");
        // Waits until both EQs are listed, so getPreference(1) exists before the click.
        earphones.awaitCommands(() -> fragment.preferenceGroup.getPreferenceCount() == 2);
        fragment.preferenceGroup.getPreference(1).performClick();

        // Both sides must agree: the earphones' selection and the fragment's own list, where index
        // 1 is the EQ with id 2.
        earphones.awaitCommands(() -> earphones.standIn.selectedEq == 2 && fragment.melvaLioList.get(1).getIsSelected() == 1);
        assertEquals(2, earphones.standIn.selectedEq);
        assertFalse(((TwoStatePreference) fragment.preferenceGroup.getPreference(0)).isChecked());
        assertTrue(((TwoStatePreference) fragment.preferenceGroup.getPreference(1)).isChecked());
    }
}
