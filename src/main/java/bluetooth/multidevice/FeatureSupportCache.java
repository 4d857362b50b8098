/*
 * Answers whether the device at a Bluetooth address supports a command id, through one
 * process-wide instance created on the first getInstance call. Malformed addresses are rejected,
 * ids in CommandIdTable.primaryIds pass for every valid address, and any other id is looked up in
 * the per-address set held in a concurrent map.
 */
package bluetooth.multidevice;

import android.bluetooth.BluetoothAdapter;

import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;

import protocol.ids.CommandIdTable;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FeatureSupportCache {
    public final ConcurrentHashMap<String, Set<Integer>> featuresByAddress = new ConcurrentHashMap<>();

    public static final class Holder {
        public static final FeatureSupportCache INSTANCE = new FeatureSupportCache();
    }

    public FeatureSupportCache() {
        // Reading the holder field forces DeviceInfoManager's singleton to be initialized first.
        DeviceInfoManager deviceInfoManager = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance;
    }

    public final Set<Integer> getFeatures(String address) {
        return featuresByAddress.get(address);
    }

    public final boolean isFeatureSupported(int commandId, String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        if (CommandIdTable.primaryIds.contains(commandId)) {
            return true;
        }
        Set<Integer> features = featuresByAddress.get(address);
        // An address with no cached set counts as supporting none of the remaining ids.
        return features != null && features.contains(Integer.valueOf(commandId));
    }

    public static FeatureSupportCache getInstance() {
        return Holder.INSTANCE;
    }
}
