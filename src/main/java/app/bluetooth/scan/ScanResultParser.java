/*
 * Turns a BLE ScanResult into a BleScanElement and records it in the scanner. parseScanResult
 * reads the manufacturer data for id 1946, or else 1839, as a fast pairing frame, and falls back
 * to the service UUID list when neither is present. onScanResult runs on the executor that callers
 * create lazily under lock. It needs listener to be set; otherwise results are parsed but not
 * recorded.
 */
package app.bluetooth.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import app.async.BluetoothHelper;
import app.bluetooth.log.BtLog;

import bluetooth4.ByteUtil;

import com.oplus.melody.btsdk.api.data.BluetoothReceiveData;
import com.oplus.melody.btsdk.api.scan.BleScanElement;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import debug.DebugLog;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

public final class ScanResultParser {

    /**
     * Set by BleScanner right after construction.
     */
    public BleScanner.ScanListener listener;

    /**
     * Created lazily by BleScanner and BtStateReceiver while they hold lock.
     */
    public ThreadPoolExecutor executor;

    public final Object lock = new Object();

    static {
        UUID.fromString("00009801-0000-1000-8000-00805f9b34fb");
    }

    /**
     * Tests the bit passed second, cut to its low 16 bits, against the first argument. Example:
     * hasFlag(10, 2) is true and hasFlag(10, 1) is false.
     */
    public static final boolean hasFlag(int flag, int flag2) {
        return ((flag2 & 65535) & flag) != 0;
    }

    /**
     * Written as offset <= length - count so that offset plus count cannot overflow. Example: with
     * length 8 and offset 7, a count of 1 passes and a count of 2 fails.
     */
    private static boolean hasBytes(byte[] data, int offset, int count) {
        return offset >= 0 && count >= 0 && offset <= data.length - count;
    }

    /**
     * Reports the earphone of a fast pairing broadcast as found (1048635). Like a classic sighting
     * (DeviceFoundTask), each broadcast restarts its 30-tick countdown, after which the scanner
     * reports it lost; the first element stored for an address is kept.
     */
    public final void onScanResult(ScanResult scanResult) {
        BleScanElement element = parseScanResult(scanResult);
        BleScanner.ScanListener scanListener = this.listener;
        // An address is required because it keys both scanner maps.
        if (element == null || scanListener == null || element.mMacAddress == null) {
            return;
        }
        BleScanner scanner = scanListener.getScanner();
        BleScanner.startTimer(scanner);
        scanner.bleTimeouts.put(element.mMacAddress, 30);
        scanner.bleElements.putIfAbsent(element.mMacAddress, element);
        HeadsetCoreService.dispatchData(new BluetoothReceiveData<>(1048635, element));
    }

    /**
     * Returns null when the record is missing, the frame is too short, lacks the fast pairing flag
     * or carries another pairing value, the legacy path has no UUIDs or device, or the assembled
     * legacy address is all zeros.
     */
    public static BleScanElement parseScanResult(ScanResult scanResult) {
        BleScanElement bleScanElement;
        ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord == null) {
            return null;
        }
        BluetoothDevice device = scanResult.getDevice();
        ScanRecord scanRecord2 = scanResult.getScanRecord();
        byte[] manufacturerSpecificData = scanRecord2.getManufacturerSpecificData(1946);
        if (manufacturerSpecificData == null) {
            manufacturerSpecificData = scanRecord2.getManufacturerSpecificData(1839);
        }
        byte[] data = manufacturerSpecificData;
        if (data != null) {
            // Bytes 0-2 hold the product id and bytes 3-4 the flags, so five bytes is the minimum.
            if (data.length < 5) {
                BtLog.logDebug("ScanResultParser", "manufacture data length is too short.");
                return null;
            }
            // The flag bits tell which optional fields follow the header.
            int flags = ByteUtil.readInt(data, 3, 2, true);
            if (!hasFlag(flags, 1)) {
                BtLog.logDebug("ScanResultParser", "It's not a fast pairing broadcast.");
                return null;
            }
            // The pairing value at bytes 5-6 needs at least seven bytes.
            if (data.length <= 6) {
                return null;
            }
            int pairingValue = ByteUtil.readInt(data, 5, 2, true);
            if (pairingValue != 38913) {
                DebugLog.logValue(pairingValue, "Fast pairing value is not for pairing broadcast. ", "ScanResultParser");
                return null;
            }
            bleScanElement = new BleScanElement();
            bleScanElement.mDevice = device;
            bleScanElement.mMacAddress = device.getAddress();
            bleScanElement.mName = BluetoothHelper.INSTANCE.getDeviceName(device);
            bleScanElement.mFlag = 0;
            bleScanElement.mType = 1;
            // Optional fields follow from byte 7 in flag order: state (flag 2, 1 byte), six
            // skipped bytes (flag 4), earbuds status (flag 8, 1 byte), battery (flag 16, 3 bytes)
            // and color (flag 32, 1 byte). Example: flags 2|8|16 put state at byte 7, earbuds
            // status at byte 8 and battery at bytes 9-11, so the frame needs 12 bytes.
            int offset;
            if (hasFlag(flags, 2)) {
                if (!hasBytes(data, 7, 1)) {
                    BtLog.logDebug("ScanResultParser", "manufacture data length is too short.");
                    return null;
                }
                bleScanElement.mState = ByteUtil.readInt(data, 7, 1, true);
                offset = 8;
            } else {
                offset = 7;
            }
            if (hasFlag(flags, 4)) {
                // The skipped bytes get no length check of their own; the check for the next field
                // read covers them.
                offset += 6;
            }
            if (hasFlag(flags, 8)) {
                if (!hasBytes(data, offset, 1)) {
                    BtLog.logDebug("ScanResultParser", "manufacture data length is too short.");
                    return null;
                }
                bleScanElement.mEarbudsStatus = ByteUtil.readInt(data, offset, 1, true);
                bleScanElement.mIsSupportEarBudsStatus = true;
                offset++;
            } else {
                bleScanElement.mIsSupportEarBudsStatus = false;
            }
            if (hasFlag(flags, 16)) {
                if (!hasBytes(data, offset, 3)) {
                    BtLog.logDebug("ScanResultParser", "manufacture data length is too short.");
                    return null;
                }
                bleScanElement.mBatteryStatus = ByteUtil.readInt(data, offset, 3, true);
                offset += 3;
            }
            if (hasFlag(flags, 32)) {
                if (!hasBytes(data, offset, 1)) {
                    BtLog.logDebug("ScanResultParser", "manufacture data length is too short.");
                    return null;
                }
                bleScanElement.mColor = ByteUtil.readInt(data, offset, 1, true);
            }
            bleScanElement.mProductId = ByteUtil.readInt(data, 0, 3, true);
        } else {
            List<ParcelUuid> serviceUuids = scanRecord2.getServiceUuids();
            if (serviceUuids == null || device == null) {
                return null;
            }
            int size = serviceUuids.size();
            BtLog.logDebug("ScanResultParser", "parseOldVersion() size = " + size);
            BleScanElement legacyElement = new BleScanElement();
            legacyElement.mDevice = device;
            legacyElement.mMacAddress = device.getAddress();
            legacyElement.mName = BluetoothHelper.INSTANCE.getDeviceName(device);
            // With five UUIDs, flag, type and state come from hex digits of the second UUID.
            // Example: a string starting 0000123a gives flag 1, type 2 and state 0x3a = 58.
            if (size == 5) {
                String uuid1 = serviceUuids.get(1).toString();
                String uuid2 = serviceUuids.get(2).toString();
                String uuid3 = serviceUuids.get(3).toString();
                String uuid4 = serviceUuids.get(4).toString();
                legacyElement.mFlag = Integer.parseInt(uuid1.substring(4, 5), 16);
                legacyElement.mType = Integer.parseInt(uuid1.substring(5, 6), 16);
                legacyElement.mState = Integer.parseInt(uuid1.substring(6, 8), 16);
                // Pairs come from characters 4-8 of the fifth, fourth and third UUIDs, in that
                // order. Example: with 0000aabb, 0000ccdd and 0000eeff as the third to fifth, the
                // result is ee:ff:cc:dd:aa:bb.
                String anotherMacAddress = uuid4.substring(4, 6) + ":" + uuid4.substring(6, 8) + ":" + uuid3.substring(4, 6) + ":" + uuid3.substring(6, 8) + ":" + uuid2.substring(4, 6) + ":" + uuid2.substring(6, 8);
                if ("00:00:00:00:00:00".equals(anotherMacAddress)) {
                    BtLog.logError("ScanResultParser", "return for anotherMacAddr is error !");
                    return null;
                }
                legacyElement.mProductId = -1;
                return legacyElement;
            } else if (size != 6) {
                return legacyElement;
            } else {
                String uuid1 = serviceUuids.get(1).toString();
                String uuid5 = serviceUuids.get(5).toString();
                BtLog.logDebug("ScanResultParser", "str1=" + uuid1 + ", str5=" + uuid5);
                // With six UUIDs, decoding goes on only when the last UUID equals the fixed one;
                // otherwise the bare element is returned.
                if (uuid1 == null || uuid5 == null || !"00001812-0000-1000-8000-00805f9b34fb".equals(uuid5.trim())) {
                    return legacyElement;
                }
                // Here flag and type come from characters 6 and 7 of the second UUID.
                legacyElement.mFlag = Integer.parseInt(uuid1.substring(6, 7), 16);
                legacyElement.mType = Integer.parseInt(uuid1.substring(7, 8), 16);
                legacyElement.mState = 0;
                legacyElement.mProductId = -1;
                bleScanElement = legacyElement;
            }
        }
        return bleScanElement;
    }
}
