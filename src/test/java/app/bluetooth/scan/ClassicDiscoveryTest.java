package app.bluetooth.scan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;

import app.async.ThreadUtils;
import app.tasks2.HeadsetCommandFacade;

import com.heytap.headset.AppStart;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * The scanner's discovery receiver, as the scan page's scan (HeadsetCommandFacade.startScan with
 * its BLE, classic and low-latency bits) registers it, and the system's discovery broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassicDiscoveryTest {
    private static final int SCAN_PAGE_FILTER = 0x1 | 0x2 | 0x8;

    /**
     * Sends a system broadcast and waits until the scanner's broadcast thread has handled it. The
     * scanner is one per process: when an earlier test of this JVM made it, its receiver is
     * registered with that test's application, and the broadcast goes to the scanner's own receiver.
     */
    private static void broadcast(Intent intent) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : Shadows.shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.getBroadcastReceiver() instanceof BtStateReceiver
                    && wrapper.getIntentFilter().hasAction(intent.getAction());
        }
        if (registered) {
            app.sendBroadcast(intent);
            ShadowLooper.idleMainLooper();
        } else {
            BroadcastReceiver receiver = new BtStateReceiver(BleScanner.ScannerInstanceHolder.instance);
            ThreadUtils.BroadcastTokens.bleBroadcast.getHandler().post(() -> receiver.onReceive(app, intent));
        }
        CountDownLatch handled = new CountDownLatch(1);
        ThreadUtils.BroadcastTokens.bleBroadcast.getHandler().post(handled::countDown);
        assertTrue(handled.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void endOfADiscoveryRoundStartsTheNextWhileTheScanPageScans() throws Exception {
        AppStart.home();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        HeadsetCommandFacade.SingletonHolder.INSTANCE.startScan(SCAN_PAGE_FILTER);
        try {
            assertTrue(adapter.isDiscovering());
            // The system ends its inquiry round after about twelve seconds.
            adapter.cancelDiscovery();
            broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            assertTrue(adapter.isDiscovering());
        } finally {
            HeadsetCommandFacade.SingletonHolder.INSTANCE.stopScan(SCAN_PAGE_FILTER);
        }
        assertFalse(adapter.isDiscovering());
        // Once the page has stopped its scan, the end of a round starts no other.
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertFalse(adapter.isDiscovering());
    }

    @Test
    public void bleOnlyScanLeavesTheEndedDiscoveryAlone() throws Exception {
        AppStart.home();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        HeadsetCommandFacade.SingletonHolder.INSTANCE.startScan(0x1);
        try {
            assertFalse(adapter.isDiscovering());
            broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            assertFalse(adapter.isDiscovering());
        } finally {
            HeadsetCommandFacade.SingletonHolder.INSTANCE.stopScan(0x1);
        }
    }
}
