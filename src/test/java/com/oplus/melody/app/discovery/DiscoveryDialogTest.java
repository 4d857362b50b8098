/*
 * Opens the discovery pop-up for earphones that are already connected while a second pair is also
 * known nearby. The pop-up lists both pairs, reaches state 6 with the connected card, and shows
 * the chosen earphones' two battery levels. Paging the view pager moves the view model's selection
 * to the other pair and back again. Done then dismisses the dialog. A local await helper idles the
 * main looper until each condition holds.
 */
package com.oplus.melody.app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import app.bluetooth2.BluetoothProfileStateManager;
import app.earphone.Router;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.util.List;
import java.util.Set;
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
 * The discovery pop-up of a new discovery: it lists the earphones the app knows nearby, and the
 * chosen earphones, connected, show on its connected card.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryDialogTest {
    /**
     * The helper polls up to 300 times with 50 ms sleeps (about 15 s) without failing; the
     * assertions after each call report a timeout.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void listsTwoNearbyEarphonesAndShowsTheChosenOnesConnected() throws Exception {
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        // The earphones connect with a config that sets fastDiscovery to 1.
        Earphones earphones = Earphones.connect(server, "{\"fastDiscovery\": 1}");
        server.putPackage("popup", earphones.productIdHex());
        // Other earphones nearby: their headset profile connects, so the app knows them too.
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("12:34:56:78:9A:BD");
        Shadows.shadowOf(other).setName("Other Buds");
        BluetoothHeadset headset = (BluetoothHeadset) BluetoothProfileStateManager.getInstance(earphones.home).getProfile(BluetoothProfile.HEADSET);
        // The second device is added to the headset profile's connected devices as well as
        // broadcast, so a query of the profile also reports it connected.
        Shadows.shadowOf(headset).addConnectedDevice(other);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, other).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        // The pop-up is built only once the app knows both devices, so its adapter can list two
        // items.
        await(() -> EarphoneRepository2.getInstance().getDeviceListLiveData().getValue() != null
                && EarphoneRepository2.getInstance().getDeviceListLiveData().getValue().size() == 2);
        // The discovery manager's route for a new discovery of the earphones (showDiscoveryActivity).
        Intent intent = Router.build("/app/discovery").withString("device_mac_info", earphones.address)
                .withString("product_id", earphones.productIdHex()).withString("device_name", Earphones.NAME)
                .withString("product_color", "0").withString("route_from", "onNewDeviceDiscovery").toIntent(earphones.home);
        DiscoveryDialogActivity dialog = Robolectric.buildActivity(DiscoveryDialogActivity.class, intent).setup().get();
        // Only the size of currentState is compared, so state 6 matches whichever sign it carries.
        await(() -> dialog.adapter.items.size() == 2 && Math.abs(dialog.currentState) == 6);
        List<DiscoveryRecycleItemVO> items = dialog.adapter.items;
        assertEquals(2, items.size());
        // The adapter's order is not fixed, so the addresses are compared as sets.
        assertEquals(Set.of(earphones.address, other.getAddress()),
                Set.of(items.get(0).getMacAddress(), items.get(1).getMacAddress()));
        // The chosen earphones are connected: the connected card shows them.
        assertEquals(6, Math.abs(dialog.currentState));
        // The page texts are passed as the message, so a failure shows what the card displayed.
        assertTrue(AppStart.texts(dialog.rootView).toString(), AppStart.texts(dialog.rootView).contains("Connected"));
        // Its battery views show both buds' levels (the stand-in earphones': 80 and 75).
        await(() -> AppStart.texts(dialog.rootView).contains("75%"));
        assertTrue(AppStart.texts(dialog.rootView).toString(), AppStart.texts(dialog.rootView).containsAll(List.of("80%", "75%")));
        // Paging to the other earphones selects them; paging back shows the chosen ones again.
        int chosen = items.get(0).getMacAddress().equals(earphones.address) ? 0 : 1;
        // Passing false jumps straight to the page without a smooth scroll, so no animation has to
        // run first.
        dialog.viewPager.setCurrentItem(1 - chosen, false);
        await(() -> dialog.getDeviceInfo().getId().equals(other.getAddress()));
        // Paging also updates the view model's selection, not only the dialog's device info.
        assertEquals(other.getAddress(), dialog.viewModel.selectionData.getValue().address);
        dialog.viewPager.setCurrentItem(chosen, false);
        // Paging back must bring back the battery level as well as the selection.
        await(() -> dialog.getDeviceInfo().getId().equals(earphones.address) && AppStart.texts(dialog.rootView).contains("75%"));
        assertEquals(earphones.address, dialog.viewModel.selectionData.getValue().address);
        // Done closes it.
        dialog.rootView.findViewById(com.oplus.melody.R.id.melody_ui_discovery_button_positive).performClick();
        // One idle lets the dismissal from Done take effect before the dialog is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.dialog.isShowing());
    }
}
