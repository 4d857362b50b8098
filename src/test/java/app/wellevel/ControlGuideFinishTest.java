package app.wellevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.heytap.headset.AppStart;
import com.heytap.headset.R;
import com.oplus.melody.ui.component.control.guide.GuideEarDetectActivity;
import com.oplus.melody.ui.component.control.guide.GuideFinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.earphone.Router;

/** The control guide's last page ("/ui/control_guide/finish", from WelleVelFinishTask and GuideEarDetectTask). */
@RunWith(RobolectricTestRunner.class)
public class ControlGuideFinishTest {

    static Router finish() {
        return Router.build("/ui/control_guide/finish").withString("device_mac_info", "12:34:56:78:9A:BC")
                .withString("device_name", "Buds Test").withString("product_id", "0A0B0C").withString("product_color", "0");
    }

    @Test
    public void tryAgainReopensEarDetectionWithTheDeviceAndTheFlowFlags() throws Exception {
        Activity home = AppStart.home();
        Router router = finish();
        router.intent.putExtra("route_value2", true);
        assertTrue(router.navigate(home));
        Activity page = AppStart.follow(home);
        assertEquals(GuideFinishActivity.class, page.getClass());
        // Retry mode: the finish button reads "done".
        assertTrue(AppStart.texts(page).contains(page.getString(R.string.melody_ui_ear_detection_complete)));
        View tryAgain = page.findViewById(R.id.try_again);
        assertEquals(View.VISIBLE, tryAgain.getVisibility());
        tryAgain.performClick();
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(GuideEarDetectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12:34:56:78:9A:BC", next.getStringExtra("device_mac_info"));
        assertEquals("0A0B0C", next.getStringExtra("product_id"));
        assertEquals("WelleVelFinishFragm", next.getStringExtra("route_from"));
        assertTrue(next.getBooleanExtra("route_value2", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutTheDeviceThereIsNoTryAgain() throws Exception {
        Activity home = AppStart.home();
        Activity page = AppStart.open(Router.build("/ui/control_guide/finish").withString("device_mac_info", "12:34:56:78:9A:BC").toIntent(home));
        assertEquals(View.GONE, page.findViewById(R.id.try_again).getVisibility());
        assertTrue(AppStart.texts(page).toString(), AppStart.withText(page.getWindow().getDecorView(),
                page.getString(R.string.melody_ui_ear_detection_complete)) == null);
    }
}
