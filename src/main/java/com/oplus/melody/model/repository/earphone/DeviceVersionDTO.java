package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.btsdk.api.data.VersionInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The firmware version of one part of the earphones: device type 1 left, 2 right, 3 box; the
 * running version, the hardware version and the vendor code.
 */
public class DeviceVersionDTO {
    private int deviceType;
    private String running;
    private String hardware;
    private String vendorCode;

    public DeviceVersionDTO() {
    }

    public DeviceVersionDTO(int deviceType, String running, String hardware, String vendorCode) {
        this.deviceType = deviceType;
        this.running = running;
        this.hardware = hardware;
        this.vendorCode = vendorCode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getRunning() {
        return running;
    }

    public String getHardware() {
        return hardware;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    /**
     * One entry per part of the earphones (in the order the parts first appear) from the versions
     * they report: version type 2 is the running firmware, 1 the hardware version and 3 the vendor
     * code. A null list gives an empty one.
     */
    public static List<DeviceVersionDTO> fromVersionList(List<VersionInfo> versions) {
        Map<Integer, DeviceVersionDTO> byDevice = new LinkedHashMap<>();
        if (versions != null) {
            for (VersionInfo info : versions) {
                if (info == null) {
                    continue;
                }
                DeviceVersionDTO dto = byDevice.get(info.getDeviceType());
                if (dto == null) {
                    dto = new DeviceVersionDTO();
                    dto.deviceType = info.getDeviceType();
                    byDevice.put(info.getDeviceType(), dto);
                }
                switch (info.getVersionType()) {
                    case 1:
                        dto.hardware = info.getVersion();
                        break;
                    case 2:
                        dto.running = info.getVersion();
                        break;
                    case 3:
                        dto.vendorCode = info.getVersion();
                        break;
                    default:
                        break;
                }
            }
        }
        return new ArrayList<>(byDevice.values());
    }
}
