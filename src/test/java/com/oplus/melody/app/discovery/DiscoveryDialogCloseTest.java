/*
 * Opens the discovery pop-up for one of two nearby earphones and then takes both away, expecting
 * the pop-up to close after its delay. Earphones become known to the app through headset-profile
 * connection broadcasts, and the local await helper idles the main looper until a condition holds.
 * After both links drop and both devices are removed from EarphoneRepository2, the app's list is
 * empty; the pop-up must still be open then, and must be finished once the looper has advanced
 * past the 3 s delay.
 */
package com.oplus.melody.app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import app.earphone.Router;

import com.heytap.headset.Earphones;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import standin.resource.ResourceServerStandIn;

/**
 * The discovery pop-up of a new discovery closes itself once the earphones that it lists are gone
 * from the app's list of earphones (DiscoveryChangeObserver 0 on an empty list), after its delay.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryDialogCloseTest {
    /**
     * The helper polls up to 300 times with 50 ms sleeps (about 15 s) and never fails on its own;
     * the assertions that follow each call report a timeout.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Nearby earphones whose headset profile connects (the app then knows them) or disconnects. */
    private static BluetoothDevice headset(String address, int state) {
        // The adapter hands back a device object for the address, and its shadow then takes the
        // display name.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // substring(15) takes the last two characters of the 17-character address, so
        // 12:34:56:78:9A:B1 is named "Buds B1".
        Shadows.shadowOf(device).setName("Buds " + address.substring(15));
        // The previous state is 2 - state: a connect (2) reports that it came from 0, and a
        // disconnect (0) that it came from 2.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothProfile.EXTRA_STATE, state)
                .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, 2 - state));
        return device;
    }

    private static List<EarphoneDTO> known() {
        // The live data's value can be null until the repository first publishes, which is why the
        // waits check for null before size.
        return EarphoneRepository2.getInstance().getDeviceListLiveData().getValue();
    }

    @Test
    public void closesOnceItsNearbyEarphonesAreGone() throws Exception {
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        Earphones earphones = Earphones.bonded(server);
        // The popup package is registered for the earphones' product id, and the pop-up's route
        // carries that product id.
        server.putPackage("popup", earphones.productIdHex());
        BluetoothDevice first = headset("12:34:56:78:9A:B1", BluetoothProfile.STATE_CONNECTED);
        BluetoothDevice second = headset("12:34:56:78:9A:B2", BluetoothProfile.STATE_CONNECTED);
        // Both broadcast devices must be in the app's list before the pop-up opens, so that it
        // starts with two items.
        await(() -> known() != null && known().size() == 2);
        // The discovery manager's route for a new discovery (showDiscoveryActivity).
        Intent intent = Router.build("/app/discovery").withString("device_mac_info", first.getAddress())
                .withString("product_id", earphones.productIdHex()).withString("device_name", first.getName())
                .withString("product_color", "0").withString("route_from", "onNewDeviceDiscovery").toIntent(earphones.home);
        DiscoveryDialogActivity dialog = Robolectric.buildActivity(DiscoveryDialogActivity.class, intent).setup().get();
        // Only the size of currentState is compared, so the state matches whichever sign it
        // carries.
        await(() -> dialog.adapter.items.size() == 2 && Math.abs(dialog.currentState) == 2);
        assertEquals(2, dialog.adapter.items.size());
        assertEquals(2, Math.abs(dialog.currentState));
        // Both go away: their links drop and the app's list of earphones lets them go.
        headset(first.getAddress(), BluetoothProfile.STATE_DISCONNECTED);
        headset(second.getAddress(), BluetoothProfile.STATE_DISCONNECTED);
        // Dropping the links alone is not enough here; the devices are also removed from the
        // repository so its list becomes empty.
        EarphoneRepository2.getInstance().removeDevice(first.getAddress());
        EarphoneRepository2.getInstance().removeDevice(second.getAddress());
        // One idle delivers the list change to observers, and the list is checked to be empty
        // before any delay passes.
        ShadowLooper.idleMainLooper();
        assertTrue(known().isEmpty());
        // The pop-up waits its delay (3 s), then closes.
        assertFalse(dialog.isFinishing());
        // Advancing the looper by 4 s, more than the 3 s delay, runs the delayed close.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Both the dialog and its activity must be closed, not only one of them.
        assertFalse(dialog.dialog.isShowing());
        assertTrue(dialog.isFinishing());
    }
}
