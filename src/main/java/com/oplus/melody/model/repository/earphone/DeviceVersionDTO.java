package com.oplus.melody.model.repository.earphone;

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
}
