package battery;

import com.oplus.melody.btsdk.api.data.BatteryInfo;

import java.util.List;

public final class BatteryUtils {

    /** The first battery entry of a device type (1 left, 2 right, 3 case), or null. */
    public static BatteryInfo findBatteryInfo(int deviceType, List<BatteryInfo> batteryInfoList) {
        if (batteryInfoList == null) {
            return null;
        }
        for (BatteryInfo batteryInfo : batteryInfoList) {
            if (batteryInfo != null && batteryInfo.mDeviceType == deviceType) {
                return batteryInfo;
            }
        }
        return null;
    }
}
