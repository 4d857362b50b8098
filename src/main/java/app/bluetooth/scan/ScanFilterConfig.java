/*
 * Holds the BLE scan filters, under which advertisements with either of two manufacturer ids or
 * with the service UUID match, plus the scan mode bits that BleScanner reads.
 */
package app.bluetooth.scan;

import android.bluetooth.le.ScanFilter;
import android.os.ParcelUuid;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public final class ScanFilterConfig {

    public static final UUID SERVICE_UUID = UUID.fromString("00009801-0000-1000-8000-00805f9b34fb");

    public static final byte[] EMPTY_DATA = new byte[0];

    // Bit 2 lets the scanner restart classic discovery when it finishes.
    public int scanMode = 1;

    /**
     * Empty data means only the presence of the manufacturer id has to match.
     */
    public final List<ScanFilter> filters = Arrays.asList(new ScanFilter.Builder().setManufacturerData(1839, EMPTY_DATA, null).build(), new ScanFilter.Builder().setManufacturerData(1946, EMPTY_DATA, null).build(), new ScanFilter.Builder().setServiceUuid(new ParcelUuid(SERVICE_UUID)).build());
}
