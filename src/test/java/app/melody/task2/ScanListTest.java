/*
 * Runs the scan page with bonded earphones and a resource server that maps their product id to a
 * cover image URL, then sends a classic discovery broadcast and watches the first row of the
 * page's device list. The whitelist has to know the product before the page opens, so its config
 * is awaited first. After the broadcast the row is awaited until it has the picture, and it shows
 * the address and connection state 0; after connectProfiles it is awaited until its state is 2,
 * keeping the same picture.
 */
package app.melody.task2;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.earphone.Router;
import app.melody.task.WhitelistRepository;

import com.heytap.headset.AppStart;
import com.heytap.headset.Earphones;
import com.heytap.headset.component.scan.ScanActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.resource.ResourceServerStandIn;

/**
 * The scan list (ScanFragment in ScanActivity, by the route "/heymelody_app/device_scan"): found
 * earphones show their product's list picture from the resource server, and their row follows
 * their connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanListTest {
    /**
     * Tries at most 300 times, 50 ms apart (about 15 s), idling the main looper on each try; it
     * returns without failing on timeout, so callers assert afterwards.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /**
     * Null while the list is unset or empty; with one pair of earphones found, index 0 is their
     * row.
     */
    private static ScanDeviceInfo row(ScanFragment scan) {
        List<ScanDeviceInfo> rows = scan.mViewModel.mDeviceListLiveData.getValue();
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    @Test
    public void foundEarphonesShowTheirPictureAndFollowTheirConnection() throws Exception {
        ResourceServerStandIn server = new ResourceServerStandIn().start(0);
        Earphones earphones = Earphones.bonded(server);
        String picture = server.baseUrl() + "files/buds.png";
        // The picture is served by the same server and registered under the product id in hex.
        server.putCoverImage(earphones.productIdHex(), picture);
        await(() -> WhitelistRepository.getInstance().findConfig(earphones.productIdHex(), Earphones.NAME) != null);
        // The device list's add button sends the route (DispatchClickListener 23).
        FragmentActivity page = (FragmentActivity) AppStart.open(Router.build("/heymelody_app/device_scan").toIntent(earphones.home));
        assertEquals(ScanActivity.class, page.getClass());
        ScanFragment scan = (ScanFragment) page.getSupportFragmentManager().findFragmentByTag(ScanFragment.class.getName());
        // The phone's classic discovery finds the earphones (an audio headset, right by the phone).
        BluetoothClass headset = ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, 0x200404));
        // Sent through the page's context, as the system would send it, with the earphones'
        // device, the class built above and an RSSI of 0 as a short.
        page.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, earphones.device)
                .putExtra(BluetoothDevice.EXTRA_CLASS, headset).putExtra(BluetoothDevice.EXTRA_RSSI, (short) 0));
        // A row can exist before its picture URL is set, so the wait needs both.
        await(() -> row(scan) != null && picture.equals(row(scan).getCoverImage()));
        assertEquals(Earphones.ADDRESS, row(scan).getMacAddress());
        assertEquals(picture, row(scan).getCoverImage());
        assertEquals(0, row(scan).getConnectionState());
        // They connect: their row shows it.
        earphones.connectProfiles();
        // The same row object is read again after connecting; its cover image is checked once
        // more.
        await(() -> row(scan).getConnectionState() == 2);
        assertEquals(2, row(scan).getConnectionState());
        assertEquals(picture, row(scan).getCoverImage());
    }
}
