package app.devicecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.heytap.headset.Earphones;
import com.oplus.mydevices.sdk.device.ConnectState;
import com.oplus.mydevices.sdk.device.DeviceInfo;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The card of the earphones in the phone's device list follows the phone's Bluetooth: the card
 * repository's receiver (EarDeviceReceiver) gets the adapter's state broadcasts. Off shows the
 * card disconnected; on again, 1.5 s later, reloads the bonded earphones' cards with their links.
 */
@RunWith(RobolectricTestRunner.class)
public class CardBluetoothStateTest {

    private static ConnectState state(DeviceInfo card) {
        return card == null || card.getConnection() == null ? null : card.getConnection().getConnectState();
    }

    private static void adapterState(BluetoothAdapter adapter, int state) {
        shadowOf(adapter).setState(state);
        shadowOf(adapter).setEnabled(state == BluetoothAdapter.STATE_ON);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

    @Test
    public void bluetoothOffShowsTheCardDisconnectedAndOnReloadsIt() throws Exception {
        Earphones earphones = Earphones.connect();
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        assertEquals(ConnectState.CONNECTED, state(CardAliasTest.card(earphones.address,
                c -> state(c) == ConnectState.CONNECTED)));

        adapterState(adapter, BluetoothAdapter.STATE_OFF);
        // Bluetooth goes on only once the app has handled the off (its earphones shown
        // disconnected): else the cards that it made of them meanwhile, disconnected, land after
        // the reload (the on's 2 s run both at once).
        assertEquals(ConnectState.DISCONNECTED, state(CardAliasTest.card(earphones.address,
                c -> state(c) == ConnectState.DISCONNECTED && earphones.shown().getConnectionState() != 2)));

        adapterState(adapter, BluetoothAdapter.STATE_ON);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(ConnectState.CONNECTED, state(CardAliasTest.card(earphones.address,
                c -> state(c) == ConnectState.CONNECTED)));
    }
}
