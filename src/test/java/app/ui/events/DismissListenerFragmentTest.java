package app.ui.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.detail4.DetailMainActivity;
import app.detail4.DetailMainFragment;
import app.guide.GuideShowHelper;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.ui.component.control.guide.GuideInfo;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The control guide's sheet on the detail page of connected earphones whose whitelist entry
 * supports it: closing it clears the page's guide dialog state and drops the helper's sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class DismissListenerFragmentTest {
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void finishingTheGuideClearsItsDialogStateAndDropsTheSheet() throws Exception {
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        Earphones earphones = Earphones.connect(server, "{\"welleVelSupport\": 1}");
        // The product's control package and resource package 4, which the guide waits for.
        server.putPackage("control", earphones.productIdHex()).putPackage("fetch4", earphones.productIdHex());
        DetailMainActivity page = earphones.openDetail();
        finishGuide(page, earphones);
    }

    /** Waits for the guide's sheet on the page, goes through its two steps, and checks that it ended. */
    static DetailMainFragment finishGuide(DetailMainActivity page, Earphones earphones) throws Exception {
        String tag = "DetailMainFragment" + earphones.address;
        await(() -> page.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DetailMainFragment main = (DetailMainFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
        await(() -> main.guideHelper != null && main.guideHelper.getBottomSheetDialog() != null
                && main.guideHelper.getBottomSheetDialog().isAdded());
        GuideShowHelper helper = main.guideHelper;
        assertNotNull(helper);
        // The sheet is up, and the page's dialog state holds the guide's flag (128).
        DismissListenerFragment sheet = helper.getBottomSheetDialog();
        assertTrue(String.valueOf(sheet), sheet != null && sheet.isAdded());
        assertEquals(128, main.viewModel.getDialogState() & 128);

        // The user goes through the guide's two steps; the last one's button ends it.
        GuideInfo guide = (GuideInfo) sheet.getMainPanelFragment();
        RecyclerView steps = (RecyclerView) guide.viewPager.getChildAt(0);
        for (int step = 0; step < 2; step++) {
            ShadowLooper.idleMainLooper();
            assertEquals(step, guide.viewPager.getCurrentItem());
            AppStart.first(steps.findViewHolderForAdapterPosition(step).itemView, Button.class).performClick();
        }
        ShadowLooper.idleMainLooper();

        assertFalse(sheet.isAdded());
        assertEquals(0, main.viewModel.getDialogState() & 128);
        assertNull(helper.getBottomSheetDialog());
        assertNull(helper.guideDialog);
        return main;
    }
}
