package com.oplus.melody.btsdk.protocol.commands;

/**
 * The earphone's answer about its tap sensitivity: the level set and the default level, read from
 * the reply bytes that follow the status byte (the last constructor argument is not read here).
 */
public final class TapLevelSettingInfo {
    private final int settingValue;
    private final int defaultValue;

    public TapLevelSettingInfo(int offset, byte[] data, boolean flag) {
        this.settingValue = data[offset] & 0xFF;
        this.defaultValue = data[offset + 1] & 0xFF;
    }

    public int getSettingValue() {
        return settingValue;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return "TapLevelSettingInfo{setting=" + settingValue + ", default=" + defaultValue + '}';
    }
}
