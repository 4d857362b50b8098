package app.detail4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import app.devicecard.EarDeviceCardRepository;
import app.melody.PrivacyPreferences;

import com.heytap.headset.AppStart;
import com.oplus.mydevices.sdk.device.ActionMenu;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.device.IntentExtra;
import com.oplus.mydevices.sdk.device.UseState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The device detail page, opened from the device card's menu as the phone's device list does. */
@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {
    public static final String ADDRESS = "12:34:56:78:9A:BC";
    // Each test opens its own device: the app's repositories are singletons of the process, which
    // Robolectric keeps from test to test, and the start drops the records of unpaired devices.
    public static final String NAME = "Test Buds";

    /** The intent that a tap on the app's device card sends: the card menu's action, class and extras. */
    public static Intent cardIntent(String address, String name) {
        DeviceInfo card = EarDeviceCardRepository.createDeviceInfo("0A1B2C", address, name, false, new ArrayList<>(),
                null, null, UseState.UNUSED, false);
        ActionMenu menu = card.getActionMenus().get(0);
        Intent intent = new Intent(menu.getMMenuIntentAction())
                .setClassName(menu.getMMenuIntentPackage(), menu.getMMenuIntentClass());
        for (IntentExtra extra : menu.getIntentExtraList()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
        return intent;
    }

    /** Starts the app and opens the detail page of the device from its card. */
    public static DetailMainActivity open(String address, String name) throws Exception {
        AppStart.home();
        Intent intent = cardIntent(address, name);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no page for the card's menu " + intent, info);
        String page = info.activityInfo.targetActivity != null ? info.activityInfo.targetActivity : info.activityInfo.name;
        DetailMainActivity activity = (DetailMainActivity) AppStart.open(
                new Intent(intent).setClassName(info.activityInfo.packageName, page));
        await(() -> activity.macAddress != null || activity.isFinishing());
        return activity;
    }

    /** The page's list of items (the detail fragment's child). */
    public static DetailMainPreferenceFragment items(DetailMainActivity page) {
        return (DetailMainPreferenceFragment) page.getSupportFragmentManager()
                .findFragmentByTag("DetailMainFragment" + page.macAddress).getChildFragmentManager()
                .findFragmentByTag("DetailMainPreferenceFragment");
    }

    /**
     * Shows the item of the key in the page's list (as the device's key map does) and clicks it;
     * returns the page that the click opens.
     */
    public static Activity clickItem(DetailMainActivity page, String key) throws Exception {
        DetailMainPreferenceFragment items = items(page);
        items.settingListChanged(Collections.singletonMap("other", Collections.singletonList(key)));
        Preference item = items.findPreference(key);
        assertNotNull(key, item);
        while (Shadows.shadowOf(page).getNextStartedActivity() != null) {
            // Drops what the page started before.
        }
        item.performClick();
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertNotNull(key, next);
        return AppStart.open(next);
    }

    /** Runs the main looper until the condition holds (the page loads on a pool thread), at most 30 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deviceCardOpensTheDetailPageOfItsDevice() throws Exception {
        String address = "12:34:56:78:9A:B1";
        DetailMainActivity page = open(address, NAME);

        assertEquals(address, page.macAddress);
        Fragment main = page.getSupportFragmentManager().findFragmentByTag("DetailMainFragment" + address);
        assertTrue(String.valueOf(main), main instanceof DetailMainFragment);
        assertEquals(address, ((DetailMainFragment) main).deviceAddress);
        assertEquals(NAME, ((DetailMainFragment) main).deviceName);
        assertTrue(main.getChildFragmentManager().findFragmentByTag("DetailMainPreferenceFragment")
                instanceof DetailMainPreferenceFragment);
        // The page remembers the device for a later start without an address.
        assertEquals(address, PrivacyPreferences.getPreferences("melody-model-settings").getString("launcher_address", null));
    }

    @Test
    public void recreatedPageKeepsItsItemList() throws Exception {
        AppStart.home();
        Intent intent = cardIntent("12:34:56:78:9A:B4", NAME);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        ActivityController<DetailMainActivity> controller = Robolectric.buildActivity(DetailMainActivity.class,
                new Intent(intent).setClassName(info.activityInfo.packageName, DetailMainActivity.class.getName())).setup();
        await(() -> controller.get().macAddress != null);

        // As on rotation: the restored item list is found by its tag and reused, not added again.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        await(() -> controller.get().macAddress != null);

        assertNotNull(items(controller.get()));
    }

    @Test
    public void itemListFollowsTheKeyMapOfTheDevice() throws Exception {
        DetailMainActivity page = open("12:34:56:78:9A:B2", NAME);
        DetailMainPreferenceFragment items = items(page);
        Map<String, List<String>> keys = new HashMap<>();
        keys.put("about", Arrays.asList("firmwareVersion", "findDevice"));

        items.settingListChanged(keys);
        PreferenceCategory about = items.findPreference("about");
        assertTrue(about.isVisible());
        assertEquals(page.getString(2131887270), about.getTitle().toString());
        assertEquals(2, about.getPreferenceCount());
        assertEquals(1, items.findPreference("findDevice").getOrder());

        // A category that the next map leaves out is hidden and emptied.
        items.settingListChanged(Collections.singletonMap("earphone", Collections.singletonList("findDevice")));
        assertFalse(about.isVisible());
        assertEquals(0, about.getPreferenceCount());
    }

    @Test
    public void secondNavigationGoesOnOnlyWithinTheApp() throws Exception {
        AppStart.home();
        Intent own = new Intent().setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("device_name", NAME);
        Intent foreign = new Intent().setClassName("com.example.other", "com.example.other.Page");
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Drops what the start opened.
        }

        DetailMainActivity.handleSecondNavigation(new Intent().putExtra("second_navigation", "/ui/find_device")
                .putExtra("second_intent", foreign));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Intent intent = new Intent().putExtra("second_navigation", "/ui/find_device").putExtra("second_intent", own);
        DetailMainActivity.handleSecondNavigation(intent);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.oplus.melody.ui.component.finddevice.FindDeviceActivity", next.getComponent().getClassName());
        assertEquals(NAME, next.getStringExtra("device_name"));
        // The marker goes, so the page does not go on twice.
        assertFalse(intent.hasExtra("second_navigation"));
    }

    @Test
    public void pageWithoutAddressReopensTheLastDevice() throws Exception {
        open("12:34:56:78:9A:B3", NAME).finish();

        DetailMainActivity again = (DetailMainActivity) AppStart.open(
                new Intent(RuntimeEnvironment.getApplication(), DetailMainActivity.class));
        await(() -> again.macAddress != null || again.isFinishing());

        assertEquals("12:34:56:78:9A:B3", again.macAddress);
    }

    @Test
    public void pageWithABadAddressAndNoLastDeviceCloses() throws Exception {
        AppStart.home();

        Activity page = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), DetailMainActivity.class)
                .putExtra("device_mac_info", "not an address"));
        await(page::isFinishing);

        assertTrue(page.isFinishing());
    }
}
