package app.zaldario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.async.ThreadUtils;
import app.detail4.DetailMainActivity;
import app.detail4.DetailPageTest;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.control.BaseZaldaRioFragment;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The key page of connected earphones (Earbud controls): each side's tap rows are titled by their
 * gesture; a key lists its functions, and a choice reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyFunctionChoiceTest {
    @Test
    public void singleTapListsItsFunctionsAndAChoiceReachesTheEarphones() throws Exception {
        // Single, double and triple tap (actions 1 to 3) offer play/pause, answer call, next track and volume up (flags 512, 4, 32, 64).
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0),
                "{\"control\": [{\"action\": 1, \"support\": 612}, {\"action\": 2, \"support\": 612}, {\"action\": 3, \"support\": 612}]}");
        for (int gesture = 1; gesture <= 3; gesture++) {
            earphones.standIn.keyFunctions.put(1 << 16 | gesture, 0);
            earphones.standIn.keyFunctions.put(2 << 16 | gesture, 0);
        }
        earphones.standIn.report(0x108);
        DetailMainActivity detail = earphones.openDetail();
        DetailPageTest.await(() -> DetailPageTest.items(detail).findPreference("controls") != null);
        DetailPageTest.items(detail).findPreference("controls").performClick();
        Intent route = Shadows.shadowOf(detail).getNextStartedActivity();
        Activity page = AppStart.open(route);
        BaseZaldaRioFragment left = earPage(page, 0);
        BaseZaldaRioFragment right = earPage(page, 1);
        DetailPageTest.await(() -> left.singleTapPreference.isVisible() && "Play/Pause".equals(String.valueOf(left.singleTapPreference.getSummary()))
                && right.tripleTapPreference.isVisible());
        // Each row is titled by its gesture, on both sides.
        assertEquals(Arrays.asList("Tap (left)", "Double tap (left)", "Triple tap (left)", "Tap (right)", "Double tap (right)", "Triple tap (right)"),
                Arrays.asList(left.singleTapPreference, left.doubleTapPreference, left.tripleTapPreference,
                        right.singleTapPreference, right.doubleTapPreference, right.tripleTapPreference)
                        .stream().map(row -> String.valueOf(row.getTitle())).collect(java.util.stream.Collectors.toList()));
        assertEquals(Arrays.asList("Play/Pause", "Answer or end calls", "Next track", "Volume up"),
                Arrays.asList(left.singleTapPreference.getEntries()).stream().map(String::valueOf).collect(java.util.stream.Collectors.toList()));

        left.singleTapPreference.performClick();
        DetailPageTest.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(null, 2, 2);
        // Next track is function 5 for the left bud's single tap: the earphones take it, and the app reads it back (0x108).
        DetailPageTest.await(() -> EarphoneRepository2.getInstance().getEarphoneLiveData(earphones.address).getValue()
                .getKeyFunctionInfoList().stream().anyMatch(k -> k.getFunction() == 5));
        assertEquals(Integer.valueOf(5), earphones.standIn.keyFunctions.get(1 << 16 | 1));
        // The page rebuilds its entries from each state in turn on the serial executor, those from
        // before the choice first (the entry shows the old function meanwhile); then it shows the function read back.
        CompletableFuture.runAsync(() -> { }, ThreadUtils.ThreadHolder.serialToken).get();
        ShadowLooper.idleMainLooper();
        assertEquals("Next track", String.valueOf(left.singleTapPreference.getSummary()));
    }

    static BaseZaldaRioFragment earPage(Activity page, int side) throws Exception {
        ZaldaRioFragment settings = EarControlPageTest.settings(page);
        DetailPageTest.await(() -> find(settings, side) != null);
        BaseZaldaRioFragment found = find(settings, side);
        if (found == null) {
            throw new AssertionError("no ear page " + side);
        }
        return found;
    }

    private static BaseZaldaRioFragment find(ZaldaRioFragment settings, int side) {
        for (Fragment fragment : settings.getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseZaldaRioFragment && ((BaseZaldaRioFragment) fragment).getEarSide() == side) {
                return (BaseZaldaRioFragment) fragment;
            }
        }
        return null;
    }
}
