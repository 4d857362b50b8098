package com.oplus.melody.btsdk.api.data;

/**
 * The battery of one part of the earphones: its device type (1 left, 2 right, 3 the case), its
 * level in percent and whether it charges (0 no, 1 yes, -1 not known).
 */
public class BatteryInfo {
    public int mDeviceType;
    public int mLevel;
    public int mCharging = -1;

    public BatteryInfo(int deviceType, int level) {
        this.mDeviceType = deviceType;
        this.mLevel = level;
    }

    /**
     * One two-byte record of the earphones' battery answer at the offset: the device type, then
     * the level in the low seven bits with the charging flag in the high bit.
     */
    public BatteryInfo(int offset, byte[] data) {
        this.mDeviceType = data[offset] & 0xFF;
        int value = data[offset + 1] & 0xFF;
        this.mLevel = value & 0x7F;
        this.mCharging = value >> 7;
    }

    @Override
    public String toString() {
        return "BatteryInfo{type=" + mDeviceType + ", level=" + mLevel + ", charging=" + mCharging + "}";
    }
}
