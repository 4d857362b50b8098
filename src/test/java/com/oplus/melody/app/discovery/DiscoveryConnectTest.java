package com.oplus.melody.app.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import app.bluetooth2.BluetoothProfileStateManager;
import app.detail4.DetailPageTest;
import app.earphone.Router;
import app.melody.task.WhitelistRepository;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.resource.ResourceServerStandIn;

/**
 * The discovery pop-up's ready card for bonded earphones that are not connected: Connect has the
 * phone connect them, and the card then shows them connected, with their battery levels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Earphones.PhoneHeadset.class)
public class DiscoveryConnectTest {
    @Test
    public void connectOnTheReadyCardConnectsTheEarphones() throws Exception {
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        Earphones earphones = Earphones.bonded(server);
        server.putPackage("popup", earphones.productIdHex());
        DetailPageTest.await(() -> WhitelistRepository.getInstance().findConfig(earphones.productIdHex(), Earphones.NAME) != null);
        // The discovery manager's route for a new discovery of the earphones (showDiscoveryActivity).
        Intent intent = Router.build("/app/discovery").withString("device_mac_info", earphones.address)
                .withString("product_id", earphones.productIdHex()).withString("device_name", Earphones.NAME)
                .withString("product_color", "0").withString("route_from", "onNewDeviceDiscovery").toIntent(earphones.home);
        DiscoveryDialogActivity dialog = Robolectric.buildActivity(DiscoveryDialogActivity.class, intent).setup().get();
        DetailPageTest.await(() -> Math.abs(dialog.currentState) == 2);
        assertEquals(2, Math.abs(dialog.currentState));
        // Connect: the phone connects their headset profile, the app its data link; the card shows them connected.
        dialog.rootView.findViewById(com.oplus.melody.R.id.melody_ui_discovery_button_positive).performClick();
        DetailPageTest.await(() -> Math.abs(dialog.currentState) == 6 && AppStart.texts(dialog.rootView).contains("75%"));
        BluetoothHeadset headset = (BluetoothHeadset) BluetoothProfileStateManager.getInstance(earphones.home).getProfile(BluetoothProfile.HEADSET);
        assertEquals(BluetoothProfile.STATE_CONNECTED, headset.getConnectionState(earphones.device));
        assertEquals(2, earphones.shown().getConnectionState());
        assertEquals(6, Math.abs(dialog.currentState));
        assertTrue(AppStart.texts(dialog.rootView).toString(), AppStart.texts(dialog.rootView).containsAll(List.of("Connected", "80%", "75%")));
    }
}
