package app.wellevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.detail4.DetailPageTest;
import app.earphone.Router;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.heytap.headset.R;
import com.oplus.melody.ui.component.tutorialguide.TutorialGuideFunctionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.resource.ResourceServerStandIn;

/**
 * The control guide's last page ("/ui/control_guide/finish") for connected earphones: in retry
 * mode its finish button opens the function tutorials of the earphones (FinishClickTask 0).
 */
@RunWith(RobolectricTestRunner.class)
public class ControlGuideFinishConnectedTest {

    @Test
    public void finishOfARetriedGuideOpensTheEarphonesFunctionTutorials() throws Exception {
        Earphones earphones = Earphones.connect(new ResourceServerStandIn().start(0), ", \"function\": {\"control\": []}");
        Router router = Router.build("/ui/control_guide/finish").withString("device_mac_info", earphones.address)
                .withString("device_name", Earphones.NAME).withString("product_id", earphones.productIdHex())
                .withString("product_color", String.valueOf(earphones.standIn.colorId));
        router.intent.putExtra("route_value2", true);
        assertTrue(router.navigate(earphones.home));
        Activity page = AppStart.follow(earphones.home);
        page.findViewById(R.id.finish_button).performClick();
        Intent[] next = new Intent[1];
        DetailPageTest.await(() -> (next[0] = Shadows.shadowOf(page).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(TutorialGuideFunctionsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(earphones.address, next[0].getStringExtra("device_mac_info"));
        assertEquals(earphones.productIdHex(), next[0].getStringExtra("product_id"));
        // The list of the earphones' functions; adaptive hearing is in every one.
        assertTrue(String.valueOf(next[0].getStringArrayListExtra("route_value")),
                next[0].getStringArrayListExtra("route_value").contains("ADAPTIVE_HEARING"));
    }
}
