/*
 * Both branches turn Bluetooth scan data into ScanDeviceInfo rows for a scan screen, and the
 * branch is picked by the type fixed at construction. In the list branch each device's address is
 * looked up in the earphone repository, and only known devices produce rows. Each row is copied
 * from the repository record. When the combined-list feature is on, a missing colour id is filled
 * from the device cards' live data. Every row built here is marked with view type 2 and connection
 * state 3, so all rows from one call look alike to whatever reads those fields.
 */
package app.melody.task2;

import android.bluetooth.BluetoothDevice;

import com.heytap.headset.component.scan.ScanViewModel;
import com.oplus.melody.btsdk.api.scan.BleScanElement;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import app.async.FeatureOptions;
import device.DeviceStatus;
import device.DevicesCardRepository;

import app.log.ValueLogger;

import androidx.arch.core.util.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Type 0 converts a BleScanElement, with null giving null. Any other type turns a list of
 * BluetoothDevice into ScanDeviceInfo rows for devices the earphone repository knows.
 */
public final class ConnectedDeviceMapper implements Function<Object, Object> {
    /**
     * Fixed for the life of the mapper and read on every apply call to choose which input class
     * obj is cast to.
     */
    public final int type;
    public final ScanViewModel viewModel;

    public ConnectedDeviceMapper(ScanViewModel scanViewModel, int type) {
        this.type = type;
        this.viewModel = scanViewModel;
    }

    @Override
    public final Object apply(Object obj) {
        ScanDeviceInfo deviceInfo;
        switch (this.type) {
            case 0:
                // Unchecked cast, so passing anything other than a BleScanElement or null throws
                // ClassCastException.
                BleScanElement bleScanElement = (BleScanElement) obj;
                if (bleScanElement != null) {
                    deviceInfo = ScanViewModel.fromBleScanElement(bleScanElement);
                } else {
                    deviceInfo = null;
                }
                return deviceInfo;
            default:
                // A null list throws NullPointerException when the loop starts, whereas an empty
                // list returns an empty ArrayList.
                List<BluetoothDevice> list = (List<BluetoothDevice>) obj;
                List arrayList = new ArrayList();
                for (BluetoothDevice bluetoothDevice : list) {
                    // Devices with no repository record give null and are dropped, so the result
                    // can be shorter than the input: three connected devices of which one is known
                    // give one row.
                    EarphoneDTO earphoneDTO = EarphoneRepository2.getInstance().findEarphone(bluetoothDevice.getAddress());
                    ScanDeviceInfo connectedDevice = null;
                    if (earphoneDTO != null) {
                        connectedDevice = new ScanDeviceInfo();
                        connectedDevice.setDeviceName(earphoneDTO.getName());
                        connectedDevice.setMacAddress(earphoneDTO.getMacAddress());
                        connectedDevice.setType(earphoneDTO.getProductType());
                        connectedDevice.setSpp(earphoneDTO.isSupportSpp());
                        connectedDevice.setProductId(earphoneDTO.getProductId());
                        // With the feature on, a repository colour id of -1 is replaced by the
                        // colour of the first card with the same MAC address, and it stays -1 when
                        // the card list is null, empty or has no match; with the feature off the
                        // repository value is used as is.
                        if (FeatureOptions.isCombineListEnabled) {
                            connectedDevice.setColorId(earphoneDTO.getColorId());
                            int currentColorId = connectedDevice.getColorId();
                            int colorId = -1;
                            if (currentColorId == -1) {
                                // fall back to the colour of this MAC address on the device cards
                                String macAddress = earphoneDTO.getMacAddress();
                                List<DeviceStatus> colorInfos = DevicesCardRepository.cardListLiveData.getValue();
                                if (colorInfos != null && !colorInfos.isEmpty()) {
                                    DeviceStatus match = null;
                                    Iterator<DeviceStatus> iterator = colorInfos.iterator();
                                    while (iterator.hasNext()) {
                                        DeviceStatus colorInfo = iterator.next();
                                        // Objects.equals compares null addresses without throwing,
                                        // so a card with a null MAC matches only a record whose
                                        // MAC is also null.
                                        if (Objects.equals(colorInfo.getMMacAddress(), macAddress)) {
                                            match = colorInfo;
                                            // Stops at the first match, so if several cards share
                                            // one MAC address the earliest card's colour wins.
                                            break;
                                        }
                                    }
                                    if (match != null) {
                                        colorId = match.getMColorId();
                                    }
                                }
                                connectedDevice.setColorId(colorId);
                            }
                            ValueLogger.logValue(connectedDevice.getColorId(), "getConnectedDeviceList colorId = ", "ScanViewModel");
                        } else {
                            connectedDevice.setColorId(earphoneDTO.getColorId());
                        }
                        // These two values are the same for every row from this branch, whatever
                        // the device's actual state.
                        connectedDevice.setViewType(2);
                        connectedDevice.setConnectionState(3);
                    }
                    if (connectedDevice != null) {
                        arrayList.add(connectedDevice);
                    }
                }
                return arrayList;
        }
    }
}
