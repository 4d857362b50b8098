/*
 * Turns the three Bluetooth broadcasts that BleScanner registers into scanner work. Discovery
 * start and finish become onDiscoveryEvent(0) and onDiscoveryEvent(1). Each found device that has
 * a name, a device class and an RSSI is queued as a DeviceFoundTask on the parser's executor. A
 * null intent or action, or any other action, is ignored.
 */
package app.bluetooth.scan;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.async.BluetoothHelper;
import app.bluetooth.log.BtLog;

import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BtStateReceiver extends BroadcastReceiver {

    public final BleScanner scanner;

    public BtStateReceiver(BleScanner bleScanner) {
        this.scanner = bleScanner;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                BtLog.logDebug("BtStateReceiver", "Receive action " + action);
                // A switch on a String compares with equals, so action must not be null, which the
                // check above ensures.
                switch (action) {
                    case "android.bluetooth.adapter.action.DISCOVERY_FINISHED":
                        this.scanner.onDiscoveryEvent(1);
                        return;
                    case "android.bluetooth.adapter.action.DISCOVERY_STARTED":
                        this.scanner.onDiscoveryEvent(0);
                        return;
                    case "android.bluetooth.device.action.FOUND":
                        break;
                    default:
                        return;
                }
                BluetoothDevice bluetoothDevice = IntentUtils.getParcelableExtra(intent, "android.bluetooth.device.extra.DEVICE", BluetoothDevice.class);
                if (bluetoothDevice != null) {
                    BluetoothClass bluetoothClass = IntentUtils.getParcelableExtra(intent, "android.bluetooth.device.extra.CLASS", BluetoothClass.class);
                    // Short.MIN_VALUE marks a missing RSSI. It is also the default passed to
                    // getShortExtra, so a missing extra and a failed read both leave this value.
                    short rawRssi = (short) -32768;
                    try {
                        rawRssi = intent.getShortExtra("android.bluetooth.device.extra.RSSI", (short) -32768);
                    } catch (Exception e) {
                        // A read failure is logged at level 5 and swallowed, and the RSSI check
                        // below then skips the device.
                        LogUtil.log(5, "IntentUtils", "getShortExtra", e);
                    }
                    short rssi = rawRssi;
                    ScanResultParser scanResultParser = this.scanner.parser;
                    // A device that lacks a name, a class or an RSSI is dropped here, before any
                    // task is queued.
                    if (!TextUtils.isEmpty(BluetoothHelper.INSTANCE.getDeviceName(bluetoothDevice)) && bluetoothClass != null && rssi != -32768) {
                        synchronized (scanResultParser.lock) {
                            ThreadPoolExecutor threadPoolExecutor = scanResultParser.executor;
                            if (threadPoolExecutor == null) {
                                scanResultParser.executor = new ThreadPoolExecutor(2, 2, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue());
                            }
                        }
                        // Creation and submission are separate blocks on the same lock, so the
                        // executor used here is the one set above or by the scan callback.
                        Object obj = scanResultParser.lock;
                        synchronized (obj) {
                            scanResultParser.executor.execute(new DeviceFoundTask(scanResultParser, bluetoothDevice, bluetoothClass, rssi));
                        }
                    }
                }
            }
        }
    }
}
