/*
 * Converts one scan element into a ScanDeviceInfo through ScanViewModel's static converters. Types
 * 0 and 1 expect a BrScanElement and any other type a BleScanElement, and a null element gives
 * null.
 */
package app.melody.task2;

import com.heytap.headset.component.scan.ScanViewModel;
import com.oplus.melody.btsdk.api.scan.BleScanElement;
import com.oplus.melody.btsdk.api.scan.BrScanElement;

import androidx.arch.core.util.Function;

public final class ScanElementMapper implements Function<Object, Object> {
    /**
     * Decides which class obj is cast to; an element of the other class throws ClassCastException.
     */
    public final int type;
    public final ScanViewModel viewModel;

    public ScanElementMapper(ScanViewModel scanViewModel, int type) {
        this.type = type;
        this.viewModel = scanViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        ScanDeviceInfo deviceInfo;
        switch (this.type) {
            // Cases 0 and 1 run identical code.
            case 0:
                BrScanElement brScanElement = (BrScanElement) obj;
                if (brScanElement != null) {
                    deviceInfo = ScanViewModel.fromBrScanElement(brScanElement);
                } else {
                    deviceInfo = null;
                }
                return deviceInfo;
            case 1:
                BrScanElement brScanElement2 = (BrScanElement) obj;
                if (brScanElement2 != null) {
                    deviceInfo = ScanViewModel.fromBrScanElement(brScanElement2);
                } else {
                    deviceInfo = null;
                }
                return deviceInfo;
            default:
                // Every type other than 0 and 1 lands here, so the mapper treats obj as a BLE
                // element.
                BleScanElement bleScanElement = (BleScanElement) obj;
                if (bleScanElement != null) {
                    deviceInfo = ScanViewModel.fromBleScanElement(bleScanElement);
                } else {
                    deviceInfo = null;
                }
                return deviceInfo;
        }
    }
}
