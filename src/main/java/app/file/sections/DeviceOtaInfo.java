/*
 * Reads a two-byte device record at a given offset in a byte array and turns it into the device
 * type, an OTA support flag and an OTA type, which toString formats for logs.
 */
package app.file.sections;

public final class DeviceOtaInfo {
    public final int deviceType;
    public final boolean supportOta;
    public final int otaType;

    public DeviceOtaInfo(int offset, byte[] bytes) {
        // The signed byte is widened to int, so raw values from 0x80 to 0xFF become negative;
        // offset + 1 must lie inside the array or the constructor throws.
        this.deviceType = bytes[offset];
        // Flags byte: bit 0 marks OTA support, bit 1 selects the OTA type.
        byte flags = bytes[offset + 1];
        this.supportOta = (flags & 1) != 0;
        // Example: flags 0x03 gives supportOta true and otaType 1, and flags 0x01 gives true and
        // 0.
        this.otaType = (flags & 2) != 0 ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "Device type = " + this.deviceType + ", support ota = " + this.supportOta + ", ota type = " + this.otaType;
    }
}
