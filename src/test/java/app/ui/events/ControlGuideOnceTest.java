package app.ui.events;

import static app.ui.events.DismissListenerFragmentTest.await;
import static app.ui.events.DismissListenerFragmentTest.finishGuide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.detail4.DetailMainActivity;
import app.detail4.DetailMainFragment;
import app.detail4.DetailPageTest;
import app.ui2.AppUpdateRemindHelper;

import com.heytap.headset.Earphones;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

import update.AppUpdateReminder;
import update.AppUpdateRepository;

/** The control guide on the detail page of connected earphones shows once, and the page's other dialogs come after it. */
@RunWith(RobolectricTestRunner.class)
public class ControlGuideOnceTest {
    /** A later change of the earphones' state doesn't bring the finished guide back, and the page's next dialog shows. */
    @Test
    public void theFinishedGuideStaysAwayAndTheUpdateReminderShowsAfterIt() throws Exception {
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        Earphones earphones = Earphones.connect(server, "{\"welleVelSupport\": 1}");
        server.putPackage("control", earphones.productIdHex()).putPackage("fetch4", earphones.productIdHex());
        ActivityController<DetailMainActivity> controller = Robolectric.buildActivity(DetailMainActivity.class,
                DetailPageTest.cardIntent(earphones.address, Earphones.NAME).setClassName(earphones.home, DetailMainActivity.class.getName())).setup();
        DetailMainFragment main = finishGuide(controller.get(), earphones);
        // The earphones go into the ears: the page follows their new state, without the guide.
        earphones.standIn.putOn();
        await(() -> earphones.shown().getEarStatus() != null && earphones.shown().getEarStatus().bothInEar());
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(30);
        }
        assertEquals(0, main.viewModel.getDialogState());
        // A newer app version is known: when the page comes back its update reminder shows.
        ((AppUpdateReminder) AppUpdateRepository.InstanceHolder.getInstance()).setNewVersionAvailable(true);
        controller.pause().stop().start().resume();
        await(() -> AppUpdateRemindHelper.dialog != null && AppUpdateRemindHelper.dialog.isShowing());
        assertTrue(AppUpdateRemindHelper.dialog.isShowing());
        assertEquals(256, main.viewModel.getDialogState());
    }
}
