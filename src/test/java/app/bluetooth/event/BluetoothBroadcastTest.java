/*
 * Robolectric tests that start the app, send Bluetooth broadcasts about a bonded device and wait
 * for the device's info to change. The battery event sets a level for each part and stores those
 * levels, and a failed bonding sets the error state. broadcast either sends a system broadcast or
 * calls the app's receiver directly. await polls the main looper until a deadline, because the
 * receiver finishes its work off the test thread.
 */
package app.bluetooth.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;

import app.bluetooth2.BtsdkInitializer;

import com.heytap.headset.AppStart;
import com.oplus.melody.btsdk.api.data.BatteryInfo;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * The system's Bluetooth broadcasts that the running app's receiver (registered at the start by
 * BtsdkInitializer) turns into the earphones' state.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothBroadcastTest {
    /** The earphones, at an address of their own in each test (the app keeps one state per address). */
    private static BluetoothDevice earphones(String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // The name and bond state are set on the shadow device, so the app sees a named and bonded
        // device.
        Shadows.shadowOf(device).setName("Enco Air");
        Shadows.shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        return device;
    }

    /**
     * Sends a system broadcast. The app registers its receiver once per process: when an earlier
     * test of this JVM started the app, it is registered with that test's application, and the
     * broadcast goes to the app's receiver itself.
     */
    private static void broadcast(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is taken from the initializer's holder, and the test fails here if the
        // app's start did not create one.
        BtStateReceiver receiver = BtsdkInitializer.Holder.INSTANCE.receiver;
        assertNotNull(receiver);
        boolean registered = false;
        // registered becomes true if any registration of this very receiver instance has a filter
        // with the intent's action. The OR keeps a match that was found earlier in the list.
        for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.getBroadcastReceiver() == receiver
                    && wrapper.getIntentFilter().hasAction(intent.getAction());
        }
        if (registered) {
            // sendBroadcast delivers the intent through Robolectric to the registered receivers.
            // Otherwise onReceive is called directly, with the current application as its context.
            app.sendBroadcast(intent);
        } else {
            receiver.onReceive(app, intent);
        }
    }

    /** Runs the main looper until the receiver's background task has done its work. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 5000 ms: each round idles the main looper and then sleeps 10 ms, so work
        // posted back from another thread gets run.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of passing silently.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void vendorBatteryEventSetsTheLevelsOfBothEarbudsAndTheBox() throws Exception {
        AppStart.home();
        String address = "12:34:56:78:9A:01";
        BluetoothDevice device = earphones(address);
        // The headset profile's AT event: three pairs, key 1 left, 2 right, 3 box (indicator 0..9).
        Intent event = new Intent("android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra("android.bluetooth.headset.extra.VENDOR_SPECIFIC_HEADSET_EVENT_CMD", "+VDBTY")
                .putExtra("android.bluetooth.headset.extra.VENDOR_SPECIFIC_HEADSET_EVENT_ARGS",
                        new Object[] {3, 1, 5, 2, 7, 3, 9});
        broadcast(event);
        DeviceInfo info = DeviceInfoManager.SingletonHolder.instance.getDeviceInfo(device);
        // Waits for a non-empty battery list, because the levels are set only after broadcast has
        // returned.
        await(() -> info.getBatteryInfo() != null && !info.getBatteryInfo().isEmpty());
        List<BatteryInfo> levels = info.getBatteryInfo();
        assertEquals(3, levels.size());
        assertEquals(1, levels.get(0).mDeviceType);
        // The expected levels are (indicator + 1) × 10: the left's 5 gives 60, the right's 7 gives
        // 80 and the box's 9 gives 100.
        assertEquals(60, levels.get(0).mLevel);
        assertEquals(2, levels.get(1).mDeviceType);
        assertEquals(80, levels.get(1).mLevel);
        assertEquals(3, levels.get(2).mDeviceType);
        assertEquals(100, levels.get(2).mLevel);
        SharedPreferences prefs = MelodyAlivePreferencesHelper.getPreferences();
        // The stored keys number the parts differently from mDeviceType: key 1 holds the box's
        // 100, key 2 the left's 60 and key 3 the right's 80. The test waits on key 1, then reads
        // the other two.
        await(() -> prefs.getInt(MelodyAlivePreferencesHelper.getKey(1, address), -1) == 100);
        assertEquals(60, prefs.getInt(MelodyAlivePreferencesHelper.getKey(2, address), -1));
        assertEquals(80, prefs.getInt(MelodyAlivePreferencesHelper.getKey(3, address), -1));
    }

    @Test
    public void failedPairingMarksTheConnectError() throws Exception {
        AppStart.home();
        String address = "12:34:56:78:9A:02";
        BluetoothDevice device = earphones(address);
        Intent event = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)
                .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING);
        broadcast(event);
        DeviceInfo info = DeviceInfoManager.SingletonHolder.instance.getDeviceInfo(device);
        // The device's error state becomes 1, and the bond state it keeps is BOND_NONE.
        await(() -> info.getDeviceErrorState() == 1);
        assertEquals(BluetoothDevice.BOND_NONE, info.getDeviceBondState());
    }

    @Test
    public void earbudMissingFromTheBatteryEventGetsNoLevel() throws Exception {
        AppStart.home();
        String address = "12:34:56:78:9A:03";
        BluetoothDevice device = earphones(address);
        // The right earbud is out of reach: only the left one and the box are reported.
        Intent event = new Intent("android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra("android.bluetooth.headset.extra.VENDOR_SPECIFIC_HEADSET_EVENT_CMD", "+VDBTY")
                .putExtra("android.bluetooth.headset.extra.VENDOR_SPECIFIC_HEADSET_EVENT_ARGS",
                        new Object[] {2, 1, 4, 3, 2});
        // The arguments read as a pair count of 2, then key 1 with indicator 4 and key 3 with
        // indicator 2, with no pair for key 2.
        broadcast(event);
        DeviceInfo info = DeviceInfoManager.SingletonHolder.instance.getDeviceInfo(device);
        await(() -> info.getBatteryInfo() != null && !info.getBatteryInfo().isEmpty());
        assertEquals(2, info.getBatteryInfo().size());
        assertEquals(1, info.getBatteryInfo().get(0).mDeviceType);
        // The same rule as above applies: indicator 4 gives 50 for the left and indicator 2 gives
        // 30 for the box. The list holds only the two parts that were reported.
        assertEquals(50, info.getBatteryInfo().get(0).mLevel);
        assertEquals(3, info.getBatteryInfo().get(1).mDeviceType);
        assertEquals(30, info.getBatteryInfo().get(1).mLevel);
        SharedPreferences prefs = MelodyAlivePreferencesHelper.getPreferences();
        await(() -> prefs.getInt(MelodyAlivePreferencesHelper.getKey(1, address), -1) == 30);
        // Stored key 1 takes the box's 30, and key 3 for the missing right earbud is stored as 0
        // rather than left unset, which would read -1.
        assertEquals(0, prefs.getInt(MelodyAlivePreferencesHelper.getKey(3, address), -1));
    }
}
