package lab.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.heytap.headset.AppStart;
import com.heytap.headset.component.keepaliveguide.KeepAliveGuideActivity;
import com.heytap.headset.component.lab.LabActivity;
import com.heytap.headset.receiver.KeepAliveReceiver;
import com.heytap.headset.service.KeepAliveFgService;
import com.oplus.melody.common.data.WhitelistConfigDTO;

import app.earphone.Router;

import discovery.DiscoveryActionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's lab page (LabFragment in LabActivity): the route "/ui/lab" opens the entry of the app's
 * own route table ("heymelody_app"), with the earphone's extras as the device page sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class LabPageTest {
    public static final String MAC = "12:34:56:78:9A:BC";

    /** Opens the lab page from the home screen through the route "/ui/lab", as the device page's lab row sends it. */
    public static Activity openLab(Activity home, String mac, String name) throws Exception {
        assertTrue(Router.build("/ui/lab").withString("device_mac_info", mac).withString("device_name", name)
                .withString("product_id", "000A").withString("product_color", "0").navigate(home));
        Activity lab = AppStart.follow(home);
        // The app's own route table ("heymelody_app") is asked first: its lab, not the earphones' one.
        assertEquals(LabActivity.class, lab.getClass());
        return lab;
    }

    @Test
    public void showsTheKeepAliveSwitchAndTurningItOnSetsUpKeepAlive() throws Exception {
        Activity home = AppStart.home();
        Activity lab = openLab(home, MAC, "Buds");
        Context context = lab.getApplicationContext();
        assertTrue(AppStart.texts(lab).toString(), AppStart.texts(lab).contains(lab.getString(com.heytap.headset.R.string.keep_alive_switch_title)));

        // The phone hands the keep-alive service's binder to the app's bind call.
        Intent keepAlive = new Intent(context, KeepAliveFgService.class);
        android.app.Service service = Robolectric.buildService(KeepAliveFgService.class, keepAlive).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                keepAlive, keepAlive.getComponent(), service.onBind(keepAlive));
        // Earphones with the discovery pop-up: outside China (the test's region) it waits for the switch.
        WhitelistConfigDTO popUp = new WhitelistConfigDTO();
        popUp.setFunction(new WhitelistConfigDTO.Function());
        popUp.getFunction().setFastDiscovery(1);
        assertFalse(DiscoveryActionManager.isFastDiscoveryEnabled(popUp));
        View pref = lab.findViewById(com.heytap.headset.R.id.keep_alive_switch);
        AppStart.first(pref, SwitchCompat.class).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(DiscoveryActionManager.isFastDiscoveryEnabled(popUp));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, KeepAliveReceiver.class)));
        assertNotNull(((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(101));
        // The notice's positive button leads to the keep-alive guide.
        androidx.appcompat.app.AlertDialog notice = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(lab).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(KeepAliveGuideActivity.class.getName(), next.getComponent().getClassName());

        // Turning it off takes the receiver and the job away again.
        AppStart.first(pref, SwitchCompat.class).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(DiscoveryActionManager.isFastDiscoveryEnabled(popUp));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, KeepAliveReceiver.class)));
        assertEquals(null, ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(101));
    }

    @Test
    public void closesWithoutAnAddressOrADeviceName() throws Exception {
        Activity home = AppStart.home();
        assertTrue(openLab(home, null, "Buds").isFinishing());
        assertTrue(openLab(home, MAC, "").isFinishing());
    }
}
