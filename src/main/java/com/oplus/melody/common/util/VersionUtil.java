package com.oplus.melody.common.util;

/** Firmware and app versions compared number by number ("1.2.10" is newer than "1.2.9"). */
public final class VersionUtil {
    private VersionUtil() {
    }

    /** Above 0 when a is newer than b, 0 when the same, below 0 when older; null is the oldest. */
    public static int compare(String a, String b) {
        return DeviceFeatureUtils.compareVersion(b, a);
    }

    public static int compareVersions(String a, String b) {
        return compare(a, b);
    }
}
