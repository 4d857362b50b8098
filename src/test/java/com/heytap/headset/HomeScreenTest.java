package com.heytap.headset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.heytap.headset.activity.AllDevicesActivity;
import com.heytap.headset.activity.DeviceHomePageActivity;
import com.heytap.headset.activity.ScanActivity;
import com.heytap.headset.activity.StartupActivity;
import com.heytap.headset.libraries.bean.WhiteListInfo;

import core.headset.app.common.event.EventMessage;
import core.headset.sdk.device.data.model.DeviceInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.headset.HeadsetConfigServerStandIn;

/**
 * The home screen's own jobs (MainActivity with HomeFragment, after StartupActivity and the app's
 * start in HeadsetApplication): Tap to connect, Supported devices and the device home page that
 * a known headset of that list opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * Four entries over two brands, with ids both with and without the 0x prefix; the last id, zz,
     * is not a product id, so the list must leave that entry out.
     */
    private static final String WHITELIST = "{\"mMail\":\"help@headset.example\",\"mWhiteListBeanList\":["
            + "{\"mName\":\"Alpha Buds\",\"mId\":\"0x0413\",\"mBrand\":\"Alpha\",\"mType\":\"T1\"},"
            + "{\"mName\":\"Alpha Neck\",\"mId\":\"0414\",\"mBrand\":\"Alpha\",\"mType\":\"N\"},"
            + "{\"mName\":\"Beta Pods\",\"mId\":\"0x0A01\",\"mBrand\":\"Beta\",\"mType\":\"T2\"},"
            + "{\"mName\":\"No Id\",\"mId\":\"zz\",\"mBrand\":\"Beta\",\"mType\":\"T2\"}]}";

    /**
     * Started anew for each test and stopped in tearDown.
     */
    private HeadsetConfigServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new HeadsetConfigServerStandIn().whitelist(WHITELIST).start(0);
        System.setProperty("headset.server", server.baseUrl());
    }

    @After
    public void tearDown() {
        // The property is cleared first, so nothing that runs later in the same process finds a
        // URL whose server is gone.
        System.clearProperty("headset.server");
        server.stop();
    }

    @Test
    public void tapToConnectOpensTheScanWhichListsFoundEarphones() throws Exception {
        Activity home = AppStart.home();
        assertTrue(AppStart.texts(home).containsAll(List.of("Not connected", "Tap to connect", "Supported devices")));
        // The click only records the intent: Robolectric does not start the activity, so the test
        // reads the intent and opens it itself.
        AppStart.withText(home.getWindow().getDecorView(), "Tap to connect").performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), next.getComponent().getClassName());
        // Bluetooth is off: the scan asks to turn it on.
        Activity scan = AppStart.open(next);
        assertTrue(AppStart.texts(scan).contains("Turn on Bluetooth to search for earphones."));
        // The system's search finds earphones and ends: the screen lists them and asks to choose.
        BluetoothDevice found = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("12:34:56:78:9A:BC");
        Shadows.shadowOf(found).setName("Alpha Buds");
        // The search's two broadcasts come in the system's order: ACTION_FOUND for the device,
        // then DISCOVERY_FINISHED, which makes the screen ask for a choice; the looper idle lets
        // both receivers run.
        scan.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        scan.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        ShadowLooper.idleMainLooper();
        List<String> texts = AppStart.texts(scan);
        assertTrue(texts.toString(), texts.contains("Choose your earphones.") && texts.contains("Alpha Buds"));
        // Choosing them pairs them; once they are connected the scan closes.
        ((View) AppStart.withText(scan.getWindow().getDecorView(), "Alpha Buds").getParent()).performClick();
        assertTrue(AppStart.texts(scan).contains("Connecting…"));
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, found);
        assertTrue(scan.isFinishing());
        // The link is dropped again after the check, so the shadow device does not stay linked.
        acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, found);
    }

    @Test
    public void supportedDevicesListsTheWhitelistByBrand() throws Exception {
        Activity list = openSupportedDevices(AppStart.home());
        List<String> texts = AppStart.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("All", "Alpha", "Beta", "Alpha Buds", "Alpha Neck", "Beta Pods")));
        // An entry whose id is no product id can't be matched to a device and is not listed.
        assertFalse(texts.contains("No Id"));
        // The brands come in the whitelist's order, and the first may hold the focus already; the
        // list is built again when the whitelist's refresh comes, which shows every brand again.
        for (int i = 0; i < 50 && !(texts.contains("Beta Pods") && !texts.contains("Alpha Buds")); i++) {
            // Focusing All first makes the focus on Beta a real change even when Beta already held
            // the focus, so the brand filter runs again after a rebuild of the list.
            AppStart.withText(list.getWindow().getDecorView(), "All").requestFocus();
            AppStart.withText(list.getWindow().getDecorView(), "Beta").requestFocus();
            ShadowLooper.idleMainLooper();
            // The sleep gives the whitelist's refresh time to arrive; each round then idles the
            // looper before and after so posted work runs. The loop stops after 50 rounds, about 5
            // s.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            texts = AppStart.texts(list);
        }
        // The loop's own condition is checked again, so a run that timed out fails and prints the
        // texts that were shown.
        assertTrue(texts.toString(), texts.contains("Beta Pods") && !texts.contains("Alpha Buds"));
    }

    @Test
    public void aConnectedHeadsetOfTheListOpensItsDeviceHomePage() throws Exception {
        Activity list = openSupportedDevices(AppStart.home());
        // No headset of this product is connected: its row opens nothing.
        AppStart.withText(list.getWindow().getDecorView(), "Alpha Buds").performClick();
        // Null means the click started no activity.
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());
        // The system reports the headset's link (the app's start made it follow the links).
        BluetoothDevice headset = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        Shadows.shadowOf(headset).setName("Alpha Buds");
        // A connected link for a device named like a whitelist entry is what makes that entry's
        // row start the page.
        acl(BluetoothDevice.ACTION_ACL_CONNECTED, headset);
        AppStart.withText(list.getWindow().getDecorView(), "Alpha Buds").performClick();
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(DeviceHomePageActivity.class.getName(), next.getComponent().getClassName());
        // The page's extras: where it was opened from, the device with its address, and the
        // whitelist entry it matched.
        assertEquals("all_devices", next.getStringExtra("from_key"));
        assertEquals("00:11:22:33:44:55", ((DeviceInfo) next.getParcelableExtra("device_info")).getAddress());
        assertEquals("Alpha Buds", ((WhiteListInfo.WhiteListBean) next.getSerializableExtra("white_info")).mName);
        Activity page = AppStart.open(next);
        List<String> texts = AppStart.texts(page);
        assertTrue(texts.toString(), texts.contains("Connected") && !texts.contains("Tap to connect"));
        // The link drops: the page follows it.
        acl(BluetoothDevice.ACTION_ACL_DISCONNECTED, headset);
        assertTrue(AppStart.texts(page).containsAll(List.of("Not connected", "Tap to connect")));
        // Back keeps the page, moving its task behind.
        page.onBackPressed();
        assertFalse(page.isFinishing());
    }

    /** The app on a phone that has the headset bonded and linked before the app starts. */
    public static class LinkedBeforeStart extends HeadsetApplication {
        @Override
        public void onCreate() {
            // The headset is named, marked connected and bonded before super.onCreate, so the
            // app's start already finds it linked without any broadcast.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:55");
            Shadows.shadowOf(headset).setName("Alpha Buds");
            Shadows.shadowOf(headset).setConnected(true);
            Shadows.shadowOf(adapter).setBondedDevices(java.util.Set.of(headset));
            super.onCreate();
        }
    }

    @Test
    @Config(application = LinkedBeforeStart.class)
    public void aHeadsetConnectedBeforeTheStartShowsOnHome() throws Exception {
        Activity home = AppStart.home();
        assertTrue(AppStart.texts(home).toString(), AppStart.texts(home).contains("Connected"));
        Activity list = openSupportedDevices(home);
        AppStart.withText(list.getWindow().getDecorView(), "Alpha Buds").performClick();
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(DeviceHomePageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theStatementAgreedOnceIsNotAskedAgain() throws Exception {
        AppStart.home();
        Activity again = AppStart.launch();
        // Advancing the clock two seconds runs the startup's delayed work, so the launch can move
        // on to the home screen without asking for the statement again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Activity shown = AppStart.follow(again);
        assertEquals(MainActivity.class, shown.getClass());
        // Event 19 closes the home screen.
        EventBus.getDefault().post(new EventMessage(19, null));
        ShadowLooper.idleMainLooper();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void disagreeingShowsTheBasicFunctionsPanel() throws Exception {
        Activity start = AppStart.launch();
        // The statement dialog that a first launch shows, before anything is agreed.
        Dialog statement = ShadowDialog.getLatestDialog();
        TextView disagree = AppStart.withText(statement.getWindow().getDecorView(), "Disagree");
        assertNotNull(disagree);
        disagree.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(statement.isShowing());
        // After Disagree, the StartupActivity's statementDialog field holds the basic functions
        // panel rather than the statement.
        Dialog panel = ((StartupActivity) start).statementDialog;
        assertNotNull(panel);
        assertTrue(panel.isShowing());
        assertTrue(AppStart.texts(panel.getWindow().getDecorView()).containsAll(List.of("Use basic functions", "Exit")));
        // No activity is started while the panel waits for a choice.
        assertNull(Shadows.shadowOf(start).getNextStartedActivity());
    }

    /**
     * Sends only the device extra, then idles the main looper, so every receiver has handled the
     * broadcast before the caller asserts.
     */
    private static void acl(String action, BluetoothDevice device) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        ShadowLooper.idleMainLooper();
    }

    /** Opens Supported devices from home and waits for the whitelist from the config server. */
    private static Activity openSupportedDevices(Activity home) throws Exception {
        View root = home.getWindow().getDecorView();
        AppStart.withText(root, "Supported devices").performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(AllDevicesActivity.class.getName(), next.getComponent().getClassName());
        Activity list = AppStart.open(next);
        // Waits up to 100 rounds of 50 ms, about 5 s, for the whitelist's rows. It returns the
        // list even when they never appear, leaving the failure to the caller's assertions.
        for (int i = 0; i < 100 && !AppStart.texts(list).contains("Alpha Buds"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }
}
