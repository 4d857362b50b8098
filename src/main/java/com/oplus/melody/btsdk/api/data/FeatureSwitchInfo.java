package com.oplus.melody.btsdk.api.data;

/** One feature switch that the earphones report: the feature type and its status (two bytes). */
public class FeatureSwitchInfo {
    private int featureType;
    private int status;

    public FeatureSwitchInfo() {
    }

    /** The two-byte record at offset: feature type, then status. */
    public FeatureSwitchInfo(int offset, byte[] data) {
        this.featureType = data[offset] & 0xFF;
        this.status = data[offset + 1] & 0xFF;
    }

    public int getFeatureType() {
        return featureType;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "FeatureSwitchInfo{featureType=" + featureType + ", status=" + status + "}";
    }
}
