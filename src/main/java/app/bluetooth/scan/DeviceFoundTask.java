/*
 * Handles one classic Bluetooth sighting off the broadcast thread. The device needs a name and an
 * address, must pass the service and major class check, and must match a whitelist entry. Such a
 * device gets its countdown in the scanner reset and the scanner's stop timer pushed back. If its
 * RSSI also meets the entry's minimum, it is stored once per address and dispatched on every
 * sighting that qualifies.
 */
package app.bluetooth.scan;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.text.TextUtils;

import androidx.media3.session.j1_2;

import app.async.BluetoothHelper;


import com.oplus.melody.btsdk.api.data.BluetoothReceiveData;
import com.oplus.melody.btsdk.api.scan.BrScanElement;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.WhitelistUtils;

import java.util.concurrent.ConcurrentHashMap;

import config.SupportConfigProvider;

public final class DeviceFoundTask implements Runnable {

    public final ScanResultParser parser;

    public final BluetoothDevice device;

    public final BluetoothClass bluetoothClass;

    public final short rssi;

    public DeviceFoundTask(ScanResultParser scanResultParser, BluetoothDevice bluetoothDevice, BluetoothClass bluetoothClass, short rssi) {
        this.parser = scanResultParser;
        this.device = bluetoothDevice;
        this.bluetoothClass = bluetoothClass;
        this.rssi = rssi;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ScanResultParser scanResultParser = this.parser;
        BluetoothHelper bluetoothHelper = BluetoothHelper.INSTANCE;
        BluetoothDevice bluetoothDevice = this.device;
        // A device without a name or an address produces nothing.
        if (!TextUtils.isEmpty(bluetoothHelper.getDeviceName(bluetoothDevice)) && !TextUtils.isEmpty(bluetoothDevice.getAddress())) {
            BluetoothClass deviceClass = this.bluetoothClass;
            // Both the service bit and the major device class must match; every other class is
            // ignored.
            if (deviceClass.hasService(2097152) && deviceClass.getMajorDeviceClass() == 1024) {
                BrScanElement brScanElement = new BrScanElement();
                brScanElement.mMacAddress = bluetoothDevice.getAddress();
                brScanElement.mDevice = bluetoothDevice;
                brScanElement.mRssi = this.rssi;
                BleScanner.ScanListener listener = scanResultParser.listener;
                if (listener != null && !TextUtils.isEmpty(bluetoothHelper.getDeviceName(bluetoothDevice))) {
                    String address = bluetoothDevice.getAddress();
                    if (!TextUtils.isEmpty(address)) {
                        WhitelistConfigDTO config = WhitelistUtils.findConfig(bluetoothDevice, SupportConfigProvider.getInstance().getWhitelistConfigs());
                        if (config != null) {
                            // The whitelist id string is converted by j1_2.parseHexInt.
                            brScanElement.mProductId = j1_2.parseHexInt(config.getId());
                            BleScanner bleScanner = listener.getScanner();
                            // This does nothing if the timer is already running.
                            BleScanner.startTimer(bleScanner);
                            // Countdown in timer ticks before the device counts as lost.
                            bleScanner.brTimeouts.put(address, 30);
                            Handler handler = bleScanner.mainHandler;
                            Runnable cancelTask = bleScanner.cancelTimerTask;
                            // Remove, then repost: the timer is cancelled 60 s after the latest
                            // whitelisted classic sighting, not after the first one.
                            handler.removeCallbacks(cancelTask);
                            handler.postDelayed(cancelTask, 60000L);
                            int minRssi = config.getMinRssi();
                            // The whitelist may hold the threshold as a positive number.
                            int threshold = minRssi > 0 ? -minRssi : minRssi;
                            // Example: a minimum of 70 gives a threshold of -70. An RSSI of -65
                            // passes, while -80 fails, but its countdown was already reset above,
                            // which keeps an element stored earlier alive.
                            if (brScanElement.mRssi >= threshold) {
                                ConcurrentHashMap<String, BrScanElement> brElements = bleScanner.brElements;
                                // The first element for an address is kept. Later sightings leave
                                // it in place but are still dispatched below with their own RSSI.
                                if (!brElements.containsKey(address)) {
                                    brElements.put(address, brScanElement);
                                }
                                HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048637, brScanElement));
                            }
                        }
                    }
                }
            }
        }
    }
}
