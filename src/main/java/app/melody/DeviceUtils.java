/*
 * Static helpers that resolve a Bluetooth device's name and turn earphone model and version data
 * into numbers. Names come from BluetoothHelper first, with the alias preferred on newer platforms
 * and the earphone repository as a fallback. Running versions are reduced to the lower of the left
 * and right sides, and the string "-1" stands for no valid version throughout.
 */
package app.melody;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.text.TextUtils;

import androidx.media3.session.j1_2;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.VersionUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.DeviceVersionDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import app.async.BluetoothHelper;

import java.util.Iterator;
import java.util.List;

public final class DeviceUtils {
    public static String getDeviceName(BluetoothDevice btDevice) {
        String deviceDisplayName = null;
        if (btDevice != null) {
            // Aliases are only read at API level 29 and up; below that, or when the alias is
            // empty, the plain device name is returned.
            if (Build.VERSION.SDK_INT >= 29) {
                deviceDisplayName = BluetoothHelper.instance.getAliasName(btDevice);
            }
            if (TextUtils.isEmpty(deviceDisplayName)) {
                return BluetoothHelper.instance.getDeviceName(btDevice);
            }
            return deviceDisplayName;
        }
        return null;
    }

    public static String getDeviceDisplayName(BluetoothDevice btDevice) {
        String displayName = BluetoothHelper.instance.getDeviceName(btDevice);
        // Unlike getDeviceName this never reads the alias. The repository is looked up by address
        // only when BluetoothHelper gives null, and a null device with a null name returns null.
        if (displayName == null && btDevice != null) {
            EarphoneDTO dto = EarphoneRepository2.getInstance().findEarphone(btDevice.getAddress());
            if (dto != null) {
                return dto.getName();
            }
            return null;
        }
        return displayName;
    }

    public static boolean isValidVersion(String version) {
        // Null, empty and "-1" are invalid; any other string passes, even one that is not numeric.
        return (TextUtils.isEmpty(version) || "-1".equals(version)) ? false : true;
    }

    public static int getProductId(String modelId) {
        if (!TextUtils.isEmpty(modelId)) {
            try {
                // A model id with "&" uses only the part before the first "&"; an id without one
                // is passed whole to j1_2.parseHexInt. An empty id, or any exception while
                // parsing, gives 0, and the exception is logged.
                if (!modelId.contains("&")) {
                    return j1_2.parseHexInt(modelId);
                }
                String[] ids = modelId.split("&");
                if (ids != null && ids.length > 0) {
                    return j1_2.parseHexInt(ids[0]);
                }
            } catch (Exception e) {
                LogUtil.error("DeviceUtils", "getProductIdByModelId exception", e);
            }
        }
        return 0;
    }

    public static int getDeviceVersionNum(List<DeviceVersionDTO> runningVersions) {
        // A version string that is not a plain integer, such as one with dots, is caught and gives
        // -1; the "-1" sentinel also parses to -1, so callers see one value for both cases.
        try {
            String rVersion = getDeviceRunningVersion(runningVersions);
            return Integer.parseInt(rVersion);
        } catch (Exception e) {
            LogUtil.warn("DeviceUtils", "getDeviceVersionNum error");
            return -1;
        }
    }

    public static String getDeviceRunningVersion(List<DeviceVersionDTO> runningVersions) {
        // The first entry of device type 1 is taken as the left version and the first of type 2 as
        // the right; later entries of the same type are ignored.
        if (runningVersions != null && !runningVersions.isEmpty()) {
            String leftVersion = "-1";
            Iterator<DeviceVersionDTO> it = runningVersions.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                DeviceVersionDTO versionDTO = it.next();
                if (versionDTO.getDeviceType() == 1) {
                    leftVersion = versionDTO.getRunning();
                    break;
                }
            }
            String rightVersion = "-1";
            Iterator<DeviceVersionDTO> it2 = runningVersions.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                }
                DeviceVersionDTO versionDTO2 = it2.next();
                if (versionDTO2.getDeviceType() == 2) {
                    rightVersion = versionDTO2.getRunning();
                    break;
                }
            }
            if (isValidVersion(leftVersion) && isValidVersion(rightVersion)) {
                int result = VersionUtil.compare(leftVersion, rightVersion);
                // With both sides valid, a compare result of 0 or more returns the right version,
                // otherwise the left. So equal versions yield the right one, and when left ranks
                // above right, right is returned.
                return result >= 0 ? rightVersion : leftVersion;
            } else if (isValidVersion(leftVersion)) {
                return leftVersion;
            } else {
                // When only one side is valid it is returned as is; when neither is valid, and for
                // a null or empty list, the result is "-1".
                return isValidVersion(rightVersion) ? rightVersion : "-1";
            }
        }
        return "-1";
    }
}
